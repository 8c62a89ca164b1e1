/*
 * Holds build-mode constants; isDevMode is computed from curMode once, when the class loads, so
 * later changes to curMode leave it unchanged.
 */
package com.evtemex.tools;

public class ExportPackageUtils {

    public static final int DEVMODE = -1;
    public static final int RELEASEMODE = 1;
    
    // 默认是正式环境
    public static int curMode = RELEASEMODE;
    
    // 是否是开发模式，是否包含开发模式的功能
    public static boolean isDevMode = curMode == DEVMODE ? true : false;
    
	public static final boolean isUseOAuth = true;
}
