/*
 * Shows one kind of message, chosen by an intent extra, as a paged pull-to-refresh list for the
 * logged-in user. Each request goes through a business object built with the shared handler, and
 * the handler then updates the shared messageInfos list and the adapter. Pulling down reloads from
 * cursor 0. Loading more passes the last message's id, and the onLoadMore flag tells the handler
 * whether to append or replace. A tap marks the message read and opens a screen chosen by its
 * template number. A long press asks for confirmation, then deletes and reloads.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.MessageAdapter;
import com.evtemex.business.ActivityMessagesBusiness;
import com.evtemex.business.DeleteMessageBusiness;
import com.evtemex.business.MessagesBusiness;
import com.evtemex.business.MtopTaobaoTaojieMessagesResponseData;
import com.evtemex.business.ReadMessageBusiness;
import com.evtemex.business.StoreMessagesBusiness;
import com.evtemex.business.datatype.MessageInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.model.MainMiaoTabPointManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.NeedLogin;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 我的消息
 */
@NeedLogin
public class MessageActivity extends ScrollActivity {

    /**
     * Page size sent with every list request; initial load, refresh, load-more and reload after
     * delete all use it.
     */
    private static final int pageSize = 20;
    private static final String myBasicRight = "我的专享";
    /**
     * Values for MESSAGE_TYPE; each selects which business class getMessages uses and which tab
     * point the handler resets.
     */
    public static final int SYSTEM_MESSAGE = 1;
    public static final int ACTIVITY_MESSAGE = 2;
    public static final int STORE_MESSAGE = 3;
    /**
     * Intent extra key read by handleIntent; a missing key inside a present bundle falls back to
     * SYSTEM_MESSAGE.
     */
    public final static String MESSAGE_TYPE = "MESSAGE_TYPE";
    /**
     * Id of the message picked by the last long press, kept so the confirm dialog's callback can
     * delete it later.
     */
    private long messageId;

    private TopBar topBar;
    private ListView mSimpleListView;
    private PullToRefreshListView mPullToRefreshListView;
    private MessageAdapter mMessageAdapter;
    private TextView mTextView;
    private View mEmptyView;
    private ImageView mImageView;
    /**
     * Stays 0 if the intent has no extras; 0 matches none of the three types, so getMessages then
     * sends no request and the title falls to the default branch.
     */
    private int messageType;
    private MessagesBusiness mMsgBusiness;
    private ActivityMessagesBusiness mActivityMsgBusiness;
    private StoreMessagesBusiness mStoreMessageBusiness;
    private DeleteMessageBusiness mDeleteMessageBusiness;
    private ReadMessageBusiness mReadMessageBusiness;
    /**
     * Backing list shared with MessageAdapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
    /**
     * Set true by load-more and false by refresh or reload; the success branch of the handler
     * reads it to append rather than replace, then clears it.
     */
    private boolean onLoadMore = false;
    private int curClickItemIndex = -1;  //当前点击的listitem的index
    private View curClickItemView; //用来更改点击消息的已读状态，隐藏小图标
    /**
     * Base URL plus a message-specific suffix, rebuilt on each tap for the templates that open the
     * H5 page.
     */
    private String stringUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base activity reads the setting during its own
        // setup.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Runs before handleIntent so any message type it puts into the intent is seen when
        // messageType is read.
        NavUrls.applyMessageTypeExtra(getIntent());
        handleIntent();
        initViews();
        // First page: cursor 0 with the type read just above, so handleIntent must run before this
        // call.
        getMessages(0, pageSize, messageType);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));

    }

    /**
     * Reads the message type only when extras exist; with no bundle the field keeps its default.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            messageType = bundle.getInt(MESSAGE_TYPE, SYSTEM_MESSAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getUTPageName() {
        return "Page_MyMsgs";
    }

    private void initViews() {

        topBar = (TopBar) findViewById(R.id.message_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        // Back arrow clears the unread-message flag before closing, the same as the hardware back
        // key in onKeyDown.
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(MessageActivity.this, "GoBack", new Properties());
                PersonalModel.getInstance().setHasUnreadMsg(false);
                finish();
            }
        });
        // STORE_MESSAGE and unknown types share the system title; only ACTIVITY_MESSAGE gets its
        // own.
        if (messageType == SYSTEM_MESSAGE) {
            topBar.setTitle("系统消息");
        } else if (messageType == ACTIVITY_MESSAGE) {
            topBar.setTitle("活动广播");
        } else if (messageType == STORE_MESSAGE) {
            topBar.setTitle("系统消息");
        } else {
            topBar.setTitle("系统消息");
        }

        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        // Both callbacks stop the refresh animation after a fixed one-second delay, whether or not
        // the request has answered by then.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared so the success handler replaces the list instead of appending to it.
                onLoadMore = false;
                getMessages(0, pageSize, messageType);
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                onLoadMore = true;
                // With an empty list or an empty last id no request is sent, but the spinner is
                // still stopped by the delayed message below.
                if (messageInfos.size() > 0) {
                    if (!TextUtils.isEmpty(messageInfos.get(messageInfos.size() - 1).id)) {
                        // The last loaded message's id is the paging cursor; for example, if the
                        // last item has id "1020", the next page is requested with msgId 1020.
                        getMessages(Long.parseLong(messageInfos.get(messageInfos.size() - 1).id), pageSize, messageType);
                    }
                }
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        mSimpleListView = mPullToRefreshListView.getRefreshableView();
        mMessageAdapter = new MessageAdapter(MessageActivity.this, messageInfos, messageType);

        // A dummy header is added before setAdapter and removed right after, so the list keeps the
        // header-aware adapter wrapper without showing an extra row.
        View view = new View(this);
        mSimpleListView.addHeaderView(view);
        mSimpleListView.setAdapter(mMessageAdapter);
        mSimpleListView.removeHeaderView(view);
        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);

        mMessageAdapter.setOnLongInformClickListener(new MessageAdapter.OnLongInformClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Stored for deleteMessage, which runs only if the user confirms in the dialog.
                messageId = Long.parseLong(messageInfos.get(position).id);
                showDeleteMessageDialog(getString(R.string.delete_message));
            }
        });

        mMessageAdapter.setOnInformClickListener(new MessageAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Saved so the read-success branch of the handler can hide this row's tag icon and
                // update its entry.
                curClickItemIndex = position;
                curClickItemView = view;
                Bundle bundle = new Bundle();
                // Sends the read request before navigating; the handler updates the row only when
                // the read succeeds.
                setMessageReadStatus(Long.valueOf(messageInfos.get(position).id));

                Properties properties = new Properties();
                properties.put("msgId", "" + messageInfos.get(position).id);
                sendUserTrack("MsgEnter", properties);

                // Picks the destination from the template number; each branch that needs an id or
                // URL first checks it is non-empty and does nothing otherwise.
                switch (messageInfos.get(position).messageTemplate) {
                    case 1: {
                        // Opens the sender's home page, and only when a sender id is present.
                        Intent intent = new Intent(MessageActivity.this, HomePageActivity.class);
                        if (!TextUtils.isEmpty(messageInfos.get(position).fromUserId)) {
                            intent.putExtra("trans_user_id_key", messageInfos.get(position).fromUserId);
                            startActivity(intent);
                        }
                        break;
                    }
                    case 2: {
                        // Templates 2 and 3 both open the feed detail for the feed whose id is
                        // outerId, owned by the current user.
                        Intent intent = new Intent(MessageActivity.this, FeedsDetailActivity.class);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            intent.putExtra("trans_feed_id", Long.valueOf(messageInfos.get(position).outerId));
                            intent.putExtra("trans_feed_user_id", PersonalModel.getInstance().getCurrentUserId());
                            startActivity(intent);
                        }
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(MessageActivity.this, FeedsDetailActivity.class);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            intent.putExtra("trans_feed_id", Long.valueOf(messageInfos.get(position).outerId));
                            intent.putExtra("trans_feed_user_id", PersonalModel.getInstance().getCurrentUserId());
                            startActivity(intent);
                        }
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(MessageActivity.this, FeedsDetailActivity.class);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            // outerId carries three underscore-separated numbers: "12_34_56" gives
                            // feedId 12, commentId 34 and commentUserId 56, and opens the detail
                            // scrolled to that comment.
                            String[] oids = messageInfos.get(position).outerId.split("_");
                            long feedId = Long.valueOf(oids[0]);
                            long commentId = Long.valueOf(oids[1]);
                            long commentUserId = Long.valueOf(oids[2]);
                            intent.putExtra("trans_feed_id", feedId);
                            intent.putExtra("trans_comment_id", commentId);
                            intent.putExtra("trans_feed_user_id", commentUserId);
                            intent.putExtra("trans_to_comment", true);
                            startActivity(intent);
                        }
                        break;
                    }
                    // Template 7 and the default case hand the message URL to the app's URL
                    // navigator.
                    case 7:
                        if (!TextUtils.isEmpty(messageInfos.get(position).url)) {
                            NavUtil.navigate(MessageActivity.this, messageInfos.get(position).url);
                        }
                        break;
                    case 8:
                        // The URL is the configured ticket page base with the message url
                        // appended; the message title becomes the H5 page title.
                        stringUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.PURCHASE_TICKET_PAGE, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).url)) {
                            Intent intent = new Intent();
                            stringUrl += messageInfos.get(position).url;
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intent.putExtras(bundle);
                            intent.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 9:
                        stringUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_STATUS_URL, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            Intent intent = new Intent();
                            // For example, outerId "789" gives the base order-status URL followed
                            // by "?orderId=789".
                            stringUrl += "?orderId=" + messageInfos.get(position).outerId;
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intent.putExtras(bundle);
                            intent.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 10://排队
                        // Declared at switch scope, so the later cases reassign this same variable
                        // instead of declaring a new one.
                        Intent intent = new Intent();
                        intent.setClass(MessageActivity.this, QueueShopRecordActivity.class);
                        startActivity(intent);
                        break;
                    // Opens the privilege screen directly; no message field is needed.
                    case 11://我的专享
                        intent = new Intent();
                        intent.setClass(MessageActivity.this, PrivilegeUserActivity.class);
                        startActivity(intent);
                        break;
                    case 12:
                        // Coupon detail: the configured base URL followed by the message url,
                        // shown in the H5 page.
                        stringUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.URL_COUPON_DETAL, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).url)) {
                            intent = new Intent();
                            stringUrl += messageInfos.get(position).url;
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intent.putExtras(bundle);
                            intent.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 13:
                        // Order page: the configured base URL followed directly by outerId, with
                        // no query key.
                        stringUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.TAOBAO_MOVIE_ORDER, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            intent = new Intent();
                            stringUrl += messageInfos.get(position).outerId;
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intent.putExtras(bundle);
                            intent.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 14:
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            // Opens the other detail screen for the feed id in outerId, owned by
                            // the current user.
                            intent = new Intent(MessageActivity.this, FangleDetailActivity.class);
                            intent.putExtra("trans_feed_id", Long.valueOf(messageInfos.get(position).outerId));
                            intent.putExtra("trans_feed_user_id", PersonalModel.getInstance().getCurrentUserId());
                            startActivity(intent);
                        }
                        break;

                    case 15:
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            intent = new Intent(MessageActivity.this, FangleDetailActivity.class);

                            // Same "feed_comment_user" layout as template 4, but opens the other
                            // detail screen at the comment.
                            String[] oids = messageInfos.get(position).outerId.split("_");
                            long feedId = Long.valueOf(oids[0]);
                            long commentId = Long.valueOf(oids[1]);
                            long commentUserId = Long.valueOf(oids[2]);

                            intent.putExtra("trans_feed_id", feedId);
                            intent.putExtra("trans_comment_id", commentId);
                            intent.putExtra("trans_feed_user_id", commentUserId);
                            intent.putExtra("trans_to_comment", true);
                            startActivity(intent);
                        }
                        break;

                    case 16:
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            intent = new Intent(MessageActivity.this, FangleDetailActivity.class);

                            // Template 16 repeats template 15: it splits outerId into feed,
                            // comment and comment-user ids and opens at the comment.
                            String[] oids = messageInfos.get(position).outerId.split("_");
                            long feedId = Long.valueOf(oids[0]);
                            long commentId = Long.valueOf(oids[1]);
                            long commentUserId = Long.valueOf(oids[2]);

                            intent.putExtra("trans_feed_id", feedId);
                            intent.putExtra("trans_comment_id", commentId);
                            intent.putExtra("trans_feed_user_id", commentUserId);
                            intent.putExtra("trans_to_comment", true);
                            startActivity(intent);
                        }
                        break;

                    // Any unlisted template, including 5 and 6, falls back to URL navigation when
                    // a url is present.
                    default:
                        if (!TextUtils.isEmpty(messageInfos.get(position).url)) {
                            NavUtil.navigate(MessageActivity.this, messageInfos.get(position).url);
                        }


                }
            }
        });

        // 清空相关字段
        messageInfos.clear();
        // Clears any earlier rows so the first response starts from an empty list.
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Destroys the previous request object of the same type before creating a new one, so each
     * type holds at most one live request. msgId 0 asks for the first page, and any other value
     * asks for the page after that message id.
     */
    private void getMessages(long msgId, int pageSize, int messageType) {
        if (messageType == SYSTEM_MESSAGE) {
            if (mMsgBusiness != null) {
                mMsgBusiness.destroy();
                mMsgBusiness = null;
            }

            // Only the system-message request sends the current user id; the other two send only
            // the page size and cursor.
            mMsgBusiness = new MessagesBusiness(handler, MessageActivity.this);
            mMsgBusiness.queryMessages(PersonalModel.getInstance().getCurrentUserId(), pageSize, msgId);
        } else if (messageType == ACTIVITY_MESSAGE) {
            if (mActivityMsgBusiness != null) {
                mActivityMsgBusiness.destroy();
                mActivityMsgBusiness = null;
            }

            mActivityMsgBusiness = new ActivityMessagesBusiness(handler, MessageActivity.this);
            mActivityMsgBusiness.loadMessages(pageSize, msgId);
        } else if (messageType == STORE_MESSAGE) {
            if (mStoreMessageBusiness != null) {
                mStoreMessageBusiness.destroy();
                mStoreMessageBusiness = null;
            }

            mStoreMessageBusiness = new StoreMessagesBusiness(handler, MessageActivity.this);
            mStoreMessageBusiness.loadMessages(pageSize, msgId);
        }
    }

    /**
     * Keeps at most one read request alive; its success callback updates the most recently clicked
     * row.
     */
    private void setMessageReadStatus(long msgid) {
        if (mReadMessageBusiness != null) {
            mReadMessageBusiness.destroy();
            mReadMessageBusiness = null;
        }

        mReadMessageBusiness = new ReadMessageBusiness(handler, MessageActivity.this);
        mReadMessageBusiness.readMessage(msgid);
    }

    //删除消息
    private void showDeleteMessageDialog(String strDes) {

        // Two-button confirm dialog; index 1 is the second button added, confirm, and only that
        // index triggers deletion.
        NoticeDialog uploadingDia = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int buttonIndex) {
                if (buttonIndex == 1) {
                    deleteMessage();
                }
            }

        });
        uploadingDia.setNoticeText(strDes);
        uploadingDia.addNoticeButton(getString(R.string.default_cancel));
        uploadingDia.addNoticeButton(getString(R.string.default_confirm));
        uploadingDia.show();

    }

    /**
     * Deletes the message saved by the long press. Success reloads the first page and failure
     * shows a toast, both through the handler.
     */
    private void deleteMessage() {
        Properties properties = new Properties();
        properties.put("msgId", "" + messageId);
        sendUserTrack("MsgDelete", properties);

        if (mDeleteMessageBusiness != null) {
            mDeleteMessageBusiness.destroy();
            mDeleteMessageBusiness = null;
        }

        mDeleteMessageBusiness = new DeleteMessageBusiness(handler, MessageActivity.this);
        mDeleteMessageBusiness.deleteMessage(PersonalModel.getInstance().getCurrentUserId(), messageId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDeleteMessageBusiness != null) {
            mDeleteMessageBusiness.destroy();
            mDeleteMessageBusiness = null;
        }

        if (mReadMessageBusiness != null) {
            mReadMessageBusiness.destroy();
            mReadMessageBusiness = null;
        }

        // Only the current type's list request is destroyed; getMessages is always called with
        // messageType, so no other type's request object is ever created.
        if (messageType == SYSTEM_MESSAGE) {
            if (mMsgBusiness != null) {
                mMsgBusiness.destroy();
                mMsgBusiness = null;
            }
        } else if (messageType == ACTIVITY_MESSAGE) {
            if (mActivityMsgBusiness != null) {
                mActivityMsgBusiness.destroy();
                mActivityMsgBusiness = null;
            }
        } else if (messageType == STORE_MESSAGE) {
            if (mStoreMessageBusiness != null) {
                mStoreMessageBusiness.destroy();
                mStoreMessageBusiness = null;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key clears the unread-message flag before closing, the same as the
        // top-bar arrow.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            PersonalModel.getInstance().setHasUnreadMsg(false);
            finish();
        }
        // Returns true for every key, so no key event reaches the superclass.
        return true;
    }

    /**
     * Receives the results of every business object created here, on the main thread, and
     * dispatches on msg.what.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 11052:
                        // A successful list load resets the matching main-tab point to 0.
                        if (messageType == SYSTEM_MESSAGE) {
                            MainMiaoTabPointManager.getInstance().setFourthTabPoint(0);
                        } else if (messageType == ACTIVITY_MESSAGE) {
                            MainMiaoTabPointManager.getInstance().setThirdTabPoint(0);
                        } else if (messageType == STORE_MESSAGE) {
                            MainMiaoTabPointManager.getInstance().setSellerMsgCount(0);
                        }

                        // For load-more, the page is appended to the current rows; for a refresh
                        // or reload, the rows are cleared and the no-more-data flag is reset
                        // first.
                        if (onLoadMore) {
                            onLoadMore = false;
                        } else {
                            messageInfos.clear();
                            mPullToRefreshListView.setNoMoreData(false);
                            mMessageAdapter.notifyDataSetChanged();
                        }

                        // The result object is expected in msg.obj, and its messages list is read
                        // without a null check.
                        MtopTaobaoTaojieMessagesResponseData data = (MtopTaobaoTaojieMessagesResponseData) msg.obj;
                        ArrayList<MessageInfo> tmpInfos = data.messages;
                        // A non-empty page is appended in order; an empty page marks the end of
                        // paging and shows the empty view with the empty-message text.
                        if (tmpInfos.size() > 0) {
                            for (int i = 0; i < tmpInfos.size(); i++) {
                                messageInfos.add(tmpInfos.get(i));
                            }
                            mMessageAdapter.notifyDataSetChanged();
                        } else {
                            mPullToRefreshListView.setNoMoreData(true);
                            mTextView.setText(getString(R.string.message_empty));
                            mSimpleListView.setEmptyView(mEmptyView);
                        }
                        break;
                    // List failure leaves current rows in place; the empty view, with the failure
                    // text, shows only when the list is empty.
                    case 11053:
                        mTextView.setText(getString(R.string.loading_failed));
                        mSimpleListView.setEmptyView(mEmptyView);
                        break;
                    // Shows the no-network text through the same empty view.
                    case 39313:
                        mTextView.setText(getString(R.string.no_net));
                        mSimpleListView.setEmptyView(mEmptyView);
                        break;
                    // After a delete, the list is reloaded from cursor 0 and replaced.
                    case 11072:
                        onLoadMore = false;
                        getMessages(0, pageSize, messageType);
                        break;
                    case 11073:
                        ViewUtil.showToast("删除消息失败");
                        break;
                    // Read success hides the tag icon on the last clicked row and marks its entry
                    // read; nothing happens if no row has been clicked yet.
                    case 11058:
                        if (curClickItemView != null) {
                            mImageView = (ImageView) curClickItemView.findViewById(R.id.messageTag);
                            mImageView.setVisibility(View.GONE);
                            messageInfos.get(curClickItemIndex).hasRead = "true";
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Logs a user-tracking event for this page with the given properties.
     */
    protected void sendUserTrack(String trackId, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, trackId, properties);
    }
}
