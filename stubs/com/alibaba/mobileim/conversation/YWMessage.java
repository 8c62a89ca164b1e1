package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's message (not served by any registry): its conversation, author
 * and content, which is plain text or, for a custom message, the app's own text (e.g. JSON).
 */
public class YWMessage {
    private final String mConversationId;
    private final String mAuthorUserId;
    private final YWMessageBody mBody;
    private final boolean mCustom;

    public YWMessage(String conversationId, String authorUserId, YWMessageBody body, boolean custom) {
        mConversationId = conversationId;
        mAuthorUserId = authorUserId;
        mBody = body;
        mCustom = custom;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getAuthorUserId() {
        return mAuthorUserId;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public boolean isCustom() {
        return mCustom;
    }
}
