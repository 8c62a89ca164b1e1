/*
 * A blank, short-lived activity. After ImNavUrls adjusts the intent, it opens a chat with the user
 * id found in the chat_target_userid extra, if that id is non-empty.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evtemex.im.ConversationHelper;
import com.evtemex.nav.ImNavUrls;

/**
 * 空Activity
 */
public class NavBlankActivity extends FragmentActivity {
    public static final String CHAT_TARGET_USERID = "chat_target_userid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImNavUrls.moveTbNickToChatTarget(getIntent());
        openChatWindowIfNecessary();
    }

    /**
     * finish is called whether a chat opened, the extras were missing, or an exception was caught
     * and printed, so this screen does not stay open.
     */
    private void openChatWindowIfNecessary() {
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if(extras != null){
                String userId = extras.getString(CHAT_TARGET_USERID);
                if(!TextUtils.isEmpty(userId)) {
                    ConversationHelper.getInstance().openChatting(this,userId);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        finish();
    }

}
