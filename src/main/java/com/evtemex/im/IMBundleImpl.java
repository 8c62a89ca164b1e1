package com.evtemex.im;

import android.content.Context;

import com.evtemex.activity.BaseActivity;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.fragment.BaseContainerFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The IM bundle: CommonApplicationFake.initImBundle loads it by name and registers it as the
 * IMBundle service. IM login follows the app login; chats are opened through ConversationHelper.
 */
public class IMBundleImpl implements IMBundle {
    private final Map<Context, ConversationUnreadListener> unreadListeners =
            new WeakHashMap<Context, ConversationUnreadListener>();

    public IMBundleImpl() {
    }

    @Override
    public ArrayList<String> getInitDependency() {
        return new ArrayList<String>();
    }

    /**
     * The IM stand-in needs no environment set up.
     */
    @Override
    public boolean firstInit() {
        return true;
    }

    @Override
    public void secondInit() {
    }

    @Override
    public void logIn() {
        IMLoginHelper.getInstance().logIn();
    }

    @Override
    public void logOut() {
        IMLoginHelper.getInstance().logOut();
    }

    /**
     * Opens the conversation with the wrapper's user.
     */
    @Override
    public void startConversion(BaseActivity toActivity, CustomMessageInfoWrapper customMessageInfoWrapper) {
        if (customMessageInfoWrapper != null) {
            ConversationHelper.getInstance().openChatting(toActivity, customMessageInfoWrapper.tbUserName,
                    customMessageInfoWrapper);
        }
    }

    /**
     * The listener hears changes of the unread count while it is added; the IM stand-in receives
     * no messages, so the count does not change.
     */
    @Override
    public void addUnReadListener(Context context, ConversationUnreadListener listener) {
        synchronized (unreadListeners) {
            unreadListeners.put(context, listener);
        }
    }

    @Override
    public void removeUnReadListener(Context context) {
        synchronized (unreadListeners) {
            unreadListeners.remove(context);
        }
    }

    @Override
    public void destroyUnReadListener(Context context) {
        removeUnReadListener(context);
    }

    /**
     * The IM stand-in has no conversation list screen.
     */
    @Override
    public BaseContainerFragment getIMFragment() {
        return null;
    }
}
