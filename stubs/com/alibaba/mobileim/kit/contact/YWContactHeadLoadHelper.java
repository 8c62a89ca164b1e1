package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.UserContext;

/**
 * Stand-in for the OpenIM kit's avatar loader (not served by any registry): there is no IM
 * profile server, so no avatar is known and the view keeps what it shows.
 */
public class YWContactHeadLoadHelper {
    private final Activity mActivity;
    private final UserContext mUserContext;

    public YWContactHeadLoadHelper(Activity activity, Object imageLoader, UserContext userContext) {
        mActivity = activity;
        mUserContext = userContext;
    }

    public void setHeadView(ImageView view, String userId, String appKey, boolean isRound, IYWContact contact) {
    }
}
