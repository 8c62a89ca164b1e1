/*
 * Declares the IM service a bundle registers with the service registry. It has three numbered
 * setup steps to call in order, then logout, starting a conversation, unread-count listeners and
 * the main IM fragment.
 */
package com.evtemex.atlas.bundle;

import android.content.Context;

import com.evtemex.activity.BaseActivity;
import com.evtemex.atlas.library.IBundleBase;
import com.evtemex.fragment.BaseContainerFragment;
import com.evtemex.im.CustomMessageInfoWrapper;

public interface IMBundle extends IBundleBase {

    /**
     * 步骤1：第一次初始化，初始化IM环境。
     */
    boolean firstInit();

    /**
     * 步骤2：第二次初始化。
     */
    void secondInit();

    /**
     * 步骤3：登录IM。
     */
    void logIn();

    void logOut();

    void startConversion(final BaseActivity toActivity,
                                    CustomMessageInfoWrapper customMessageInfoWrapper);

    /**
     * Listeners are registered against a Context, and both removal methods take only the Context,
     * so that Context is the handle for its listener.
     */
    void addUnReadListener(Context context, ConversationUnreadListener listener);

    void removeUnReadListener(Context context);

    void destroyUnReadListener(Context context);

    interface ConversationUnreadListener {
        /**
         * 会话未读数改变时被调用
         * @param unreadCount 当前未读消息数量
         */
        void onUnreadChange(int unreadCount);
    }

    /**
     * 获取IM主Fragment。
     */
    public BaseContainerFragment getIMFragment();
}
