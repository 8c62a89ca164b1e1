package com.example.yangzhao.uatracesdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        public static final int action_settings=0x7f0a013a;
        public static final int app_name=0x7f0a0276;
    }
}
