/*
 * Start-up options for MtopSDKHandler.init, assembled through a Builder obtained from builder().
 * The private constructor copies every Builder field, so a built config is unaffected by later
 * Builder calls, and one Builder can produce several variants. Defaults: SPDY on, logging off,
 * POST off, wua-always off; context, env and jsonType start null, and both app key indexes start
 * at 0.
 */
package com.evtemex.business.datamanager.remoteobject.mtopsdk;

import android.content.Context;

import com.evtemex.business.datamanager.remoteobject.mtop.MtopEnv;

import mtopsdk.mtop.domain.JsonTypeEnum;

public class MtopSDKInitConfig {
    private boolean spdyEnabled = true;
    private boolean logEnabled = false;
    private Context context;
    private int firstAppKeyIndex;
    private int secondAppKeyIndex;
    private MtopEnv env;
    private boolean usePost = false;
    private JsonTypeEnum jsonType;
    private boolean wuaAlways = false;

    /**
     * The only way to create a config; it copies the Builder's current values once.
     */
    private MtopSDKInitConfig(Builder builder) {
        this.context = builder.context;
        this.spdyEnabled = builder.spdyEnabled;
        this.logEnabled = builder.logEnabled;
        this.usePost = builder.usePost;
        this.wuaAlways = builder.wuaAlways;
        this.jsonType = builder.jsonType;
        this.firstAppKeyIndex = builder.firstAppKeyIndex;
        this.secondAppKeyIndex = builder.secondAppKeyIndex;
        this.env = builder.env;
    }

    public boolean isSpdyEnabled() {
        return spdyEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getFirstAppKeyIndex() {
        return firstAppKeyIndex;
    }

    public int getSecondAppKeyIndex() {
        return secondAppKeyIndex;
    }

    public MtopEnv getEnv() {
        return env;
    }

    public Context getContext() {
        return context;
    }

    public boolean isUsePost() {
        return usePost;
    }

    public boolean isWuaAlways() {
        return wuaAlways;
    }

    public JsonTypeEnum getJsonType() {
        return jsonType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean spdyEnabled = true;
        private boolean logEnabled = false;
        private Context context;
        private int firstAppKeyIndex;
        private int secondAppKeyIndex;
        private MtopEnv env;
        private boolean usePost = false;
        private JsonTypeEnum jsonType;
        private boolean wuaAlways = false;

        private Builder() {
        }


        /**
         * false makes init turn the global SPDY switch off; true leaves that switch as it already
         * is.
         */
        public Builder setSpdyEnabled(boolean spdyEnabled) {
            this.spdyEnabled = spdyEnabled;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * init applies only true, so false never resets a handler that already uses POST.
         */
        public Builder setUsePost(boolean usePost) {
            this.usePost = usePost;
            return this;
        }

        /**
         * As with usePost, init applies only true, so false never turns off a handler's wua-always
         * mode.
         */
        public Builder setWuaAlways(boolean wuaAlways) {
            this.wuaAlways = wuaAlways;
            return this;
        }

        /**
         * Leaving this null keeps whatever jsonType the handler already has.
         */
        public Builder setJsonType(JsonTypeEnum jsonType) {
            this.jsonType = jsonType;
            return this;
        }

        /**
         * Both indexes are passed to Mtop.setAppKeyIndex on every init; an unset index arrives as
         * 0.
         */
        public Builder setFirstAppKeyIndex(int firstAppKeyIndex) {
            this.firstAppKeyIndex = firstAppKeyIndex;
            return this;
        }

        public Builder setSecondAppKeyIndex(int secondAppKeyIndex) {
            this.secondAppKeyIndex = secondAppKeyIndex;
            return this;
        }

        public Builder setEnv(MtopEnv env) {
            this.env = env;
            return this;
        }


        /**
         * init needs a context before it reaches enableLog and setEnv; with null, both throw
         * IllegalArgumentException and preProcess later refuses requests.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public MtopSDKInitConfig build() {
            return new MtopSDKInitConfig(this);
        }
    }
}
