package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.tribe.YWTribe;

/**
 * Stand-in for the OpenIM SDK's group conversation body (not served by any registry).
 */
public class YWTribeConversationBody implements YWConversationBody {
    private final YWTribe mTribe;

    public YWTribeConversationBody(YWTribe tribe) {
        mTribe = tribe;
    }

    public YWTribe getTribe() {
        return mTribe;
    }
}
