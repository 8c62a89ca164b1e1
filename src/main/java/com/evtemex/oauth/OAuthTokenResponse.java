package com.evtemex.oauth;

/**
 * OAuth2 认证后，获得的授权码 response
 * 
 */
public class OAuthTokenResponse {
}
