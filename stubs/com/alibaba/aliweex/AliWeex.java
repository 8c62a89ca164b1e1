package com.alibaba.aliweex;

import android.app.Application;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Stand-in for the AliWeex SDK's entry point (not served by any registry): hands the application
 * and the app's adapters to the Weex stand-in.
 */
public final class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();

    private Application application;
    private Config config;

    private AliWeex() {
    }

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Application application, Config config) {
        this.application = application;
        this.config = config;
        WXEnvironment.setApplication(application);
        WXSDKManager.getInstance().setIWXHttpAdapter(config.httpAdapter);
        WXSDKManager.getInstance().setIWXImgLoaderAdapter(config.imgLoaderAdapter);
    }

    public Application getApplication() {
        return application;
    }

    public IEventModuleAdapter getEventModuleAdapter() {
        // Null until initWithConfig has run.
        return config == null ? null : config.eventModuleAdapter;
    }

    /** The adapters the app plugs in. */
    public static final class Config {
        final IWXHttpAdapter httpAdapter;
        final IWXImgLoaderAdapter imgLoaderAdapter;
        final IEventModuleAdapter eventModuleAdapter;

        Config(Builder builder) {
            httpAdapter = builder.httpAdapter;
            imgLoaderAdapter = builder.imgLoaderAdapter;
            eventModuleAdapter = builder.eventModuleAdapter;
        }

        /** Collects the adapters. */
        public static final class Builder {
            private IWXHttpAdapter httpAdapter;
            private IWXImgLoaderAdapter imgLoaderAdapter;
            private IEventModuleAdapter eventModuleAdapter;

            public Builder setHttpAdapter(IWXHttpAdapter adapter) {
                httpAdapter = adapter;
                return this;
            }

            public Builder setImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
                imgLoaderAdapter = adapter;
                return this;
            }

            public Builder setEventModuleAdapter(IEventModuleAdapter adapter) {
                eventModuleAdapter = adapter;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
