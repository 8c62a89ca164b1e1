/*
 * Shows one feed post as two stacked full-height pages inside a ScrollView: a web view loading the
 * passed URL on top and a pull-to-refresh comment list below. Intent extras supply the feed,
 * owner, mall and shop ids. refresh() reloads the page and queries the feed detail, whose result
 * replaces mFeedInfo and mCommentList; the like button, share menu and comment actions then read
 * those fields. Each action builds a business object around the shared handler, shows a progress
 * dialog, and handles its result codes in handleMessage. Successful changes go out as feed-changed
 * broadcasts and EventBus posts, and a local receiver keeps the like icon and count in step for
 * the same feed id.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.MShare;
import com.evtemex.MShareTool;
import com.evtemex.R;
import com.evtemex.adapter.FeedCommentAdapter;
import com.evtemex.business.DeleteCommentBusiness;
import com.evtemex.business.DeleteFeedBusiness;
import com.evtemex.business.LikeFeedBusiness;
import com.evtemex.business.QueryFeedDetailBusiness;
import com.evtemex.business.ReportCommentBusiness;
import com.evtemex.business.ReportFeedBusiness;
import com.evtemex.business.datatype.CommentInfo;
import com.evtemex.business.datatype.DeleteCommentParam;
import com.evtemex.business.datatype.DeleteFeedParam;
import com.evtemex.business.datatype.FeedDetailParam;
import com.evtemex.business.datatype.FeedDetailResult;
import com.evtemex.business.datatype.FeedInfo;
import com.evtemex.business.datatype.ReportCommentParam;
import com.evtemex.business.datatype.ReportFeedParam;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.CreateFeedCountChangedEvent;
import com.evtemex.eventbus.FeedScrollEvent;
import com.evtemex.eventbus.LikeFeedCountChangedEvent;
import com.evtemex.eventbus.ViewFeedEvent;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.UserInfoChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.BroadcastSender;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.SmartBarUtils;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.MJWebView;
import com.evtemex.view.ShareView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Acts as the click listener for the feed owner area, the pull-to-refresh listener for the comment
 * list, and the listener told when the progress dialog is cancelled.
 */
public class FeedsDetailActivity extends ScrollActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener,
        UIHelper.onDialogCancelListener {
    private static final String TAG = "FeedsDetailActivity";

    public static final String DESCRIPTOR = "com.umeng.share";
    public static final String KEY_TRANS_FEED_URL = "trans_feed_url";
    public static final String KEY_SHOP_ID = "shop_id";
    public static final String KEY_MALL_ID = "mall_id";
    public static final String KEY_TRANS_FEED_ID = "trans_feed_id";
    public static final String KEY_TRANS_FEED_USER_ID = "trans_feed_user_id";
    public static final String KEY_TRANS_TO_COMMENT = "trans_to_comment";
    public static final String KEY_TRANS_COMMENT_ID = "trans_comment_id";
    public static final String KEY_TRANS_IS_AUTO_OPEN_REPLAY = "trans_to_is_auto_open_reply";
    /**
     * A message code handled in handleMessage. When the editor is tapped on the web page it is
     * sent with a 200 ms delay, so the scroll to the comment page can begin first.
     */
    private static final int MAKE_COMMENT_MESSAGE = 1001;
    private static final int POI_TYPE_MALL = 1;
    private static final int POI_TYPE_SHOP = 4;
    /**
     * Of these tag types, only TAGS_TYPE_MARKET and TAGS_TYPE_STORE are compared, against
     * mFeedInfo.mallStoreType in onClick. Any other value opens the owner's home page.
     */
    private static final int TAGS_TYPE_MARKET = 1;
    private static final int TAGS_TYPE_BRAND = 2;
    private static final int TAGS_TYPE_TOPIC = 3;
    private static final int TAGS_TYPE_STORE = 4;

    //视图控件
    private ImageView mFeedLikeImg;
    private TextView mFeedEditor;
    private View mErrorView;
    private TextView mErrorTextView;
    private View mFeedBottom;
    private View mErrorClickLayout;


    private ShareView mShareView;
    private PullToRefreshListView mRefreshView;
    private ListView mCommentListView;


    //业务类
    private QueryFeedDetailBusiness mQueryFeedDetailBusiness;
    private ReportFeedBusiness mReportFeedBusiness;
    private LikeFeedBusiness mLikeFeedBusiness;
    private ReportCommentBusiness mReportCommentBusiness;
    private DeleteCommentBusiness mDeleteCommentBusiness;
    private DeleteFeedBusiness mDeleteFeedBusiness;

    //回传结果
    private FeedDetailResult mFeedDetailResult;
    private FeedInfo mFeedInfo;
    /**
     * Holds the comments from the latest detail query; requestDeleteComment indexes it with
     * mCommentCurrentOperation-style adapter positions.
     */
    private ArrayList<CommentInfo> mCommentList;
    private ArrayList<String> mImagesData;
    /**
     * The adapter's backing list. updateFeedDetailData clears it and copies mCommentList into it
     * in the same order, so an adapter position picks the same comment in both lists.
     */
    private ArrayList<CommentInfo> mCommentListData;
    private FeedCommentAdapter mCommentListAdap;

    //广播
    private BroadcastSender mBroadSender;

    private long mallId;
    private long shopId;
    private long mFeedId;
    private long mFeedUserId;
    private String url;
    private boolean mToComment = false;
    private boolean mIsAutoOpenReply = false;
    /**
     * -1 means the next comment is a plain comment. Any other value makes requestReportComment
     * send it as a reply to that user; it is reset after a successful comment or an empty reply
     * result.
     */
    private long mReplyToUserId = -1;
    private long mCommentId;


    /**
     * Set to the adapter position whose close button was tapped, then read by requestDeleteComment
     * once the user confirms.
     */
    private int mCurrentOperation = -1;

    //分享
    private MShare shareSdk;
    private MShareTool shareTool;
    private String mTitle = "很赞哦，你也看看～";
    /**
     * Height of each of the two pages. It starts as the full screen height and is recomputed in
     * onGlobalLayout. scrollToSecondPage scrolls by exactly this amount.
     */
    private int height;
    private boolean keyboardIsShow;
    private final String DETAIL_URL = "http://wapp.waptest.example/src/mj_post.html";
    /**
     * True once a detail result has been shown. Later failures then show only a toast instead of
     * replacing the page with the error view.
     */
    private boolean mPageInited = false;
    private boolean needRefresh = false;
    /**
     * Gates MAKE_COMMENT_MESSAGE. switchPageInfo sets it false whenever the page fails to load, so
     * the reply screen is not opened.
     */
    private boolean canSend = true;
    /**
     * 0 while the web page is shown and 1 on the comment page. Only scrollToFirstPage and
     * scrollToSecondPage set it.
     */
    private int currentPage = 0;
    /**
     * Set by the first global layout pass; until then scrollToSecondPage does nothing, because
     * height is not yet final.
     */
    private boolean isInitUI = false;
    private ViewGroup mWebContentLayout;
    private MJWebView mWebView;
    private ScrollView mScrollView;

    // 接收帖子变更广播，同步点赞状态
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.evtemex.feed.changed")) {
                LogUtil.logAuto(TAG, "Received action feed changed");
                int changedType = intent.getIntExtra("feed_changed_type", -1);
                // Broadcasts for other feeds are ignored. A missing id defaults to -1L, which
                // never matches a parsed feed id unless that id is itself -1.
                if (intent.getLongExtra("feed_changed_id", -1L) == mFeedId) {
                    if (mFeedInfo == null) {
                        LogUtil.logError(TAG, "mFeedInfo is null");
                    } else {
                        switch (changedType) {
                            // Code 4 marks the feed as liked, for example likeCount 7 becomes 8
                            // and the icon turns red. Code 5 below reverses it; other codes, such
                            // as 6 sent after each detail load, change nothing here.
                            case 4:
                                mFeedInfo.isLike = true;
                                mFeedInfo.likeCount = mFeedInfo.likeCount + 1;
                                mFeedLikeImg.setImageResource(R.drawable.like_feed_red);
                                break;
                            case 5:
                                mFeedInfo.isLike = false;
                                mFeedInfo.likeCount = mFeedInfo.likeCount - 1;
                                mFeedLikeImg.setImageResource(R.drawable.like_feed_gray);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                LogUtil.logAuto(TAG, "Received no right action");
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_detail);
        NavUrls.applyFeedTransWithUrlExtras(getIntent());
        parseIntentParams(getIntent().getExtras());
        initViews();
        initListView();
        initShareView();
        initImagesView();
        initRefreshView();
        initBroadcast();

        setDialogCancelListener(this);
        // Cleared on each new screen; updateDeleteFeed sets it true when this feed is deleted.
        GlobalVar.feedDeleted = false;
        refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance keeps its views. If the feed id or owner changes, everything is
        // reloaded. Otherwise the only action is to jump to the comments when the new intent asks
        // for it. The share menu keeps the delete or report choice made in onCreate.
        long oldFeedId = mFeedId;
        long oldFeedUserId = mFeedUserId;
        parseIntentParams(intent.getExtras());
        if(mFeedId != oldFeedId || mFeedUserId != oldFeedUserId) {
            refresh();
        } else {
            if(mToComment) {
                scrollToSecondPage();
                mToComment = false;
            }
        }
    }

    /**
     * Builds the analytics properties shared by most tracked actions: feed, mall, shop and owner
     * ids, each as a decimal string.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("feedId", "" + mFeedId);
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        properties.put("feedOwner", "" + mFeedUserId);
        return properties;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sends the page properties each time the screen returns, so they reflect ids changed
        // by onNewIntent.
        TBSUtil.updatePageProperties2(this, getCommonPropertie());
        if(needRefresh) {
            needRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests keep their listeners until here, so results still arrive while the screen is left.
        cancelRequest();
        cancelNeedEcodeRequest();
        cancelBroadcast();
        if(isImmersed()) {
            setStatusBarDark(true);
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        LogUtil.logAuto(TAG, "Enter onRefresh");
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshView.onRefreshComplete();
                scrollToFirstPage();
            }
        }.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        LogUtil.logAuto(TAG, "Enter onLoadMore");
    }

    /**
     * With a null bundle, every previous value is kept. Missing keys fall back to 0 or false, and
     * url to null, which the web view is then asked to load.
     */
    private void parseIntentParams(Bundle extras) {
        // 初始化参数
        if (extras != null) {
            mallId = extras.getLong(KEY_MALL_ID, 0);
            url = extras.getString(KEY_TRANS_FEED_URL);
            shopId = extras.getLong(KEY_SHOP_ID, 0);
            mFeedId = extras.getLong(KEY_TRANS_FEED_ID);
            mFeedUserId = extras.getLong(KEY_TRANS_FEED_USER_ID);
            mToComment = extras.getBoolean(KEY_TRANS_TO_COMMENT);
            mCommentId = extras.getLong(KEY_TRANS_COMMENT_ID);
            mIsAutoOpenReply = extras.getBoolean(KEY_TRANS_IS_AUTO_OPEN_REPLAY);
        }
    }


    /**
     * Detaches the detail-query and report-feed listeners and drops the objects. This runs in
     * onDestroy and when the progress dialog is cancelled.
     */
    private void cancelRequest() {
        if (mQueryFeedDetailBusiness != null) {
            mQueryFeedDetailBusiness.cancelListener();
            mQueryFeedDetailBusiness = null;
        }
        if (mReportFeedBusiness != null) {
            mReportFeedBusiness.cancelListener();
            mReportFeedBusiness = null;
        }
    }

    /**
     * Does the same for the like, comment, delete-comment and delete-feed requests. Each request
     * method also cancels its own previous instance before starting a new one, so at most one of
     * each kind is held.
     */
    private void cancelNeedEcodeRequest() {
        if (mLikeFeedBusiness != null) {
            mLikeFeedBusiness.cancelListener();
            mLikeFeedBusiness = null;
        }

        if (mReportCommentBusiness != null) {
            mReportCommentBusiness.cancelListener();
            mReportCommentBusiness = null;
        }

        if (mDeleteCommentBusiness != null) {
            mDeleteCommentBusiness.cancelListener();
            mDeleteCommentBusiness = null;
        }
        if (mDeleteFeedBusiness != null) {
            mDeleteFeedBusiness.cancelListener();
            mDeleteFeedBusiness = null;
        }
    }

    /**
     * Wires the top bar, like, share and comment controls. It captures the screen height as a
     * first value for height, before any layout pass has run.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, true);
        topBar.getIvRight().setText(R.string.topbar_refresh);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar's right item reloads both the web page and the feed detail and
                // returns to the first page.
                refresh();
            }
        });
        topBar.setTitle(getString(R.string.feed_detail_title));
        mFeedLikeImg = (ImageView) findViewById(R.id.iv_feed_like);
        //点击点赞
        findViewById(R.id.feed_like_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeedInfo != null) {
                    long feedOwnerId = mFeedInfo.tbUserId;
                    // Owners cannot like their own feed: the click is ignored when the current
                    // user is the feed owner, and also before any detail has loaded.
                    if(PersonalModel.getInstance().getCurrentUserId() != feedOwnerId){
                        long feedId = mFeedInfo.id;
                        // Asks for the opposite of the current state: 1 adds a like and 0 removes
                        // it. isLike itself is left alone until a broadcast reaches the receiver.
                        int likeResultFlag = mFeedInfo.isLike ? 0 : 1;
                        requestLikeOperation(feedId, feedOwnerId, likeResultFlag);

                        Properties properties = new Properties();
                        properties.put("shopId", "" + shopId);
                        properties.put("mallId", "" + mallId);
                        properties.put("feedId", "" + feedId);
                        properties.put("feedOwner", "" + feedOwnerId);
                        // Records the state the user is asking for, which is the negation of the
                        // current isLike.
                        properties.put("liked", "" + !mFeedInfo.isLike);
                        properties.put("likeCnt", "" + mFeedInfo.likeCount);
                        TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedLike", properties);
                    }
                }
            }
        });
        //点击分享
        findViewById(R.id.feed_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both an image and a description. Otherwise a toast says the post
                // has too little content.
                if(mFeedInfo != null && !TextUtils.isEmpty(mFeedInfo.pic) && !TextUtils.isEmpty(mFeedInfo.feedDesc)){
                    Properties properties = new Properties();
                    properties.put("feedId", "" + mFeedId);
                    TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedShare", properties);
                    String tempSuitedSizeImage = mFeedInfo.pic;
                    // For example, feed id 42 and owner 7 give
                    // "clmj/topic/fresh.html?feedId=42&&ownerId=7", which is appended to the
                    // environment's feed URL prefix.
                    String shareUrlPath = String.format("clmj/topic/fresh.html?feedId=%s&&ownerId=%s", "" + mFeedId ,mFeedInfo.tbUserId);
                    String shareUrl =
                            CommonUtil.getEnvValueOrDefault(ApiEnvEnum.FEED_URL_PREFIX, null) + shareUrlPath;
                    // Loads title, image, text and link into the share builder before the bottom
                    // menu opens, so every share target uses the same content.
                    shareSdk.title(mTitle).image(tempSuitedSizeImage).content(mFeedInfo.feedDesc).url(shareUrl);
                    // show bottom dialog instantly
                    mShareView.showBottomMenu();
                } else {
                    ViewUtil.showToast("帖子内容太少啦～，无法分享");
                }
            }
        });
        mFeedBottom = findViewById(R.id.feed_detail_bottom);
        //点击评论
        mFeedEditor = (TextView) findViewById(R.id.feed_detail_editor);
        mFeedEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the web page, the reply message is delayed 200 ms while the scroll view moves
                // to the comments. On the comment page it is sent at once. Either way,
                // handleMessage opens the reply screen only when canSend is true.
                if(currentPage == 0){
                    handler.sendEmptyMessageDelayed(MAKE_COMMENT_MESSAGE, 200L);
                } else{
                    handler.sendEmptyMessage(MAKE_COMMENT_MESSAGE);
                }
                if(currentPage == 0) {
                    scrollToSecondPage();
                }
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mWebContentLayout = (ViewGroup) findViewById(R.id.webview_container_layout);
        mWebView = (MJWebView) findViewById(R.id.webview);
        height = UIUtils.getScreenHeight((Context) this);
    }

    private void initRefreshView() {
        // Uses the height captured in initViews and the views from initListView, so it must run
        // after both.
        mWebContentLayout.getLayoutParams().height = height;
        mRefreshView.getLayoutParams().height = height;
        mErrorView = LayoutInflater.from(this).inflate(R.layout.layout_feed_error, null);
        mErrorTextView = (TextView) mErrorView.findViewById(R.id.tv_error);
        mErrorClickLayout = mErrorView.findViewById(R.id.feed_error_click_layout);
        mErrorClickLayout.setOnClickListener(new RetryOnClickListener());
        // Loads the URL here, and refresh() loads it again when onCreate finishes.
        mWebView.loadUrl(url);
        topBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every global layout pass. For example, a 1920 px screen with a 144
                // px top bar and a 120 px bottom bar gives 1656, minus the smart bar's height when
                // that bar is enabled. The scroll view and both pages are set to this value.
                height = UIUtils.getScreenHeight((Context) FeedsDetailActivity.this) -
                        topBar.getHeight() - mFeedBottom.getHeight();
                if(SmartBarUtils.isSmartBarEnabled()) {
                    height = height - (int)getResources().getDimension(R.dimen.smartbar_height);
                }
                mScrollView.getLayoutParams().height = height;
                mWebContentLayout.getLayoutParams().height = height;
                mRefreshView.getLayoutParams().height = height;
                mWebContentLayout.requestLayout();
                // From now on scrollToSecondPage is allowed to scroll.
                isInitUI = true;
            }
        });
    }

    private void initListView() {
        View headDetai = LayoutInflater.from(this).inflate(R.layout.layout_feed_comment_header, null);
        mRefreshView = (PullToRefreshListView)findViewById(R.id.feed_detail_list_view);
        mRefreshView.setOnRefreshListener(this);
        mCommentListView = mRefreshView.getRefreshableView();
        // The header is added with no data and as not selectable, so it sits above the comments
        // without acting as a list item.
        mCommentListView.addHeaderView(headDetai, null, false);
        mCommentListView.setDividerHeight(0);
        mCommentListView.setFocusable(false);
        mCommentListData = new ArrayList<CommentInfo>();
        mCommentListAdap = new FeedCommentAdapter(FeedsDetailActivity.this, mCommentListData);
        mCommentListView.setAdapter(mCommentListAdap);
        mCommentListAdap.setOnCloseClickListener(new FeedCommentAdapter.OnCloseClickListener() {
            @Override
            public void onClick(View view, int position) {
                LogUtil.logAuto(TAG,"On close clicked, position: "+position);
                // The position is kept until the confirm dialog answers; requestDeleteComment
                // resolves it against mCommentList.
                mCurrentOperation = position;
                showDeleteCommentDialog(getString(R.string.feed_detail_delete_comment_confirm));
            }
        });
        mCommentListAdap.setOnLogoClickListener(new FeedCommentAdapter.OnLogoClickListener() {
            @Override
            public void onClick(View view, int position) {
                LogUtil.logAuto(TAG,"On logo clicked, position: "+position);

                // Opens the commenter's home page, passing the user id as a long under
                // "trans_user_id_key".
                final CommentInfo commentInfo = mCommentListData.get(position);
                UserInfo tjUserDO = commentInfo.tjUserDO;
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key", tjUserDO.tbUserId);
                startActivity(intent);
                sendUserTrack("feed_comment_logo_clicked");

            }
        });


        mCommentListAdap.setOnReplyClickListener(new FeedCommentAdapter.OnReplyClickListener() {
            @Override
            public void onClick(View view, int position, long reUserId, String reNickName) {
                Intent intentReply = new Intent(FeedsDetailActivity.this, ReplyFeedsActivity.class);
                intentReply.putExtra("textForHint", "@" + reNickName);
                // Request code 100 is shared with the plain comment flow, so onActivityResult
                // treats replies and comments the same way. Only mReplyToUserId tells them apart.
                startActivityForResult(intentReply, 100);//通过startActivityForResult方法启动这个Activity
                overridePendingTransition(0,0);
                // Remembers whom the reply targets. requestReportComment reads it if the reply is
                // sent.
                mReplyToUserId = reUserId;
            }
        });

        mCommentListAdap.setOnNickNameClickListener(new FeedCommentAdapter.OnNickNameClickListener() {
            @Override
            public void onClick(View view, int position, UserInfo tjUserDO) {
                Intent intent = new Intent();
                intent.setClass(FeedsDetailActivity.this, HomePageActivity.class);
                intent.putExtra("trans_user_id_key", tjUserDO.tbUserId);
                startActivity(intent);
                sendUserTrack("feed_comment_logo_clicked");
            }
        });

        mRefreshView.hideHeaderLayoutHide();
        mRefreshView.setFrition(6f);
    }


    private void initShareView() {
        shareSdk = new MShare(this);
        shareTool = new MShareTool();
        mShareView = new ShareView(this, shareSdk, shareTool);
        // The owner gets a delete entry in the share menu and everyone else gets a report entry.
        // The choice uses the owner id from the intent, not from the loaded feed.
        if (mFeedUserId == PersonalModel.getInstance().getCurrentUserId()) {
            shareTool.setFlagThree(true);
            mShareView.setOnDeleteClickListener(new ShareView.OnDeleteClickListener() {
                @Override
                public void onClick() {
                    LogUtil.logAuto(TAG,"On delete clicked");
                    TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedDelete", getCommonPropertie());
                    showDeleteFeedDialog(getString(R.string.feed_detail_delete_feed_confirm));
                }
            });
        } else {
            shareTool.setFlagTwo(true);
            mShareView.setOnReportClickListener(new ShareView.OnReportClickListener() {
                @Override
                public void onClick() {
                    LogUtil.logAuto(TAG,"On report clicked");
                    TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedReport", getCommonPropertie());
                    showReportFeedDialog(getString(R.string.feed_detail_report_feed_confirm));
                }
            });
        }
    }

    private void initImagesView() {
        mImagesData = new ArrayList<String>();
    }


    private void initBroadcast() {
        mBroadSender = new BroadcastSender(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtemex.feed.changed");
        // Registers with the local broadcast manager for feed-changed actions only.
        // cancelBroadcast removes it in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void cancelBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Queries the feed as seen by the current user. The response arrives in handleMessage as codes
     * 80034 to 80037.
     */
    private void requestFeedDetail() {
        FeedDetailParam param = new FeedDetailParam();
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.feedOwnerUserId = mFeedUserId;
        if (mQueryFeedDetailBusiness != null) {
            mQueryFeedDetailBusiness.cancelListener();
            mQueryFeedDetailBusiness = null;
        }
        // Any earlier query is detached first, so only the newest response updates the page.
        mQueryFeedDetailBusiness = new QueryFeedDetailBusiness(handler, FeedsDetailActivity.this);
        mQueryFeedDetailBusiness.queryFeedDetail(param);
        showProgressDialog(getString(R.string.is_loding));
    }

    /**
     * Needs mFeedInfo and mCommentList to be set, which the 80034 branch does just before calling
     * it.
     */
    private void updateFeedDetailData() {
        int commentSize;

        // Sends code 6 for this feed after every successful load. The receiver here ignores that
        // code.
        mBroadSender.sendFeedChangedBroadcast(6, mFeedId);

        // 点赞
        if (mFeedInfo.isLike) {
            mFeedLikeImg.setImageResource(R.drawable.like_feed_red);
        } else {
            mFeedLikeImg.setImageResource(R.drawable.like_feed_gray);
        }

        commentSize = mCommentList.size();
        mCommentListData.clear();
        if (commentSize > 0) {
            for (int i = 0; i < commentSize; i++) {
                mCommentListData.add(mCommentList.get(i));
            }
            switchPageInfo(true, null);
        } else {
            // With no comments, the error view shows the "no comment" text. canSend is passed as
            // true, so the user can still write the first comment.
            switchPageInfo(false, true, getString(R.string.feed_detail_no_comment));
        }
        mCommentListAdap.notifyDataSetChanged();
        // Honours the intent's request to open at the comments only once per load. An auto-open
        // reply also requires that request.
        if(mToComment) {
            scrollToSecondPage();
            mToComment = false;
            if(mIsAutoOpenReply) {
                // Goes through the editor's click listener, so the reply screen opens by way of
                // MAKE_COMMENT_MESSAGE.
                mFeedEditor.performClick();
                mIsAutoOpenReply = false;
            }
        }
    }

    /**
     * The userId argument is the feed owner's id; the current user is looked up here. Results
     * arrive as codes 80030 to 80033.
     */
    private void requestLikeOperation(long feedId, long userId, int operateResult) {
        if (mLikeFeedBusiness != null) {
            mLikeFeedBusiness.cancelListener();
            mLikeFeedBusiness = null;
        }
        mLikeFeedBusiness = new LikeFeedBusiness(handler, this);
        long currentUserId = PersonalModel.getInstance().getCurrentUserId();
        mLikeFeedBusiness.likeFeed(currentUserId, feedId, operateResult, userId);
        showProgressDialog("");
    }


    /**
     * Sends the editor text as a comment on this feed, or as a reply when mReplyToUserId is set.
     * Results arrive as codes 80038 to 80040.
     */
    private void requestReportComment() {
        ReportCommentParam param = new ReportCommentParam();
        param.fromUserId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.feedOwnerUserId = mFeedUserId;
        param.comment = mFeedEditor.getText().toString();
        // isReply is 0 with no toUserId for a plain comment, or 1 with toUserId for a reply.
        if(mReplyToUserId == -1) {
            param.isReply = 0;
        } else {
            param.isReply = 1;
            param.toUserId = mReplyToUserId;
        }
        //如果已经向服务器发送过请求了，取消上一次的请求
        if (mReportCommentBusiness != null) {
            mReportCommentBusiness.cancelListener();
            mReportCommentBusiness = null;
        }
        mReportCommentBusiness = new ReportCommentBusiness(handler, FeedsDetailActivity.this);

        mReportCommentBusiness.reportComment(param);

        showProgressDialog("");

        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        properties.put("feedId", "" + mFeedId);
        properties.put("feedOwner", "" + mFeedUserId);
        TBSUtil.ctrlClickedWithLocation(this, "FeedComment", properties);
    }

    /**
     * After a successful comment, this clears the draft and the reply target and hides the
     * keyboard. It then sends code 2 for this feed and queries the detail again so the new comment
     * appears.
     */
    private void updateReportComment() {
        mFeedEditor.setText("");
        mReplyToUserId = -1;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFeedEditor.getWindowToken(), 0);
        sendEventUserTrack(MiaojieStatistic.Event.feed_comment_added);
        // 评论成功发广播
        mBroadSender.sendFeedChangedBroadcast(2, mFeedId);

        // 更新列表
        requestFeedDetail();

        mToComment = false;
    }

    private void requestDeleteComment() {
        // Precondition: mCurrentOperation must be a valid index into mCommentList. It is set from
        // the adapter position, which matches because the adapter list is a same-order copy.
        // Results arrive as codes 80041 to 80043.
        DeleteCommentParam param = new DeleteCommentParam();

        param.feedId = mFeedId;
        // 按图索骥
        param.commentId = mCommentList.get(mCurrentOperation).id;
        // 当前登录的用户
        param.deleteUserId = PersonalModel.getInstance().getCurrentUserId();

        if (mDeleteCommentBusiness != null) {
            mDeleteCommentBusiness.cancelListener();
            mDeleteCommentBusiness = null;
        }
        mDeleteCommentBusiness = new DeleteCommentBusiness(handler, FeedsDetailActivity.this);
        mDeleteCommentBusiness.deleteComment(param);
        showProgressDialog("");
    }


    /**
     * Tracks the deletion, sends code 3 for this feed, and reloads the detail so the list drops
     * the comment.
     */
    private void updateDeleteComment() {
        sendEventUserTrack(MiaojieStatistic.Event.feed_comment_deleted);

        // 删除评论成功发广播
        mBroadSender.sendFeedChangedBroadcast(3, mFeedId);

        // 更新列表
        requestFeedDetail();
    }

    /**
     * Deletes this feed by id. Results arrive as 80050 or 80051.
     */
    private void requestDeleteFeed() {
        DeleteFeedParam param = new DeleteFeedParam();
        param.feedId = mFeedId;

        if (mDeleteFeedBusiness != null) {
            mDeleteFeedBusiness.cancelListener();
            mDeleteFeedBusiness = null;
        }
        mDeleteFeedBusiness = new DeleteFeedBusiness(handler, FeedsDetailActivity.this);
        mDeleteFeedBusiness.deleteFeed(param);
        showProgressDialog("");
    }

    /**
     * Marks the feed as deleted globally and sends code 1 for it. It then closes the share menu,
     * where delete was chosen, and leaves the screen.
     */
    private void updateDeleteFeed() {
        GlobalVar.feedDeleted = true;
        sendEventUserTrack(MiaojieStatistic.Event.feed_deleted);
        // 新鲜事删除广播
        mBroadSender.sendFeedChangedBroadcast(1, mFeedId);
        mShareView.dismiss();
        finish();
    }

    private void requestReportFeed() {
        // Needs a loaded mFeedInfo. This holds on the usual path, because the share menu only
        // opens after a detail has loaded. The description joins id, owner and text, for example
        // "feedId:42 | OwnerId:7 | feedDesc:hello".
        String deslayerSrting = "feedId:" + mFeedInfo.id + " | OwnerId:" + mFeedInfo.tbUserId + " | feedDesc:" + mFeedInfo.feedDesc;
        ReportFeedParam param = new ReportFeedParam();
        param.subject = getString(R.string.feed_detail_rep_subject);
        param.description = deslayerSrting;
        param.productId = 154;
        param.productType = 0;
        param.source = "android";
        if (mReportFeedBusiness != null) {
            mReportFeedBusiness.cancelListener();
            mReportFeedBusiness = null;
        }
        mReportFeedBusiness = new ReportFeedBusiness(handler, FeedsDetailActivity.this);
        mReportFeedBusiness.reportFeed(param);
        showProgressDialog("");
    }

    private void updateReportFeed() {
        sendEventUserTrack(MiaojieStatistic.Event.feed_report);
        mShareView.dismiss();
    }

    /**
     * Buttons are added cancel first, then confirm. Only buttonId 1 starts the deletion; any other
     * id starts nothing. The two dialogs below follow the same pattern.
     */
    private void showDeleteFeedDialog(String noticeString) {
        NoticeDialog nd = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View noticeDialog, int buttonId) {
                LogUtil.logAuto(TAG,"On notice dialog button clicked, index:"+buttonId);
                switch (buttonId) {
                    case 1:
                        requestDeleteFeed();
                        break;
                }
            }
        });
        nd.setNoticeText(noticeString);
        nd.addNoticeButton(getString(R.string.default_cancel));
        nd.addNoticeButton(getString(R.string.default_confirm));
        nd.show();
    }

    private void showReportFeedDialog(String noticeString) {
        NoticeDialog nd = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View noticeDialog, int buttonId) {
                LogUtil.logAuto(TAG,"On notice dialog button clicked, index:"+buttonId);
                switch (buttonId) {
                    case 1:
                        requestReportFeed();
                        break;
                }
            }
        });
        nd.setNoticeText(noticeString);
        nd.addNoticeButton(getString(R.string.default_cancel));
        nd.addNoticeButton(getString(R.string.default_confirm));
        nd.show();
    }

    private void showDeleteCommentDialog(String noticeString) {
        NoticeDialog nd = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View noticeDialog, int buttonId) {
                LogUtil.logAuto(TAG,"On notice dialog button clicked, index:"+buttonId);
                switch (buttonId) {
                    case 1:
                        requestDeleteComment();
                        break;
                }
            }
        });
        nd.setNoticeText(noticeString);
        nd.addNoticeButton(getString(R.string.default_cancel));
        nd.addNoticeButton(getString(R.string.default_confirm));
        nd.show();
    }

    private void pointToHeaderArea() {
        mCommentListView.setSelectionFromTop(0, 0);
    }

    /**
     * Scrolls the list to the comment named by mCommentId, 10 px below the top. For example, a
     * match at index 3 selects position 3, and a match at index 0 is moved to 1. If there is no
     * id, or no match, it selects position 2.
     */
    private void pointToCommentArea() {
        boolean find = false;
        int position = 0;
        if(mCommentId != 0) {
            if(mCommentList != null && mCommentList.size() > 0){
                for(int i=0; i<mCommentList.size(); i++) {
                    if(mCommentList.get(i).id == mCommentId) {
                        find = true;
                        position = i;
                        if(position == 0) {
                            position = 1;
                        }
                        break;
                    }
                }
            }
            if(find) {
                mCommentListView.setSelectionFromTop(position, 10);
            } else {
                mCommentListView.setSelectionFromTop(2, 10);
            }
        } else {
            mCommentListView.setSelectionFromTop(2, 10);
        }
    }

    /**
     * On success, this clears any empty or error view and shows the bottom bar. On failure, it
     * shows the error view with failureStr. Either way, the progress dialog is dismissed and
     * canSend takes isCommentable.
     */
    private void switchPageInfo(boolean isload, boolean isCommentable, String failureStr) {
        if (isload) {
            mPageInited = true;
            mCommentListView.setEmptyView(null);
            mFeedBottom.setVisibility(View.VISIBLE);
            refreshFailureView(false, null);
        } else {
            mPageInited = false;
            refreshFailureView(true, failureStr);
        }
        canSend = isCommentable;
    }

    /**
     * Lets commenting follow load success, so every failure given through this overload also
     * blocks the reply screen.
     */
    private void switchPageInfo(boolean isload, String failureStr) {
        switchPageInfo(isload, isload, failureStr);
    }

    /**
     * The error view becomes the list's empty view only when shown, and is detached otherwise.
     * Both paths dismiss the progress dialog.
     */
    private void refreshFailureView(boolean visible, String failureStr) {
        if (visible) {
            mRefreshView.setEmptyView(mErrorView);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(failureStr);
        } else {
            mErrorView.setVisibility(View.GONE);
            mRefreshView.setEmptyView(null);
        }
        dismissProgressDialog();
    }

    /**
     * Runs on success while isLike still holds the old state. A liked feed therefore sends code 5,
     * meaning unlike, and an unliked one sends code 4.
     */
    private void updateLikeFeedData() {
        // 更新广播通知
        if (mFeedInfo.isLike) {
            sendEventUserTrack(MiaojieStatistic.Event.feed_like_deleted);
            mBroadSender.sendFeedChangedBroadcast(5, mFeedId);
        } else {
            sendEventUserTrack(MiaojieStatistic.Event.feed_like_added);
            mBroadSender.sendFeedChangedBroadcast(4, mFeedId);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;
        Properties properties = getCommonPropertie();
        // Every message, including MAKE_COMMENT_MESSAGE, first closes any progress dialog left by
        // the pending request.
        dismissProgressDialog();

        switch (msg.what) {
            case MAKE_COMMENT_MESSAGE :
                // Passes the current draft so the reply screen can continue it. The result returns
                // to onActivityResult with request code 100.
                if(canSend) {
                    intent = new Intent(FeedsDetailActivity.this, ReplyFeedsActivity.class);
                    intent.putExtra("text", mFeedEditor.getText().toString());
                    startActivityForResult(intent, 100);
                    overridePendingTransition(0, 0);//让窗口切换的时候没有动画效果
                }
                break;
            /******** 无网络 ********/
            case 39313:
                // A network failure after the page has loaded only shows a toast. Before that, it
                // replaces the page with the error view and blocks commenting.
                if(mPageInited) {
                    ViewUtil.showToast(getString(R.string.no_net));
                } else {
                    switchPageInfo(false, getString(R.string.no_net));
                }
                break;

            /******** 点赞 ********/
            case 80030:
                LogUtil.logAuto(TAG,"Like feed success");
                // isLike is still the pre-request state here, so true means a like was removed.
                // The user's like counter is decreased, and increased in the other case.
                if(mFeedInfo.isLike){
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_success));
                    PersonalModel.getInstance().countLikeFeedMinus();
                } else{
                    PersonalModel.getInstance().countLikeFeedPlus();
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_success));
                }
                // Posts the new state and count. For example, a liked feed with 5 likes posts
                // false and 4, a liked feed with 0 likes stays at 0, and an unliked feed with 5
                // likes posts true and 6.
                EventBus.getDefault().post(new LikeFeedCountChangedEvent(mFeedInfo.id, !mFeedInfo.isLike,
                        mFeedInfo.isLike ? (mFeedInfo.likeCount - 1 >= 0 ? mFeedInfo.likeCount - 1 : 0) : mFeedInfo.likeCount + 1));
                updateLikeFeedData();
                break;
            case 80031:
                LogUtil.logAuto(TAG,"Like feed error");
                if(mFeedInfo.isLike){
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                } else {
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                }
                break;
            case 80032:
                LogUtil.logAuto(TAG,"Like feed no data");
                if(mFeedInfo.isLike){
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                } else {
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                }
                break;
            case 80033:
                LogUtil.logAuto(TAG,"Like feed deleted");
                if (mFeedInfo.isLike) {
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_deleted));
                } else {
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_deleted));
                }
                // The feed no longer exists, so the screen closes after the toast.
                finish();
                break;

            /******** 获取详情 ********/
            case 80034:
                LogUtil.logAuto(TAG,"Getted feed detail success");
                // Stores the whole result before switchPageInfo and updateFeedDetailData read
                // mFeedInfo and mCommentList.
                mFeedDetailResult = (FeedDetailResult) msg.obj;
                mFeedInfo = mFeedDetailResult.feed;
                mCommentList = mFeedDetailResult.comments;
                // updateFeedDetailData may call switchPageInfo again, to show the empty-comment
                // view when the list is empty.
                switchPageInfo(true, null);
                updateFeedDetailData();
                EventBus.getDefault().post(new ViewFeedEvent(mFeedInfo.id, mFeedInfo.viewCount, mFeedInfo.commentCount));
                TBSUtil.updatePageProperties2(this, properties);
                break;
            case 80035:
                LogUtil.logAuto(TAG, "Getted feed Detail error");
                // The error and no-data results behave the same way: a toast when the page is
                // already shown, otherwise a full failure view.
                if(mPageInited) {
                    ViewUtil.showToast(getString(R.string.feed_detail_getting_failed));
                } else {
                    switchPageInfo(false, getString(R.string.feed_detail_getting_failed));
                }
                break;
            case 80036:
                LogUtil.logAuto(TAG, "Getted feed detail no data");
                if(mPageInited) {
                    ViewUtil.showToast(getString(R.string.feed_detail_getting_failed));
                } else {
                    switchPageInfo(false, getString(R.string.feed_detail_getting_failed));
                }
                break;
            case 80037:
                LogUtil.logAuto(TAG,"Getted feed detail deleted");
                // A deleted feed always replaces the page with the failure view, even if it had
                // loaded before.
                switchPageInfo(false, getString(R.string.feed_detail_has_deleted));

                break;

            /******** 添加评论 ********/
            case 80038:
                LogUtil.logAuto(TAG, "Report comment success");
                ViewUtil.showToast(getString(R.string.feed_detail_add_comment_success));
                // Clears the draft and reloads the detail so the new comment shows.
                updateReportComment();
                break;
            case 80039:
                LogUtil.logAuto(TAG, "Report comment error");
                ViewUtil.showToast(getString(R.string.feed_detail_add_comment_failed));
                break;
            case 80040:
                LogUtil.logAuto(TAG, "Report comment no data");
                ViewUtil.showToast(getString(R.string.feed_detail_add_comment_failed));
                break;

            /******** 删除评论 ********/
            case 80041:
                LogUtil.logAuto(TAG, "Delete comment success");
                ViewUtil.showToast(getString(R.string.feed_detail_del_comment_success));
                TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedCommentDeleted", properties);
                // Broadcasts the change and reloads the list without the deleted comment.
                updateDeleteComment();
                break;
            case 80042:
                LogUtil.logAuto(TAG, "Delete comment error");
                ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));
                break;
            case 80043:
                LogUtil.logAuto(TAG,"Delete comment no data");
                ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));
                break;


            /******** 删除帖子 ********/
            case 80050:
                LogUtil.logAuto(TAG,"Delete feed success");
                ViewUtil.showToast(getString(R.string.feed_detail_del_feed_success));
                TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedDeleteDone", properties);
                // Decreases the user's created-feed count and posts the change before
                // updateDeleteFeed finishes the activity.
                PersonalModel.getInstance().createFeedCountMinus();
                EventBus.getDefault().post(new CreateFeedCountChangedEvent(mFeedId, true));
                updateDeleteFeed();
                break;
            case 80051:
                LogUtil.logAuto(TAG,"Delete feed error");
                ViewUtil.showToast(getString(R.string.feed_detail_del_feed_failed));
                break;

            /******** 举报帖子 ********/
            case 80054:
                LogUtil.logAuto(TAG,"Report feed success");
                ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_success));
                TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedReportDone", properties);
                updateReportFeed();
                break;
            case 80055:
                LogUtil.logAuto(TAG,"Report feed error");
                ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_failed));
                break;
            case 80056:
                LogUtil.logAuto(TAG,"Report feed repetitive");
                // The server refused a repeat report of this feed, and only a toast is shown.
                ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_repetitive));
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Commits a named statistic event carrying only the feed and owner ids. sendUserTrack below
     * records a control click that also includes mall and shop ids.
     */
    private void sendEventUserTrack(MiaojieStatistic.Event event) {
        Properties properties = new Properties();
        properties.put("feedId", "" + String.valueOf(mFeedId));
        properties.put("feedOwner", "" + String.valueOf(mFeedUserId));
        TBSUtil.commitEvent(this, event, properties);
    }

    private void sendUserTrack(String eventCode) {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        properties.put("feedId", "" + String.valueOf(mFeedId));
        properties.put("feedOwner", "" + String.valueOf(mFeedUserId));
        TBSUtil.ctrlClickedWithLocation(this, eventCode, properties);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (data != null) {
                    String text = data.getStringExtra("text");
                    if (!TextUtils.isEmpty(text)) {
                        mFeedEditor.setText(text);
                        if (data.getBooleanExtra("send", false)) {
                            requestReportComment();
                        }
                    } else {
                        mReplyToUserId = -1;
                    }
                } else {
                    mReplyToUserId = -1;
                }
                break;
        }
        // 需要调用sdk内部的onActivityResult方法
        shareSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogCancel() {
        cancelRequest();
        cancelNeedEcodeRequest();
        if(!mPageInited) {
            refreshFailureView(true, getString(R.string.cancel_request));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.feed_common_logo:
                break;
            case R.id.feed_common_user:
                if (mFeedInfo != null) {
                    if (mFeedInfo.mallStoreType == TAGS_TYPE_MARKET) {
                        intent.setClass(getBaseContext(), MallHomeActivity.class);
                        intent.putExtra("mall_id_key", mFeedInfo.mallStoreOutId);
                        intent.putExtra("shop_type", 2);
                    } else if (mFeedInfo.mallStoreType == TAGS_TYPE_STORE) {
                        intent.setClass(getBaseContext(), ShopDetailActivity.class);
                        intent.putExtra("shop_id_key", mFeedInfo.mallStoreOutId);
                        intent.putExtra("shop_type", 3);
                    } else {
                        intent.setClass(getBaseContext(), HomePageActivity.class);
                        intent.putExtra("trans_user_id_key", String.valueOf(mFeedInfo.tbUserId));
                    }
                    startActivity(intent);
                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    properties.put("shopId", "" + shopId);
                    properties.put("feedId", "" + mFeedInfo.id);
                    properties.put("userId", "" + mFeedUserId);
                    properties.put("feedOwner", "" + mFeedInfo.tbUserId);
                    TBSUtil.ctrlClickedWithLocation(FeedsDetailActivity.this, "FeedOwner", properties);
                }
                break;
        }
    }

    /**
     * Reloads the web page and the feed detail and returns to the first page. It is called from
     * onCreate, from the top bar, and from onNewIntent when the feed changes.
     */
    private void refresh() {
        mWebView.loadUrl(url);
        requestFeedDetail();
        scrollToFirstPage();
    }

    /**
     * The retry button on the error view queries the detail again, without reloading the web page
     * or scrolling.
     */
    class RetryOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.logAuto(TAG,"Enter onRefresh");
            requestFeedDetail();
        }
    }

    private void scrollToFirstPage() {
        mScrollView.smoothScrollTo(0, 0);
        currentPage = 0;
    }

    /**
     * Scrolls down by one page height to show the comments. It does nothing before the first
     * layout pass, so an early request leaves currentPage at 0.
     */
    private void scrollToSecondPage() {
        if(isInitUI) {
            mScrollView.smoothScrollTo(0, height);
            currentPage = 1;
        }
    }

    /**
     * Only sets needRefresh, which onResume clears.
     */
    public void onEvent(UserInfoChangedEvent e) {
        needRefresh = true;
    }

    /**
     * Moves to the comment page, subject to the same isInitUI check as other calls.
     */
    public void onEvent(FeedScrollEvent e) {
        scrollToSecondPage();
    }

}
