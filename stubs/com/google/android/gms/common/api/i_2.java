// Stand-in for a Play-services API descriptor (type only).
package com.google.android.gms.common.api;

public class i_2 {}
