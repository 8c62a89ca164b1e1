/*
 * Sends one form-encoded POST with the grant type and client credentials to the token endpoint and
 * turns the JSON answer into a Token or a TokenError. The four fields are set once in the
 * constructor and only read by getAccessToken. That method builds the body, writes it, and reads
 * either the normal or the error stream depending on the status code. It then parses the body and
 * checks for access_token before error. Any exception along the way ends as null, and the
 * connection is disconnected on every path.
 */
package com.evtemex.oauth;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * OAuth2 客户端：asks a token endpoint for an access token with the given grant type and client
 * credentials (RFC 6749, form post, JSON answer).
 */
public class OAuth2Client {
    /**
     * Used for both the connect and the read timeout, so each blocking read can wait up to 15 s on
     * its own.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String grantType;
    private final String clientId;
    private final String clientSecret;
    private final String tokenUrl;

    public OAuth2Client(String grantType, String clientId, String clientSecret, String tokenUrl) {
        this.grantType = grantType;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tokenUrl = tokenUrl;
    }

    /**
     * A Token when granted, a TokenError when refused, null when the endpoint gives no JSON
     * answer. Does network I/O, so it must not run on the main thread.
     */
    public OAuthTokenResponse getAccessToken() {
        HttpURLConnection conn = null;
        try {
            // Each value is URL-encoded as UTF-8 so that '&', '=' or spaces inside a value can't
            // split the form; a null value makes encode throw, which ends as null below.
            String body = "grant_type=" + URLEncoder.encode(grantType, "UTF-8")
                    + "&client_id=" + URLEncoder.encode(clientId, "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(clientSecret, "UTF-8");
            conn = (HttpURLConnection) new URL(tokenUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // From status 400 upward getInputStream would throw, while OAuth refusals carry their
            // JSON body there, so the error stream is read instead; it may be null when there is
            // no body.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // A body that isn't a JSON object throws JSONException here, which the catch turns
            // into null.
            JSONObject json = new JSONObject(buf.toString("UTF-8"));
            if (json.has("access_token")) {
                // A missing expires_in becomes 0, which OAuthUtils.saveToken treats as never
                // expiring; a missing token_type stays null.
                return new Token(json.getString("access_token"), json.optString("token_type", null),
                        json.optLong("expires_in", 0));
            }
            if (json.has("error")) {
                return new TokenError(json.getString("error"), json.optString("error_description", null));
            }
            return null;
        } catch (Exception e) {
            // Bad URL, I/O error, timeout and bad JSON all end here the same way as an empty
            // answer.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
