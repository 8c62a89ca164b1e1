/*
 * Holds a jump-link scheme and one path; ORDER_LIST_URL uses the same scheme.
 */
package com.evtemex.etc;

public interface JumpConstant {

    public static final String SCHEME = "miaojie";

    public static final String CHANGE_MALL = "malllist/change";
}
