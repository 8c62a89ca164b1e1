package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's custom notification layout (not served by any registry): holds the
 * layout and view ids the app gives.
 */
public class CustomPushNotificationBuilder {
    public int layoutIconDrawable;
    public String developerArg0;
    private final Context mContext;
    private final int mLayoutId;
    private final int mIconViewId;
    private final int mTitleViewId;
    private final int mTextViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        mContext = context;
        mLayoutId = layoutId;
        mIconViewId = iconViewId;
        mTitleViewId = titleViewId;
        mTextViewId = textViewId;
    }
}
