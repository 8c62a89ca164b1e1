package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWMessageLoader;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the OpenIM SDK's one-to-one conversation (not served by any registry): the
 * contact and the messages it holds; the id is the contact's app key followed by the user id.
 */
public class P2PConversation extends YWConversation implements IYWMessageLoader {
    private final YWP2PConversationBody mBody;
    private final String mConversationId;
    private final List<YWMessage> mMessages = new CopyOnWriteArrayList<YWMessage>();

    public P2PConversation(IYWContact contact) {
        mBody = new YWP2PConversationBody(contact);
        mConversationId = idOf(contact);
    }

    public static String idOf(IYWContact contact) {
        return (contact.getAppKey() == null ? "" : contact.getAppKey()) + contact.getUserId();
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    @Override
    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    @Override
    public YWConversationBody getConversationBody() {
        return mBody;
    }

    @Override
    public IYWMessageLoader getMessageLoader() {
        return this;
    }

    /**
     * Sending only appends the message to this conversation's own list and runs the change
     * listeners at once on the caller's thread, whereas the OpenIM SDK sends a message through its
     * IM service to the other user.
     */
    @Override
    public void sendMessage(YWMessage message) {
        mMessages.add(message);
        notifyChanged();
    }

    @Override
    public List<YWMessage> getLoadedList() {
        return mMessages;
    }

    @Override
    public void deleteMessage(YWMessage message) {
        mMessages.remove(message);
        notifyChanged();
    }

    @Override
    public void deleteAllMessage() {
        mMessages.clear();
        notifyChanged();
    }
}
