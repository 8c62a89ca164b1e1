package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's message (not served by any registry): its conversation and
 * content.
 */
public class YWMessage {
    private final String mConversationId;
    private final YWMessageBody mBody;

    public YWMessage(String conversationId, YWMessageBody body) {
        mConversationId = conversationId;
        mBody = body;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }
}
