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

    public YWConversation openChatting(Activity activity, String userId) {
        return openChatting(activity, userId, null);
    }

    /**
     * Opens the one-to-one conversation with userId (a Taobao nick) and shows its chat screen,
     * logging in to IM first if needed; the wrapper, if any, goes with the chat intent. Gives null
     * when no one is signed in.
     */
    public YWConversation openChatting(Activity activity, String userId, CustomMessageInfoWrapper wrapper) {
        if (TextUtils.isEmpty(userId) || !IMLoginHelper.getInstance().logIn()) {
            return null;
        }
        YWIMKit kit = IMLoginHelper.getInstance().getIMKit();
        IYWContact contact = kit.getIMCore().getContactManager().addContact(userId, kit.getIMCore().getAppKey());
        YWConversation conversation = kit.getIMCore().getConversationService().createConversationIfNotExist(contact);
        activity.startActivity(kit.getChattingActivityIntent(activity, conversation)
                .putExtra(ChattingUICustom.KEY_CUSTOM_MESSAGE_INFO_WRAPPER, wrapper));
        return conversation;
    }
}
