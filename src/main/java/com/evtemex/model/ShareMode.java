/*
 * Describes one share target: a SHARE_MEDIA platform, a title string resource, an icon drawable
 * resource and an enabled flag. The static shareModes array holds six targets in a fixed order,
 * all enabled.
 */
package com.evtemex.model;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evtemex.R;

public class ShareMode {
    /**
     * This constructor always enables the mode; use the four-argument form to create a disabled
     * one.
     */
    public ShareMode(SHARE_MEDIA media, int titleResId, int iconResId) {
        this.media = media;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.enabled = true;
    }

    public ShareMode(SHARE_MEDIA media, int titleResId, int iconResId, boolean enabled) {
        this.media = media;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.enabled = enabled;
    }

    public SHARE_MEDIA media;
    public int titleResId = 0;
    public int iconResId = 0;
    public boolean enabled = true;

    /**
     * One static array of mutable objects shared by every caller, so setting enabled on one entry
     * changes it for all readers.
     */
    public static ShareMode[] shareModes = {
            new ShareMode(SHARE_MEDIA.WEIXIN, R.string.share_weixin, R.drawable.ic_share_wechat),
            new ShareMode(SHARE_MEDIA.WEIXIN_CIRCLE, R.string.share_weixin_circle,
                    R.drawable.ic_share_wxcircle),
            new ShareMode(SHARE_MEDIA.DINGTALK, R.string.share_dingding, R.drawable.ic_share_dingding),

            new ShareMode(SHARE_MEDIA.SINA, R.string.share_xinlang_weibo, R.drawable.ic_share_sina),
            new ShareMode(SHARE_MEDIA.QQ, R.string.share_qq_friend, R.drawable.ic_share_qq),
            new ShareMode(SHARE_MEDIA.QZONE, R.string.share_qq_space, R.drawable.ic_share_qzone)
    };

}
