/*
 * Reads app key and contacts from one user context and builds one conversation manager over those
 * contacts.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.utility.UserContext;

/**
 * Stand-in for the OpenIM SDK's core of a signed-in user (not served by any registry): the app
 * key, contacts and conversations.
 */
public class YWIMCore {
    private final UserContext mUserContext;
    private final YWConversationManager mConversationManager;

    public YWIMCore(UserContext userContext) {
        mUserContext = userContext;
        mConversationManager = new YWConversationManager(userContext.getContactManager());
    }

    public String getAppKey() {
        return mUserContext.getAppKey();
    }

    public IYWContactService getContactService() {
        return mUserContext.getContactManager();
    }

    public YWContactManager getContactManager() {
        return mUserContext.getContactManager();
    }

    public IYWConversationService getConversationService() {
        return mConversationManager;
    }
}
