package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Taobao uikit's per-load image options (not served by any registry): the
 * processors a load asks the image pipeline for.
 */
public class PhenixOptions {
    private List<BlurBitmapProcessor> bitmapProcessors = Collections.emptyList();

    public PhenixOptions bitmapProcessors(BlurBitmapProcessor... processors) {
        this.bitmapProcessors = Arrays.asList(processors);
        return this;
    }

    public List<BlurBitmapProcessor> getBitmapProcessors() {
        return bitmapProcessors;
    }
}
