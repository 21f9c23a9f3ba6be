// Stand-in for Play-services' listener holder (type only).
package com.google.android.gms.common.api.internal;

public class j_2 {}
