package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "repairable" error (Play services live on Google's
 * repository only).
 */
public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
