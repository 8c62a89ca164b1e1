package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's conversation kinds (not served by any registry).
 */
public enum YWConversationType {
    P2P(1), SHOP(2), Tribe(3);

    private final int mValue;

    YWConversationType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
