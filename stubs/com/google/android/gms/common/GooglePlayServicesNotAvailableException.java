package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "not available" error (Play services live on Google's
 * repository only).
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
