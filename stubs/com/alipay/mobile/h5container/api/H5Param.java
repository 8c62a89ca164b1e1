package com.alipay.mobile.h5container.api;

/**
 * Stand-in for the Alipay H5 container's H5Param (not served by any registry): the kinds of start
 * parameters.
 */
public interface H5Param {
    /** The type of a start parameter. */
    enum ParamType {
        BOOLEAN, STRING, INT, DOUBLE
    }
}
