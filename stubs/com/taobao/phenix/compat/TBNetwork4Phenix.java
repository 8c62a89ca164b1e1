package com.taobao.phenix.compat;

import android.content.Context;

/**
 * Stand-in for the Phenix image pipeline's network set-up (not served by any registry): the
 * loader the pipeline hands on to downloads over plain HTTP itself.
 */
public class TBNetwork4Phenix {

    public static void setupHttpLoader(Context context) {
    }
}
