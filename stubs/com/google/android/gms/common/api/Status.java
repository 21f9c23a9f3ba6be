// Stand-in for Play-services' Status: a status code and an optional message.
package com.google.android.gms.common.api;

public class Status {
    public final int a;
    public final String message;

    public Status(int code, String message) {
        this.a = code;
        this.message = message;
    }
}
