package com.alibaba.mobileim.utility;

import android.content.Context;

/**
 * Stand-in for the OpenIM kit's resource lookup by name (not served by any registry): looks the
 * name up among the app's resources.
 */
public class ResourceLoader {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
