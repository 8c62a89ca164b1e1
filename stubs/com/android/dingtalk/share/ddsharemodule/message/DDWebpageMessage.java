package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK's DDWebpageMessage (not served by any registry): a web page
 * to share.
 */
public class DDWebpageMessage {
    public String mUrl;
}
