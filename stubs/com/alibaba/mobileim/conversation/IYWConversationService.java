package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Stand-in for the OpenIM SDK's conversation service (not served by any registry): the
 * conversations opened in this session.
 */
public interface IYWConversationService {

    /** Opens the one-to-one conversation with the contact, or gives the one already open. */
    YWConversation createConversationIfNotExist(IYWContact contact);

    YWConversation getConversationByConversationId(String conversationId);
}
