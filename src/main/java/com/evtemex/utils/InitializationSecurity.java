/*
 * Passes the given context to the security SDK's shared initializer.
 */
package com.evtemex.utils;

import android.content.ContextWrapper;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class InitializationSecurity {
    public static void initialize2(ContextWrapper contextWrapper){
        SecurityGuardManager.getInitializer().initialize(contextWrapper);
    }
}
