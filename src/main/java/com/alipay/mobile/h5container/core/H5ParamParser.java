package com.alipay.mobile.h5container.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.util.H5Log;
import com.alipay.mobile.h5container.util.H5UrlHelper;
import com.alipay.mobile.h5container.util.H5Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * A helper class to parse the bundle params into various param values as short format or long format.
 *
 * The long format is the recommended param name to use, for example,  "showTitleBar".
 * the short format is back compatible with old logic, for example "st".
 * <pre>
 * 1. parse method
 * parse all params in the bundle, and unifying them as the long name.
 *
 * 2. remove method
 * it will remove a specific param in both long or short format.
 */
public class H5ParamParser {

    public static final String TAG = "H5ParamParser";

    
    /**
     * Each bundle is unified in this order; check runs only after all entries, so it reads long
     * names only.
     */
    private List<H5ParamImpl> paramList;

    public H5ParamParser() {
        super();

        paramList = new LinkedList<H5ParamImpl>();
        initList();
    }

    /**
     * Each default must match its ParamType, because unify casts it to that type.
     */
    private final void initList() {
        paramList.add(new H5ParamImpl("url", "u", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("defaultTitle", "dt", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("showTitleBar", "st", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("showToolBar", "sb", H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("showLoading", "sl", H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("closeButtonText", "cb", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("ssoLoginEnabled", "le", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("safePayEnabled", "pe", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("safePayContext", "sc", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("readTitle", "rt", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("bizScenario", "bz", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("antiPhishing", "ap", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("backBehavior", "bb", H5Param.ParamType.STRING, "back"));
        
        paramList.add(new H5ParamImpl("pullRefresh", "pr", H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("CCBPlugin", "cp", H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("showProgress", "sp", H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("smartToolBar", "tb", H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("enableProxy", "ep", H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("canPullDown", "pd", H5Param.ParamType.BOOLEAN, true));
        // 0xffffffff is the int -1, which as an ARGB colour is opaque white.
        paramList.add(new H5ParamImpl("backgroundColor", "bc",H5Param.ParamType.INT, Integer.valueOf(0xffffffff)));

    }

    /**
     * Parse all the params in the bundle, and unify them as the long name.
     * @param bundle
     */
    public Bundle parse(Bundle bundle, boolean isGet) {
        // A null bundle is returned as null without any work.
        if (bundle != null) {
            for (H5ParamImpl param : paramList) {
                bundle = param.unify(bundle, isGet);
            }
            // Runs after unify so that url, canPullDown and pullRefresh are read under their long
            // names.
            check(bundle);
        }
        return bundle;
    }

    /**
     * Remove the specific param both in the long or short format from the bundle.
     * @param bundle
     * @param name the param name, must be one of long string or short string
     */
    public void remove(Bundle bundle, String name) {
        // A null bundle or an empty name is ignored.
        if (bundle == null || TextUtils.isEmpty(name)) {
            return;
        }

        for (H5ParamImpl h5Param : paramList) {
            String longName = h5Param.getLongName();
            String shortName = h5Param.getShortName();
            // Removing either name drops both forms, for example "st" also removes "showTitleBar";
            // the search stops at the first match.
            if (name.equals(longName) || name.equals(shortName)) {
                bundle.remove(longName);
                bundle.remove(shortName);
                return;
            }
        }
    }

    private void check(Bundle bundle) {
        final String url = H5Utils.getString(bundle, "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        // URLs that fail to parse, lack a scheme or host, or use file are left unchanged.
        if (null == uri || TextUtils.isEmpty(uri.getScheme()) 
                || TextUtils.equals("file", uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return;
        }
        final boolean isAlipay = H5UrlHelper.isAlipay(uri);
        // Reads false when the key is absent, which can only happen when parse ran without isGet.
        final boolean isFromDling = H5Utils.getBoolean(bundle, "canPullDown", false);
        
        // For any URL that isAlipay rejects, canPullDown ends up true; only isAlipay URLs keep a
        // false value.
        final boolean isAlipayCanPullDown = !isFromDling && !isAlipay;
        if (isAlipayCanPullDown) {
            H5Log.w(TAG, "force to set canPullDown to true");
            bundle.putBoolean("canPullDown", true);
        }
        
        final boolean isPullRefreshConfig = H5Utils.getBoolean(bundle, "pullRefresh", false);
        final boolean isAli = H5UrlHelper.isAli(uri);
        // pullRefresh stays true only for URLs that isAli accepts; for every other URL it is
        // switched off.
        if (isPullRefreshConfig && !isAli) {
            H5Log.d(TAG, "force to set pullRefresh to false");
            bundle.putBoolean("pullRefresh", false);
        }
    }
}
