package com.evtemex.oauth;

/**
 * OAuth2 错误：the token endpoint's refusal, its error code and description.
 */
public class TokenError extends OAuthTokenResponse {
    private String error;
    private String errorDescription;

    public TokenError(String error, String errorDescription) {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
