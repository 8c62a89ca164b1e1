package com.evtemex.module.common.utils;

import android.content.Intent;
import android.os.Bundle;

/**
 * Null-safe reads of intent extras; the string reads are those of {@link DataConvertUtils}.
 */
public class IntentUtils extends DataConvertUtils {

    /**
     * True when the intent is null or carries no extras.
     */
    public static boolean isEmpty(Intent intent) {
        return isExtrasEmpty(intent);
    }

    /**
     * The int extra under key, or defaultValue when the bundle is null or holds none.
     */
    public static int getBundleInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }
}
