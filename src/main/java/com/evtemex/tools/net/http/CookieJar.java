/*
 * Extends the platform CookieManager and accepts cookies only from the server that set them. The
 * constructor loads saved cookies from SharedPreferences into the in-memory store; after
 * setPersistent(true), every put rewrites the saved set from all unexpired cookies in the store.
 * Each saved entry is one tab-separated line: URI, name, value, domain, path and max age.
 */
package com.evtemex.tools.net.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cookie存储：默认只在内存中；setPersistent(true)后收到的cookie同时写入SharedPreferences，
 * and the next jar built for the app reads them back.
 */
class CookieJar extends CookieManager {

    private static final String PREF_NAME = "chttp_cookies";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences mPreferences;
    private volatile boolean mPersistent;

    CookieJar(Context context) {
        super(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        for (String line : mPreferences.getStringSet(KEY_COOKIES, new HashSet<String>())) {
            // Limit -1 keeps empty fields, so a line with an empty domain or path still splits
            // into six parts; lines of any other length are skipped.
            String[] parts = line.split("\t", -1);
            if (parts.length == 6) {
                HttpCookie cookie = new HttpCookie(parts[1], parts[2]);
                cookie.setDomain(parts[3].length() == 0 ? null : parts[3]);
                cookie.setPath(parts[4].length() == 0 ? null : parts[4]);
                // Max age is restored as saved, not shortened by the time that passed since
                // saving.
                cookie.setMaxAge(Long.parseLong(parts[5]));
                getCookieStore().add(URI.create(parts[0]), cookie);
            }
        }
    }

    void setPersistent(boolean persistent) {
        mPersistent = persistent;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // The parent stores the new cookies first, so the snapshot written below includes them.
        super.put(uri, responseHeaders);
        if (mPersistent) {
            Set<String> lines = new HashSet<String>();
            for (URI stored : getCookieStore().getURIs()) {
                for (HttpCookie cookie : getCookieStore().get(stored)) {
                    if (!cookie.hasExpired()) {
                        lines.add(stored + "\t" + cookie.getName() + "\t" + cookie.getValue() + "\t"
                                + (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\t"
                                + (cookie.getPath() == null ? "" : cookie.getPath()) + "\t" + cookie.getMaxAge());
                    }
                }
            }
            // The full set replaces the stored one, which drops expired cookies; commit writes
            // synchronously on the calling thread.
            mPreferences.edit().putStringSet(KEY_COOKIES, lines).commit();
        }
    }
}
