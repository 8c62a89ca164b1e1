/*
 * Single hook a bundle implements to run its local initialization.
 */
package com.evtemex.atlas.library;

public interface ILocalBundleActivator {
    public void localBundleInit();
}
