package com.evtemex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.evtemex.model.ShareMode;

/**
 * One share through the share SDK: the setters collect title, content, description, image and
 * link, media() picks the platform, and share() sends it, reporting to the listener.
 */
public class MShare {

    private final Activity activity;
    private String title;
    private String content;
    private String description;
    private String image;
    private String url;
    private SHARE_MEDIA media;
    private UMShareListener listener;

    public MShare(Activity activity) {
        this.activity = activity;
    }

    public MShare title(String title) {
        this.title = title;
        return this;
    }

    public MShare content(String content) {
        this.content = content;
        return this;
    }

    public MShare description(String description) {
        this.description = description;
        return this;
    }

    public MShare image(String image) {
        this.image = image;
        return this;
    }

    public MShare url(String url) {
        this.url = url;
        return this;
    }

    public MShare media(SHARE_MEDIA media) {
        this.media = media;
        return this;
    }

    public MShare listener(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The platforms ShareView offers, in ShareMode.shareModes order.
     */
    public ShareMode[] getSupportMode() {
        return ShareMode.shareModes;
    }

    /**
     * Shares a web link (with title, description and image) when a url is set, else the content as
     * text, on the platform chosen with media().
     */
    public void share() {
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener);
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(TextUtils.isEmpty(description) ? content : description);
            if (!TextUtils.isEmpty(image)) {
                web.setThumb(new UMImage(activity, image));
            }
            action.withMedia(web);
        } else {
            action.withText(content);
        }
        action.share();
    }

    /**
     * Hands results from the platform apps back to the SDK, which then calls the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
