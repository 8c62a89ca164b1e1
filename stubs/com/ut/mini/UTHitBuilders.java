package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UT analytics SDK's hit builders (not served by any registry): build the hit
 * as a map of its fields.
 */
public class UTHitBuilders {

    /** A control click on a page. */
    public static class UTControlHitBuilder {
        private final Map<String, String> mHit = new HashMap<String, String>();

        public UTControlHitBuilder(String page, String controlName) {
            mHit.put("page", page);
            mHit.put("control", controlName);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mHit);
        }
    }

    /** A custom event with properties. */
    public static class UTCustomHitBuilder {
        private final Map<String, String> mHit = new HashMap<String, String>();

        public UTCustomHitBuilder(String eventLabel) {
            mHit.put("event", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            mHit.put("page", page);
            return this;
        }

        public UTCustomHitBuilder setProperty(String key, String value) {
            mHit.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mHit);
        }
    }
}
