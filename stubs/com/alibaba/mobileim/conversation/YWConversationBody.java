package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's conversation body (not served by any registry): who the
 * conversation is with.
 */
public interface YWConversationBody {
}
