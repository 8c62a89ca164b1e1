/*
 * Login provider settings: Taobao SSO, password and Alipay SSO guides and WindVane init on, not
 * flagged as Taobao.
 */
package com.evtemex.application;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {
    public NTaobaoAppProvider() {
        needTaobaoSsoGuide = true;
        needPwdGuide = true;
        needAlipaySsoGuide = true;
        alipaySsoDesKey = "YOUR_ALIPAY_SSO_KEY";
        needWindVaneInit = true;
        isTaobaoApp = false;
    }
}
