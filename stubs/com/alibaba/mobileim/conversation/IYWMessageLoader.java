package com.alibaba.mobileim.conversation;

import java.util.List;

/**
 * Stand-in for the OpenIM SDK's message store of a conversation (not served by any registry).
 */
public interface IYWMessageLoader {

    /** The messages, oldest first. */
    List<YWMessage> getLoadedList();

    void deleteMessage(YWMessage message);

    void deleteAllMessage();
}
