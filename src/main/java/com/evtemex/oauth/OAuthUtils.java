package com.evtemex.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtemex.tools.net.DataServer;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * OAuth2 工具：fetches the gateway's access token and keeps it in the preferences with its expiry
 * time. After a new token is saved it counts as "updated" until a gateway answer comes back
 * normally; while updated, getAccessToken hands out the saved token instead of asking again.
 */
public class OAuthUtils {
    private static final String PREFS = "oauth_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_EXPIRES_AT = "expires_at";
    private static final int TIMEOUT_MS = 15000;

    private static volatile boolean localTokenUpdated = false;

    private OAuthUtils() {
    }

    /**
     * Asks the token endpoint for a new token with the client credentials and saves a granted
     * one. Gives a Token, a TokenError, or null when the endpoint gives no answer.
     */
    public static synchronized OAuthTokenResponse getAccessToken() {
        if (localTokenUpdated && localHaveAvailableToken()) {
            SharedPreferences prefs = prefs();
            return new Token(prefs.getString(KEY_ACCESS_TOKEN, null), prefs.getString(KEY_TOKEN_TYPE, null),
                    (prefs.getLong(KEY_EXPIRES_AT, 0) - System.currentTimeMillis()) / 1000);
        }
        OAuthTokenResponse response = new OAuth2Client(OAuthConstants.OAUTH_GRANT_TYPE,
                OAuthConstants.OAUTH_CLINET_ID, OAuthConstants.OAUTH_CLIENT_SECRET,
                OAuthConstants.OAUTH_TOKEN_URL).getAccessToken();
        if (response instanceof Token) {
            saveToken((Token) response);
        }
        return response;
    }

    /**
     * Saves the token; it expires expiresIn seconds from now (never, for 0).
     */
    public static void saveToken(Token token) {
        long expiresAt = token.getExpiresIn() > 0
                ? System.currentTimeMillis() + token.getExpiresIn() * 1000 : Long.MAX_VALUE;
        prefs().edit()
                .putString(KEY_ACCESS_TOKEN, token.getAccessToken())
                .putString(KEY_TOKEN_TYPE, token.getTokenType())
                .putLong(KEY_EXPIRES_AT, expiresAt)
                .commit();
        localTokenUpdated = true;
    }

    /**
     * The saved access token, "" when there is none.
     */
    public static String getLocalSaveToken() {
        return prefs().getString(KEY_ACCESS_TOKEN, "");
    }

    /**
     * True when a saved token exists and has not expired.
     */
    public static boolean localHaveAvailableToken() {
        SharedPreferences prefs = prefs();
        return !isBlank(prefs.getString(KEY_ACCESS_TOKEN, null))
                && prefs.getLong(KEY_EXPIRES_AT, 0) > System.currentTimeMillis();
    }

    public static boolean localSaveTokenIsUpdated() {
        return localTokenUpdated;
    }

    public static void updateLocalSaveToken(boolean updated) {
        localTokenUpdated = updated;
    }

    /**
     * An HTTP client for the gateway: https with the platform's certificate checks, 15 s
     * timeouts.
     */
    public static HttpClient getSSLHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return new DefaultHttpClient(params);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    private static SharedPreferences prefs() {
        return DataServer.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
