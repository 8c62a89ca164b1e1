package com.taobao.tao.util;

/**
 * Stand-in for the image strategy's CDN URL rules (not served by any registry): only the quality
 * levels are used.
 */
public class TaobaoImageUrlStrategy {

    /** CDN image quality: none, 50, 75 or 90. */
    public enum ImageQuality {
        non, q50, q75, q90
    }
}
