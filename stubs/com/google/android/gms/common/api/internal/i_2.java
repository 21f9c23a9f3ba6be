// Stand-in for Play-services' listener key (type only).
package com.google.android.gms.common.api.internal;

public class i_2 {}
