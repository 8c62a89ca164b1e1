package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.utility.UserContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OpenIM UI kit of one signed-in user (not served by any registry). There is no
 * IM server: the kit holds the user's contacts and conversations (see YWIMCore), opens its chat
 * screen (ChattingActivity) and holds the custom header view the app shows on the chat page.
 */
public class YWIMKit {
    private static final Map<String, YWIMKit> sKits = new ConcurrentHashMap<String, YWIMKit>();
    private final UserContext mUserContext;
    private final YWIMCore mIMCore;
    private IYWContactProfileCallback mProfileCallback;
    private IYWCrossContactProfileCallback mCrossProfileCallback;
    private View mCustomView;

    public YWIMKit(String userId, String appKey) {
        mUserContext = new UserContext(userId, appKey, new YWContactManager());
        mIMCore = new YWIMCore(mUserContext);
        sKits.put(userId, this);
    }

    /** The kit made last for the user. */
    public static YWIMKit getIMKit(String userId) {
        return sKits.get(userId);
    }

    /** Opens the chat screen of this kit's conversation. */
    public Intent getChattingActivityIntent(Context context, YWConversation conversation) {
        return new Intent(context, ChattingActivity.class)
                .putExtra(ChattingActivity.EXTRA_USER_ID, mUserContext.getUserId())
                .putExtra(ChattingActivity.EXTRA_CONVERSATION_ID, conversation.getConversationId());
    }

    public UserContext getUserContext() {
        return mUserContext;
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public IYWContactService getContactService() {
        return mIMCore.getContactService();
    }

    public IYWContactProfileCallback getProfileCallback() {
        return mProfileCallback;
    }

    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return mCrossProfileCallback;
    }

    public void showCustomView(View view) {
        mCustomView = view;
    }

    public void hideCustomView() {
        mCustomView = null;
    }

    public View getCustomView() {
        return mCustomView;
    }
}
