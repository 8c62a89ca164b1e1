package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

/**
 * Stand-in for the image strategy's URL decider (not served by any registry): the app's images
 * come from no image CDN that resizes by URL here, so the URL is used as given.
 */
public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }
}
