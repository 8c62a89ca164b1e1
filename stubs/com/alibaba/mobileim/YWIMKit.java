package com.alibaba.mobileim;

import android.view.View;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.utility.UserContext;

/**
 * Stand-in for the OpenIM UI kit of one signed-in user (not served by any registry). There is no
 * IM server or chat screen: the kit holds the user's contacts and conversations (see YWIMCore)
 * and the custom header view the app shows on the chat page.
 */
public class YWIMKit {
    private final UserContext mUserContext;
    private final YWIMCore mIMCore;
    private IYWContactProfileCallback mProfileCallback;
    private IYWCrossContactProfileCallback mCrossProfileCallback;
    private View mCustomView;

    public YWIMKit(String userId, String appKey) {
        mUserContext = new UserContext(userId, appKey, new YWContactManager());
        mIMCore = new YWIMCore(mUserContext);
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
}
