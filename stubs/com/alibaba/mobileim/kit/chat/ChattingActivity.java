package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;

/**
 * Stand-in for the OpenIM kit's chat screen (not served by any registry): a plain page for one
 * conversation of a signed-in kit (YWIMKit.getChattingActivityIntent). It makes the chat page
 * customizations bound in AdviceBinder and calls their hooks: the title, the page's lifecycle,
 * the contact's shown name, the message sent on opening, custom message rows with their clicks and
 * long clicks, and the bubble backgrounds. It lists the conversation's messages and sends the
 * typed text into the conversation, which keeps it; there is no IM server, so no reply comes.
 */
public class ChattingActivity extends FragmentActivity {
    public static final String EXTRA_USER_ID = "chatting_user_id";
    public static final String EXTRA_CONVERSATION_ID = "chatting_conversation_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }

    /** The chat page; the customizations get it as their Fragment and their Pointcut. */
    public static class ChattingFragment extends Fragment implements Pointcut {
        private YWIMKit mKit;
        private YWConversation mConversation;
        private IMChattingPageUI mUI;
        private IMChattingPageOperateion mOperation;
        private FrameLayout mCustomViewArea;
        private LinearLayout mRows;
        private final Runnable mShowMessages = new Runnable() {
            @Override
            public void run() {
                showMessages();
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            Intent intent = getActivity().getIntent();
            mKit = YWIMKit.getIMKit(intent.getStringExtra(EXTRA_USER_ID));
            mConversation = mKit.getIMCore().getConversationService()
                    .getConversationByConversationId(intent.getStringExtra(EXTRA_CONVERSATION_ID));
            mUI = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);
            if (mUI == null) {
                mUI = new IMChattingPageUI(this) {
                };
            }
            mOperation = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, this);
            if (mOperation == null) {
                mOperation = new IMChattingPageOperateion(this) {
                };
            }

            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            if (!mUI.needHideTitleView(this, mConversation)) {
                View title = mUI.getCustomTitleView(this, context, inflater, mConversation);
                if (title == null) {
                    TextView plainTitle = new TextView(context);
                    plainTitle.setText(mOperation.getShowName(mConversation));
                    title = plainTitle;
                }
                page.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            mCustomViewArea = new FrameLayout(context);
            page.addView(mCustomViewArea);

            ScrollView scroll = new ScrollView(context);
            mRows = new LinearLayout(context);
            mRows.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(mRows);
            page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout inputBar = new LinearLayout(context);
            final EditText input = new EditText(context);
            inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = input.getText().toString();
                    if (!TextUtils.isEmpty(text.trim())) {
                        sendText(text);
                        input.setText("");
                    }
                }
            });
            inputBar.addView(send);
            page.addView(inputBar);
            return page;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mUI.onActivityCreated(savedInstanceState, this, mConversation);
            if (savedInstanceState == null) {
                boolean isNew = mConversation.getMessageLoader().getLoadedList().isEmpty();
                String text = mOperation.messageToSendWhenOpenChatting(this, mConversation);
                if (!TextUtils.isEmpty(text)) {
                    sendText(text);
                }
                YWMessage message = mOperation.ywMessageToSendWhenOpenChatting(this, mConversation, isNew);
                if (message != null) {
                    mConversation.sendMessage(message);
                }
            }
            mConversation.addChangeListener(mShowMessages);
            showMessages();
        }

        @Override
        public void onResume() {
            super.onResume();
            mUI.onResume(this, mConversation);
            mCustomViewArea.removeAllViews();
            View customView = mKit.getCustomView();
            if (customView != null) {
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                mCustomViewArea.addView(customView);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mConversation.removeChangeListener(mShowMessages);
            mUI.onDestroy(this, mConversation);
        }

        private void sendText(String text) {
            mConversation.sendMessage(new YWMessage(mConversation.getConversationId(),
                    mKit.getUserContext().getUserId(), new YWMessageBody(text), false));
        }

        /** One row a message: the user's own on the right, the contact's on the left under its name. */
        private void showMessages() {
            Context context = getActivity();
            mRows.removeAllViews();
            for (final YWMessage message : mConversation.getMessageLoader().getLoadedList()) {
                boolean mine = mKit.getUserContext().getUserId().equals(message.getAuthorUserId());
                if (!mine) {
                    TextView name = new TextView(context);
                    name.setText(mOperation.getShowName(mConversation));
                    mRows.addView(name);
                }
                View row = message.isCustom() ? mOperation.getCustomMessageView(this, message) : null;
                int background;
                if (row != null) {
                    background = mine ? mUI.getRightCustomMsgBackgroundResId(mConversation)
                            : mUI.getLeftCustomMsgBackgroundResId(mConversation);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOperation.onCustomMessageClick(ChattingFragment.this, message);
                        }
                    });
                    row.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mOperation.onCustomMessageLongClick(ChattingFragment.this, message);
                            return true;
                        }
                    });
                } else {
                    TextView text = new TextView(context);
                    text.setText(message.getMessageBody().getContent());
                    row = text;
                    background = mine ? mUI.getRightTextMsgBackgroundResId() : mUI.getLeftTextMsgBackgroundResId();
                }
                if (background != 0) {
                    row.setBackgroundResource(background);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = mine ? Gravity.END : Gravity.START;
                mRows.addView(row, params);
            }
        }
    }
}
