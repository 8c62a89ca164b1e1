package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng Share's UMImage (not served by any registry): an image, by URL, to share.
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
