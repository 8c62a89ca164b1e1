package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Share's SHARE_MEDIA (not served by any registry): the share targets.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, DINGTALK
}
