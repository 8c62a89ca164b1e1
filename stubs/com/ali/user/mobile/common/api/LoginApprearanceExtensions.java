package com.ali.user.mobile.common.api;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the Ali user SDK's LoginApprearanceExtensions (not served by any registry): how the
 * app wants the login page to look; subclasses override the getters.
 */
public class LoginApprearanceExtensions {
    private Class<? extends Fragment> fullyCustomizeLoginFragment;

    public String getLoginPageTitle() {
        return null;
    }

    public String getUserNameInputHint() {
        return null;
    }

    public String getPasswordInputHint() {
        return null;
    }

    public boolean needRegister() {
        return true;
    }

    public boolean needFindPwd() {
        return true;
    }

    public boolean needLoginTitle() {
        return true;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    public void setFullyCustomizeLoginFragment(Class<? extends Fragment> fragmentClass) {
        fullyCustomizeLoginFragment = fragmentClass;
    }

    public Class<? extends Fragment> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }
}
