package com.evtemex.oauth;

import com.evtemex.tools.Constant;

/**
 * OAuth2 常量：the client credentials (the test environment replaces them, see EnvHelper), the
 * gateway's token endpoint, and the exception names the gateway reports in its err.name.
 */
public class OAuthConstants {
    public static String OAUTH_CLINET_ID = "";
    public static String OAUTH_CLIENT_SECRET = "";

    public static final String OAUTH_GRANT_TYPE = "client_credentials";
    public static final String OAUTH_TOKEN_URL = Constant.GATEWAY + "/oauth/token";

    public static final String ERROR_GATEWAY_SERVICE_NOT_FOUND_EXCEPTION_NAME = "ServiceNotFoundException";
    public static final String ERROR_GATEWAY_UN_HANDLED_EXCEPTION_NAME = "UnHandledException";
    public static final String ERROR_GATEWAY_RELOGIN_EXCEPTION_NAME = "ReLoginException";
    public static final String ERROR_GATEWAY_UNAUTH_EXCEPTION_NAME = "UnAuthorizedException";
}
