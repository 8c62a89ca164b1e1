package com.taobao.statistic;

import android.content.Context;

import java.util.Properties;

/**
 * Stand-in for the TBS analytics SDK (not served by any registry): accepts the set-up calls and
 * the events; no analytics server is reached, so nothing is sent.
 */
public class TBS {

    public static void setEnvironment(Context context) {
    }

    public static void setKey(String appKey, String secretKey) {
    }

    public static void turnOnSecuritySDKSupport() {
    }

    public static void setChannel(String channel) {
    }

    public static void init() {
    }

    public static void uninit() {
    }

    public static void updateUserAccount(String nick, String userId) {
    }

    /** Control clicks. */
    public static class Adv {

        public static void ctrlClicked(CT type, String controlName, String... args) {
        }

        public static void ctrlClicked(String page, CT type, String controlName, String... args) {
        }
    }

    /** Custom events. */
    public static class Ext {

        public static void commitEvent(String eventId, Properties properties) {
        }
    }
}
