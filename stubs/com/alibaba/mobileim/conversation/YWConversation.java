package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's conversation (not served by any registry).
 */
public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract IYWMessageLoader getMessageLoader();
}
