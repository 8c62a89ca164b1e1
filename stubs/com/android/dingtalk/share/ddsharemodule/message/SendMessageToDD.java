package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK's SendMessageToDD (not served by any registry).
 */
public final class SendMessageToDD {
    private SendMessageToDD() {
    }

    /** A share request. */
    public static class Req {
        public DDMediaMessage mMediaMessage;
    }
}
