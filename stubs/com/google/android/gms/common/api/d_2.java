// Stand-in for a Play-services API client key.
package com.google.android.gms.common.api;

public class d_2 {
}
