package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

/**
 * Stand-in for the Taobao uikit's per-load image options (not served by any registry).
 */
public class PhenixOptions {

    /**
     * Asks the image pipeline to run processors on the image; the Phenix stand-in shows images
     * unprocessed, so they are not kept.
     */
    public PhenixOptions bitmapProcessors(BlurBitmapProcessor... processors) {
        return this;
    }
}
