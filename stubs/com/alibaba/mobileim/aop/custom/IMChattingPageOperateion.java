package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

/**
 * Stand-in for the OpenIM kit's chatting-page behaviour customization (not served by any
 * registry): the defaults leave each event to the kit (false), send nothing on opening and name
 * the contact by its show name, or its user id.
 */
public abstract class IMChattingPageOperateion {
    protected final Pointcut pointcut;

    public IMChattingPageOperateion(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
    }

    public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
    }

    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        return false;
    }

    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isDefaultCreate) {
        return null;
    }

    public String getShowName(YWConversation conversation) {
        IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        return contact.getShowName() != null ? contact.getShowName() : contact.getUserId();
    }

    public String getTipsForSendingMsgToBlackContact(Fragment fragment, YWConversation conversation) {
        return null;
    }
}
