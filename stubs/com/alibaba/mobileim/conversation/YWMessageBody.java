package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's message content (not served by any registry).
 */
public class YWMessageBody {
    private final String mContent;

    public YWMessageBody(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
