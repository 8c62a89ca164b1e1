package com.alibaba.mobileim.conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the OpenIM SDK's conversation (not served by any registry). Screens showing it
 * hear when its messages change.
 */
public abstract class YWConversation {
    private final List<Runnable> mChangeListeners = new CopyOnWriteArrayList<Runnable>();

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract IYWMessageLoader getMessageLoader();

    /** Sends the message in this conversation, which keeps it; there is no IM server to answer. */
    public abstract void sendMessage(YWMessage message);

    public void addChangeListener(Runnable listener) {
        mChangeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        mChangeListeners.remove(listener);
    }

    protected void notifyChanged() {
        for (Runnable listener : mChangeListeners) {
            listener.run();
        }
    }
}
