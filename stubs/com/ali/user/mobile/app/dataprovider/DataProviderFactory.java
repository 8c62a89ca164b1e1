package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * Stand-in for the Ali user SDK's DataProviderFactory (not served by any registry): the app
 * context and login settings given to Login.init; default settings until then.
 */
public final class DataProviderFactory {
    private static volatile Context applicationContext;
    private static volatile DefaultTaobaoAppProvider dataProvider = new DefaultTaobaoAppProvider();

    private DataProviderFactory() {
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static DefaultTaobaoAppProvider getDataProvider() {
        return dataProvider;
    }

    public static void setDataProvider(DefaultTaobaoAppProvider provider) {
        dataProvider = provider == null ? new DefaultTaobaoAppProvider() : provider;
    }
}
