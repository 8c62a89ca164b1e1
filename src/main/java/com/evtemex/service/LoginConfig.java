/*
 * Holds the environment, key and secret for login setup. It is created only through Builder, since
 * the constructor is private. Values not set on the builder stay null, and the public setters
 * still allow changes after build.
 */
package com.evtemex.service;

public class LoginConfig {
    private Env env;
    private String key;
    private String secret;

    private LoginConfig(Builder builder) {
        setEnv(builder.env);
        setKey(builder.key);
        setSecret(builder.secret);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Env getEnv() {
        return env;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Target environment chosen for login.
     */
    public enum Env {
        DAILY, PRE_RELEASE, RELEASE
    }

    public static final class Builder {
        private Env env;
        private String key;
        private String secret;

        private Builder() {
        }

        public Builder setEnv(Env val) {
            env = val;
            return this;
        }

        public Builder setKey(String val) {
            key = val;
            return this;
        }

        public Builder setSecret(String val) {
            secret = val;
            return this;
        }

        /**
         * Each call creates a new LoginConfig from the builder's current values, so one builder
         * can produce several configs.
         */
        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }
}
