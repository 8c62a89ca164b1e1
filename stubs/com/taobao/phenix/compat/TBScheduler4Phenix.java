package com.taobao.phenix.compat;

/**
 * Stand-in for the Phenix image pipeline's scheduler set-up (not served by any registry): the
 * loader the pipeline hands on to runs its own threads.
 */
public class TBScheduler4Phenix {

    public static void setupScheduler(boolean useCentralScheduler, boolean useDecodeScheduler) {
    }
}
