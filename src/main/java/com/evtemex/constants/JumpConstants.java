/*
 * Holds fixed three-digit string codes, each documented with the action it opens.
 */
package com.evtemex.constants;

public class JumpConstants {
    /**
     * 打开海淘
     **/
    public final static String TO_ACTION_HAITAO = "040";
    /**
     * 摇一摇
     */
    public final static String TO_SHAKE = "045";
}
