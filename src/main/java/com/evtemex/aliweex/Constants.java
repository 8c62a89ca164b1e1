/*
 * Shared keys and values for Weex navigation: the intent category and extras that the navigation
 * preprocessor adds, URL query parameter names, and integer switch values.
 */
package com.evtemex.aliweex;

import java.util.Arrays;
import java.util.List;

public class Constants {
    /**
     * Category added to an intent only after its URI is recognised as a Weex URL that yields a
     * bundle URL.
     */
    public static String weexCategory = "com.taobao.android.intent.category.WEEX";
    /**
     * The bundle and render extras are both set to the same bundle URL by the preprocessor.
     */
    public static String bundleUrlExtra = "arg_bundle_url";
    public static String renderUrlExtra = "arg_render_url";
    public static String activityNameExtra = "ActivityName";
    public static String wxTplKey = "_wx_tpl";
    public static String whWeexName = "wh_weex";
    public static String pageNameKey = "pageName";
    public static String nativeUrlKey = "nativeurl";

    /**
     * Query parameter whose presence turns on remote debugging in debuggable builds; its value
     * becomes the debug proxy URL.
     */
    public static String devToolKey = "_wx_devtool";
    public static List debugEnvs = Arrays.asList("test", "dev");

    public static String refreshPageKey = "_refreshPage";

    public static String autoRefreshPagesKey = "WEEX_AUTO_REFRESH_PAGES";
    public static String useCacheSwitchKey = "WEEX_USE_CACHE_SWITCH";
    /**
     * Integer flags that go with the switch keys above: 1 for enabled, 0 for disabled.
     */
    public static final int enabledValue = 1;
    public static final int disabledValue = 0;

    public static final String typeKey = "type";
    public static final String distanceKey = "distance";
    public static final String mainTipAppearKey = "main_tip_appear";
    public static final String dxKey = "dx";
    public static final String dyKey = "dy";
}
