package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OpenIM SDK's conversation store (not served by any registry): keeps the
 * conversations opened, by id, and makes their contacts known to the contact manager.
 */
public class YWConversationManager implements IYWConversationService {
    private final Map<String, YWConversation> mConversations = new ConcurrentHashMap<String, YWConversation>();
    private final YWContactManager mContactManager;

    public YWConversationManager(YWContactManager contactManager) {
        mContactManager = contactManager;
    }

    @Override
    public synchronized YWConversation createConversationIfNotExist(IYWContact contact) {
        YWConversation conversation = mConversations.get(P2PConversation.idOf(contact));
        if (conversation == null) {
            mContactManager.addContact(contact.getUserId(), contact.getAppKey());
            conversation = new P2PConversation(contact);
            mConversations.put(conversation.getConversationId(), conversation);
        }
        return conversation;
    }

    @Override
    public YWConversation getConversationByConversationId(String conversationId) {
        return conversationId == null ? null : mConversations.get(conversationId);
    }
}
