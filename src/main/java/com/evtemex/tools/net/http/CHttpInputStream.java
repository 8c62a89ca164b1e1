/*
 * Wraps a connection's body or error stream, unzipping it when Content-Encoding mentions gzip, and
 * keeps the charset from Content-Type so readAndClose can decode the whole body into one string.
 * Both steps turn IOException into CHttpException.
 */
package com.evtemex.tools.net.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/**
 * 连接的响应流（或错误流），gzip响应自动解压
 */
class CHttpInputStream extends BufferedInputStream {

    private final String mCharset;

    private CHttpInputStream(InputStream in, String charset) {
        super(in);
        mCharset = charset;
    }

    /**
     * @param errorStream true for the connection's error stream, false for its input stream
     */
    static CHttpInputStream getInstance(HttpURLConnection connection, boolean errorStream) throws CHttpException {
        try {
            // getErrorStream can return null when there is no error body; that null is kept, and
            // readAndClose then returns the empty string.
            InputStream in = errorStream ? connection.getErrorStream() : connection.getInputStream();
            String encoding = connection.getContentEncoding();
            // The null check keeps GZIPInputStream from wrapping an absent stream; the encoding
            // test ignores case.
            if (in != null && encoding != null && encoding.toLowerCase().contains("gzip")) {
                in = new GZIPInputStream(in);
            }
            return new CHttpInputStream(in, charsetOf(connection.getContentType()));
        } catch (IOException e) {
            throw new CHttpException(e);
        }
    }

    /**
     * Charset named in the content type, UTF-8 by default.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String item = part.trim();
                if (item.toLowerCase().startsWith("charset=")) {
                    // For text/html; charset="utf-8" the quotes are removed and utf-8 is returned.
                    return item.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Reads the whole stream as text and closes it; an absent stream reads as "".
     */
    String readAndClose() throws CHttpException {
        // in is null when the connection gave no stream, and also after close, so a second call
        // returns the empty string.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are collected first and decoded once, so a multibyte character split across
            // two 4096-byte reads still decodes correctly; an unknown charset name throws and is
            // wrapped below.
            return out.toString(mCharset);
        } catch (IOException e) {
            throw new CHttpException(e);
        } finally {
            try {
                // Closing also closes the connection stream underneath; a failure here is ignored
                // so that the text or the read error stays the result.
                close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
