/*
 * A subclass of LoginErrorCache that declares its own KEY_CACHE constant.
 */
package com.evtemex.module.login.utils;

public class YtPassportLoginErrorCache extends LoginErrorCache {
    protected final static String KEY_CACHE = "YTLoginErrorCacheJson";
}
