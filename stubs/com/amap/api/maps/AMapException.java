package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK's AMapException (not served by any registry): a failed map service
 * request.
 */
public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
