/*
 * Collects share fields in a map through chained setters, and show() posts a cancel to the
 * callback on the main thread instead of sharing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry; share targets are not rebuilt):
 * holds the share content as set. No target app or share page exists here, so show() ends the
 * share cancelled on the chosen platform.
 */
public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private PlatformActionListener callback;
    private String platform;

    private OnekeyShare set(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setNotification(int icon, String title) {
        set("notificationIcon", icon).set("notificationTitle", title);
    }

    public void setAddress(String address) {
        set("address", address);
    }

    public void setTitle(String title) {
        set("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        set("titleUrl", titleUrl);
    }

    public void setText(String text) {
        set("text", text);
    }

    public void setImagePath(String imagePath) {
        set("imagePath", imagePath);
    }

    public void setUrl(String url) {
        set("url", url);
    }

    public void setComment(String comment) {
        set("comment", comment);
    }

    public void setSite(String site) {
        set("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        set("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        set("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        set("venueDescription", venueDescription);
    }

    public void setInstallUrl(String installUrl) {
        set("installUrl", installUrl);
    }

    public void setExecuteUrl(String executeUrl) {
        set("executeUrl", executeUrl);
    }

    public void setSilent(boolean silent) {
        set("silent", silent);
    }

    public void setShareFromQQAuthSupport(boolean support) {
        set("shareFromQQAuthSupport", support);
    }

    public void setDialogMode() {
        set("dialogMode", true);
    }

    public void disableSSOWhenAuthorize() {
        set("disableSSO", true);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Ends the share cancelled, on the chosen platform or on none. */
    public void show(Context context) {
        // With no callback set, show returns at once and displays nothing, where the library's
        // OnekeyShare still opens its share menu.
        if (callback == null) {
            return;
        }
        final Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        final PlatformActionListener l = callback;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(target, Platform.SHARE_ACTION);
            }
        });
    }
}
