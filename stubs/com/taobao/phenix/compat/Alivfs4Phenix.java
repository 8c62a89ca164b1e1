package com.taobao.phenix.compat;

/**
 * Stand-in for the Phenix image pipeline's disk cache set-up (not served by any registry): the
 * loader the pipeline hands on to keeps its own disk cache.
 */
public class Alivfs4Phenix {

    public static void setupDiskCache() {
    }
}
