package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's SendAuth (not served by any registry): the answer to a
 * WeChat sign-in request.
 */
public final class SendAuth {
    private SendAuth() {
    }

    /** The answer: the code to trade for a token. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
