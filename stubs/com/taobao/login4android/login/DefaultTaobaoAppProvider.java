package com.taobao.login4android.login;

/**
 * Stand-in for the Taobao login SDK's DefaultTaobaoAppProvider (not served by any registry): the
 * app's login settings, which subclasses set in their constructor.
 */
public class DefaultTaobaoAppProvider {
    protected boolean needWindVaneInit;
    protected boolean isTaobaoApp;
    protected boolean needPwdGuide;
    protected boolean needTaobaoSsoGuide;
    protected boolean needAlipaySsoGuide;
    protected String alipaySsoDesKey;
    protected String tid;
    private boolean alipayLogin;

    public boolean isNeedWindVaneInit() {
        return needWindVaneInit;
    }

    public boolean isTaobaoApp() {
        return isTaobaoApp;
    }

    public boolean isNeedPwdGuide() {
        return needPwdGuide;
    }

    public boolean isNeedTaobaoSsoGuide() {
        return needTaobaoSsoGuide;
    }

    public boolean isNeedAlipaySsoGuide() {
        return needAlipaySsoGuide;
    }

    public String getAlipaySsoDesKey() {
        return alipaySsoDesKey;
    }

    public String getTID() {
        return tid;
    }

    public void setAlipayLogin(boolean alipayLogin) {
        this.alipayLogin = alipayLogin;
    }

    public boolean isAlipayLogin() {
        return alipayLogin;
    }
}
