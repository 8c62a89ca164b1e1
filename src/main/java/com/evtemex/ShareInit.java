package com.evtemex;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

/**
 * Sets up the share SDK that MShare shares through, once per process.
 */
public class ShareInit {

    public static void init(Application application) {
        UMShareAPI.get(application);
    }
}
