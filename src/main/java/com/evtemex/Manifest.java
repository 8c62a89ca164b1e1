/*
 * Holds the custom push-message permission name as a constant.
 */
package com.evtemex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evtemex.permission.JPUSH_MESSAGE";
    }
}
