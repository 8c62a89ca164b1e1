/*
 * Holds one compile-time switch for debug behaviour, fixed to false.
 */
package com.taobao.indoor2d_mjex.util;

public class DebugConfig {

	public static final boolean DEBUG_ENABLE = false;
}
