package com.evtemex.beacon.client;

/**
 * Thrown when a beacon data provider cannot deliver or sync data.
 */
public class DataProviderException extends Exception {
    private static final long serialVersionUID = 1L;

    public DataProviderException(String msg) {
        super(msg);
    }
}
