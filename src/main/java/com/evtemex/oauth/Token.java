package com.evtemex.oauth;

/**
 * OAuth2 令牌：the access token the gateway's token endpoint grants, its type and its lifetime in
 * seconds.
 */
public class Token extends OAuthTokenResponse {
    private String accessToken;
    private String tokenType;
    private long expiresIn;

    public Token(String accessToken, String tokenType, long expiresIn) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
