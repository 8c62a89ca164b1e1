package com.amap.api.cloud.model;

/**
 * Stand-in for the AMap cloud search SDK's AMapCloudException (not served by any registry): a
 * query that can't be made.
 */
public class AMapCloudException extends Exception {
    public AMapCloudException(String message) {
        super(message);
    }
}
