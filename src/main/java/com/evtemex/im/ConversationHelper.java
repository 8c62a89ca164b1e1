package com.evtemex.im;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Opens and finds the signed-in user's IM conversations.
 */
public class ConversationHelper {
    private static ConversationHelper instance;

    private ConversationHelper() {
    }

    public static synchronized ConversationHelper getInstance() {
        if (instance == null) {
            instance = new ConversationHelper();
        }
        return instance;
    }

    /**
     * The conversation service of the signed-in user, or null before the IM login.
     */
    public IYWConversationService getConversationService() {
        YWIMKit kit = IMLoginHelper.getInstance().getIMKit();
        return kit == null ? null : kit.getIMCore().getConversationService();
    }

    /**
     * Opens the one-to-one conversation with userId (a Taobao nick), logging in to IM first if
     * needed. Gives null when no one is signed in. The IM stand-in has no chat screen, so the
     * conversation is opened but not shown.
     */
    public YWConversation openChatting(Activity activity, String userId) {
        if (TextUtils.isEmpty(userId) || !IMLoginHelper.getInstance().logIn()) {
            return null;
        }
        YWIMKit kit = IMLoginHelper.getInstance().getIMKit();
        IYWContact contact = kit.getIMCore().getContactManager().addContact(userId, kit.getIMCore().getAppKey());
        return kit.getIMCore().getConversationService().createConversationIfNotExist(contact);
    }
}
