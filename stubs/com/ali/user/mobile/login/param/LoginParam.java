package com.ali.user.mobile.login.param;

import java.util.Map;

/**
 * Stand-in for the Ali user SDK's LoginParam (not served by any registry): what a login request
 * sends.
 */
public class LoginParam {
    public String loginAccount;
    public String loginPassword;
    public String loginType;
    public String checkCode;
    public String checkCodeId;
    public String deviceTokenKey;
    public long havanaId;
    public String h5QueryString;
    public boolean isFromRegister;
    public String scene;
    public String tid;
    public String token;
    public Map<String, String> externParams;
}
