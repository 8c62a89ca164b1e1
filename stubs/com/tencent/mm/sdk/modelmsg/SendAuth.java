package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's SendAuth (not served by any registry): a WeChat sign-in request
 * and its answer.
 */
public final class SendAuth {
    private SendAuth() {
    }

    /** The sign-in request: the scope asked for and a state echoed in the answer. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer: the code to trade for a token. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
