/*
 * JS API permission check: a call passes when its source page is about:blank or a trusted or
 * third-party URL, or a local-domain URL calling an API listed in OUTER_JS_API.
 */
package com.evtemex.manager;

import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;

public class JSBridgeAuthAop implements WVJSAPIAuthCheck {
    @Override
    public boolean apiAuthCheck(String source, String pluginName, String apiName, String params) {
        boolean aboutBlank = H5UrlHelper.isAboutBlank(source);
        boolean trustedSource = H5UrlHelper.isTrustedOrThirdParty(source);
        boolean localDomain = H5UrlHelper.isLocalDomainUrl(source);
        boolean outerJsApi = H5UrlHelper.isOuterJsApi(apiName);

        // && binds tighter than ||, so local-domain pages get only the listed APIs.
        return aboutBlank || trustedSource || localDomain && outerJsApi;
    }
}
