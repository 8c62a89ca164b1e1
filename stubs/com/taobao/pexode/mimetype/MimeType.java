package com.taobao.pexode.mimetype;

/**
 * Stand-in for the Pexode decoder's image format (not served by any registry): its name and the
 * first Android version that decodes it.
 */
public class MimeType {
    private final String mName;
    private final int mMinSdk;

    public MimeType(String name, int minSdk) {
        mName = name;
        mMinSdk = minSdk;
    }

    public String getName() {
        return mName;
    }

    public int getMinSdk() {
        return mMinSdk;
    }
}
