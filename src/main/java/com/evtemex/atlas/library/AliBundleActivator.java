/*
 * Start and stop hooks for a bundle; either may throw any Exception.
 */
package com.evtemex.atlas.library;

public interface AliBundleActivator {

    public void start() throws Exception;

    public void stop() throws Exception;
}
