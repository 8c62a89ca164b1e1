package com.ut.mini;

/**
 * Stand-in for the UT analytics SDK's page status (not served by any registry).
 */
public enum UTPageStatus {
    UT_H5_IN_WebView
}
