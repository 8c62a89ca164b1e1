package com.ut.mini;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the UT analytics SDK's tracker (not served by any registry): accepts page and hit
 * calls; nothing is sent.
 */
public class UTTracker {

    public void pageAppear(Object page, String pageName) {
    }

    public void pageAppearDonotSkip(Object page) {
    }

    public void pageDisAppear(Object page) {
    }

    public void updatePageName(Object page, String pageName) {
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
    }

    public void updatePageUrl(Object page, Uri url) {
    }

    public void send(Map<String, String> hit) {
    }
}
