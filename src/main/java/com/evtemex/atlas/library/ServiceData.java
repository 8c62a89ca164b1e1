/*
 * Registry entry: the proxy callers receive and its releasable handler.
 */
package com.evtemex.atlas.library;

public class ServiceData {
    public IBundleBase bundle;

    /**
     * 占位
     */
    public Object extra;

    public DynamicProxy proxy;


}
