package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's message store of a conversation (not served by any registry).
 */
public interface IYWMessageLoader {

    void deleteMessage(YWMessage message);

    void deleteAllMessage();
}
