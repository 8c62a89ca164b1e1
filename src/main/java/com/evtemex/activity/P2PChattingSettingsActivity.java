/*
 * Runs the settings screen for a one-to-one chat: it shows the peer's avatar, name, description
 * and badge, lets the user block or unblock the peer, and lets the user clear the chat history.
 * onCreate runs initData, which reads the intent, profile fields and IM services, and then
 * initViews, which builds the views from those fields. The block toggle and the clear-record row
 * share one bottom confirmation menu. operationType records which action its "yes" button should
 * run, while unblocking runs at once without confirmation. isBlocked is read when views are built
 * and is changed afterwards only by the success callbacks of the contact service.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.evtemex.R;
import com.evtemex.db.entity.TjUserInfoDaoManager;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.im.IMLoginHelper;
import com.evtemex.im.TjUserInfoEntity;
import com.evtemex.im.UserProfileHelper;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class P2PChattingSettingsActivity extends ScrollActivity {

    private static final String TAG = P2PChattingSettingsActivity.class.getSimpleName();
    public static final String KEY_TB_NICK_NAME = "tb_nick_name";
    public static final String KEY_CONVERSATION_ID = "conversation_id";

    private IYWContactService contactService;
    private String tbNickName;
    /**
     * Holds the last blocked state confirmed by the contact service. The toggle listener reads
     * this, not the new checked value, to decide whether to block or unblock.
     */
    public boolean isBlocked = false;
    private ToggleButton togBtn;
    private CircleImageView headView;
    private TextView nameView;
    private ImageView starView;
    private TextView userInfoView;
    private String tjUserName;
    private String headPicUrl;
    private String userDesc;
    private TopBar topBar;
    private YWConversation conversation;
    private YWIMKit ywimKit;
    private TjUserInfoDaoManager daoManager;
    private BottomMenu bottomMenu;
    /**
     * These are the two values of operationType. Its default of 0 equals operation_block, and the
     * confirm handler treats any value other than operation_block as a request to clear messages.
     */
    private static final int operation_block = 0;
    private static final int operation_clean_msg = 1;
    private int operationType = 0;
    /**
     * This stays 0 when neither the profile cache nor the database has an entry for the nick.
     * onClick treats 0 as "no profile" and then does not open the home page.
     */
    private long tjUserId;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p2p_chatting_settings);

        // The order matters: initViews reads contactService, tbNickName and the profile fields
        // that initData sets.
        initData();
        initViews();
    }

    @Override
    public String getUTPageName() {
        return "Page_MTalkSettings";
    }

    private void initData() {
        ywimKit = IMLoginHelper.getInstance().getIMKit();

        // When no IM kit is available, contactService and conversation stay null, and the blocking
        // and clearing paths then skip their service calls.
        if (ywimKit != null) {
            contactService = ywimKit.getIMCore().getContactService();
        }

        daoManager = TjUserInfoDaoManager.getInstance();

        Intent intent = this.getIntent();
        tbNickName = intent.getStringExtra(KEY_TB_NICK_NAME);
        // The in-memory cache is checked first, and the database is queried only on a cache miss.
        // If both miss, the profile fields stay null or 0 and the views keep their layout
        // defaults.
        if (UserProfileHelper.userInfoCache.get(tbNickName) != null) {
            UserProfileHelper.UserInfo userInfo = UserProfileHelper.userInfoCache.get(tbNickName);
            headPicUrl = userInfo.getAvatarPath();
            tjUserName = userInfo.tjUserNick;
            userDesc = userInfo.userInfo;
            tjUserId = userInfo.tjUserId;
            userType = userInfo.userType;
        } else {
            TjUserInfoEntity len = this.daoManager.queryByTbUsername(tbNickName);
            if (len != null) {
                headPicUrl = len.getHeadPicUrl();
                tjUserId = len.getTjUserId();
                tjUserName = len.getTjUserNick();
                userDesc = len.getUserInfo();
                userType = len.getUserType();
            }
        }

        String conversationId = intent.getStringExtra(KEY_CONVERSATION_ID);
        if (ywimKit != null) {
            conversation = ywimKit.getIMCore().getConversationService().getConversationByConversationId(conversationId);
        }
    }

    private void initViews() {
        // The bottom menu is built first because SwitchShield and onClick look up its hint view
        // and show it.
        initBottomMenu();

        topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        // Clicks on the left top-bar item go to onClick, which finishes the activity.
        topBar.getIvLeftParent().setOnClickListener(this);
        topBar.setTitle(getString(R.string.chat_setting_title));

        togBtn = (ToggleButton) this.findViewById(R.id.togbtn);
        findViewById(R.id.clear_msg_record).setOnClickListener(this);

        // 黑名单
        if (contactService != null) {
            // The blocked state is checked against the configured app key, with null as the
            // fallback when no key is configured.
            isBlocked = contactService.isBlackContact(tbNickName, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null));
        }
        // The checked state is set before the listener is attached, so this initial value does not
        // trigger SwitchShield.
        togBtn.setChecked(isBlocked);
        // The background drawable is managed by hand: after a toggle it changes only in the block
        // and unblock success callbacks, not when the checked state changes.
        togBtn.setBackgroundResource(isBlocked ? R.drawable.ic_toggle_btn_checked : R.drawable.ic_toggle_btn_unchecked);

        togBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Marks the pending action as block, so that a later "yes" in the shared menu adds
                // the contact to the blacklist.
                operationType = operation_block;
                // The direction comes from isBlocked. With isBlocked false the confirm menu opens;
                // with isBlocked true an unblock request is sent right away.
                if (isBlocked) {
                    SwitchShield(false);
                } else {
                    SwitchShield(true);
                }
            }
        });

        headView = (CircleImageView) this.findViewById(R.id.head);
        if (!TextUtils.isEmpty(headPicUrl)) {
            headView.setImageUrl(headPicUrl);
        }
        nameView = (TextView) this.findViewById(R.id.name);
        if (!TextUtils.isEmpty(tjUserName)) {
            nameView.setText(tjUserName);
        }
        userInfoView = (TextView) this.findViewById(R.id.description);
        if (!TextUtils.isEmpty(userDesc)) {
            // The description is shown after a localized label prefix.
            userInfoView.setText(getString(R.string.homepage_personal_info) + userDesc);
        }
        starView = (ImageView) this.findViewById(R.id.star);
        // The badge is hidden by default. Only userType 2 (red drawable) or 3 (blue drawable)
        // makes it visible.
        starView.setVisibility(View.GONE);
        if (userType == 2) {
            starView.setImageResource(R.drawable.ic_talent_red);
            starView.setVisibility(View.VISIBLE);
        } else if (userType == 3) {
            starView.setImageResource(R.drawable.ic_talent_blue);
            starView.setVisibility(View.VISIBLE);
        }
        this.findViewById(R.id.user_info_area).setOnClickListener(this);
    }

    /**
     * Inflates one menu with yes and cancel buttons that both actions reuse. Callers set the hint
     * text before showing it.
     */
    private void initBottomMenu() {
        View view = this.getLayoutInflater().inflate(R.layout.menu_chatting, null);
        bottomMenu = new BottomMenu(this);
        bottomMenu.addBottomMenu(view);
        Button yes = (Button) view.findViewById(R.id.yes);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Blocks only when the pending action is block and a contact service exists.
                // Otherwise it deletes the messages, but only if a conversation exists.
                if (operationType == operation_block && contactService != null) {
                    Properties properties = new Properties();
                    // The empty-string concatenation keeps the value non-null, giving "null" when
                    // the name is missing, because Properties, being a Hashtable, rejects null
                    // values.
                    properties.put("userNick", "" + tjUserName);
                    TBSUtil.ctrlClickedWithLocation(P2PChattingSettingsActivity.this, "MsgMuteConfirm", properties);
                    contactService.addBlackContact(tbNickName, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null), new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            // The returned contact is used only for the log line.
                            IYWContact iwxContact = (IYWContact) result[0];
                            YWLog.i(TAG, "加入黑名单成功, id = " + iwxContact.getUserId() + ", appkey = " + iwxContact.getAppKey());
                            // From now on a toggle change takes the unblock path.
                            isBlocked = true;
                            if (togBtn != null) {
                                togBtn.setBackgroundResource(R.drawable.ic_toggle_btn_checked);
                            }
                            toast(getString(R.string.shield_success));
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // On failure the error is only logged, and isBlocked and the toggle
                            // drawable stay as they were.
                            YWLog.i(TAG, "加入黑名单失败，code = " + code + ", info = " + msg);
                        }
                    });
                } else if (conversation != null) {
                    Properties properties = new Properties();
                    properties.put("userNick", "" + tjUserName);
                    TBSUtil.ctrlClickedWithLocation(P2PChattingSettingsActivity.this, "MsgsDeleteConfirm", properties);
                    conversation.getMessageLoader().deleteAllMessage();
                }

                // The menu is dismissed right after the request is issued; block results arrive
                // later through the callbacks.
                bottomMenu.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the menu and leaves the toggle's checked state as the
                // user set it.
                bottomMenu.dismiss();
            }
        });
    }

    /**
     * With true it shows the confirmation menu with the block hint and sends no request. With
     * false it sends the unblock request immediately, but only when a contact service exists.
     */
    private void SwitchShield(boolean isShield) {
        if (isShield) {
            TextView textView = (TextView) bottomMenu.getWindowMenu().findViewById(R.id.hint);
            textView.setText(R.string.shield_msg_check_hint);
            Properties properties = new Properties();
            properties.put("userNick", "" + tjUserName);
            TBSUtil.ctrlClickedWithLocation(this, "MsgMute", properties);
            bottomMenu.showBottomMenu();
        } else {
            if (contactService != null) {
                Properties properties = new Properties();
                properties.put("userNick", "" + tjUserName);
                TBSUtil.ctrlClickedWithLocation(this, "MsgMuteCancel", properties);
                contactService.removeBlackContact(tbNickName, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null), new IWxCallback() {

                    @Override
                    public void onError(int code, String info) {
                        YWLog.i(TAG, "移除黑名单失败，code = " + code + ", info = " + info);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(Object... result) {
                        // Resets the state so that the next toggle change opens the block
                        // confirmation again.
                        isBlocked = false;
                        if (togBtn != null) {
                            togBtn.setBackgroundResource(R.drawable.ic_toggle_btn_unchecked);
                        }
                        IYWContact iwxContact = (IYWContact) result[0];
                        toast(getString(R.string.cancel_shield_succss));
                        YWLog.i(TAG, "移除黑名单成功,  id = " + iwxContact.getUserId() + ", appkey = " + iwxContact.getAppKey());
                    }
                });
            }
        }
    }

    /**
     * Handles the three click targets registered in initViews: the back item, the clear-record row
     * and the user info area.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_parent) {
            TBSUtil.ctrlClickedWithLocation(this, "GoBack", new Properties());
            this.finish();
        } else if (v.getId() == R.id.clear_msg_record) {
            if (conversation != null) {
                // The action is marked as clearing, and the menu opened, only when a conversation
                // exists, so the "yes" handler then has something to delete.
                operationType = operation_clean_msg;
                if (bottomMenu != null) {
                    TextView textView = (TextView) bottomMenu.getWindowMenu().findViewById(R.id.hint);
                    textView.setText(R.string.delete_chatting_record);
                    Properties properties = new Properties();
                    properties.put("userNick", "" + tjUserName);
                    TBSUtil.ctrlClickedWithLocation(this, "MsgsDelete", properties);
                    bottomMenu.showBottomMenu();
                }
            }
        } else if (v.getId() == R.id.user_info_area) {
            // A zero id means no profile was loaded, so the click is ignored.
            if (tjUserId != 0) {
                Properties properties = new Properties();
                properties.put("userNick", "" + tjUserName);
                TBSUtil.ctrlClickedWithLocation(this, "UserEnter", properties);
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                // The home page receives the id as a decimal string, for example 12345 becomes
                // "12345".
                intent.putExtra("trans_user_id_key", String.valueOf(tjUserId));
                this.startActivity(intent);
            }
        }
    }
}
