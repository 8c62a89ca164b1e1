/*
 * Displays one feed post with its comments in a pull-to-refresh list, and handles liking,
 * commenting, replying, mentions, sharing, reporting and deleting. onCreate builds the top bar,
 * two list headers and the comment adapter, then initData reads the intent extras and calls
 * requestFeedDetail. Each request runs through a Business object that reports to mHandler, whose
 * switch on msg.what sends results into the update methods that fill the headers and the list.
 * Share, like, report and delete read mFangleInfo, so they need a loaded post. The reply-target
 * fields set by click handlers are read later by requestReportComment when a draft is sent.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.evtemex.MShare;
import com.evtemex.MShareTool;
import com.evtemex.R;
import com.evtemex.adapter.FreshPictureAdapter;
import com.evtemex.adapter.LineIconsAdapter;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.DeleteCommentBusiness;
import com.evtemex.business.DeleteFeedBusiness;
import com.evtemex.business.GetFreshThingCommentsBusiness;
import com.evtemex.business.LikeFeedBusiness;
import com.evtemex.business.MtopTaoboaTaojieGetFreshThingDetailV3ResponseData;
import com.evtemex.business.QueryFangleDetailBusiness;
import com.evtemex.business.ReportCommentBusiness;
import com.evtemex.business.ReportFeedBusiness;
import com.evtemex.business.datatype.CommentInfo;
import com.evtemex.business.datatype.DeleteCommentParam;
import com.evtemex.business.datatype.DeleteFeedParam;
import com.evtemex.business.datatype.FangleDetailParam;
import com.evtemex.business.datatype.FreshThingCommentsResult;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.business.datatype.PromotionInfo;
import com.evtemex.business.datatype.ReportCommentParam;
import com.evtemex.business.datatype.ReportFeedParam;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.CreateFreshCountChangedEvent;
import com.evtemex.eventbus.FreshUpdateEvent;
import com.evtemex.eventbus.LikeNewFreshCountChangedEvent;
import com.evtemex.im.CustomMessageInfoWrapper;
import com.evtemex.logger.Logger;
import com.evtemex.model.FreshAtModels;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.UserInfoChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.FastCopyTextView;
import com.evtemex.ui.view.HeartAnimationView;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.LinkMovementClickMethod;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.PriceTextView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.FreshHelper;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.LineIconsLayout;
import com.evtemex.view.ShareView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FangleDetailActivity extends ScrollActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener, LineIconsLayout.OnMoreClickListener {
    private static final String TAG = "FangleDetailActivity";
    private static final int POI_TYPE_MALL = 1;
    /**
     * Compared with userType of both the post author and each comment author; a match shows the
     * talent badge next to the name.
     */
    private static final int USER_TYPE_STAR = 2;
    private static final int POI_TYPE_SHOP = 4;
    private static final int TALENT_TYPE_NORMAL = 1;
    /**
     * Talent type that selects the blue badge; a star user with any other talent type gets the red
     * badge.
     */
    private static final int TALENT_TYPE_EMPLOYEES = 2;

    public static final String KEY_MALL_ID = "mall_id";
    public static final String KEY_SHOP_ID = "shop_id";
    /**
     * Intent extra keys read in parseIntentParams. The feed id and owner id together decide in
     * initData whether the detail must be reloaded.
     */
    public static final String KEY_TRANS_FANGLE_ID = "trans_feed_id";
    public static final String KEY_TRANS_FANGLE_USER_ID = "trans_feed_user_id";
    public static final String KEY_TRANS_TO_COMMENT = "trans_to_comment";
    public static final String KEY_TRANS_COMMENT_ID = "trans_comment_id";
    public static final String KEY_TRANS_IS_AUTO_OPEN_REPLAY = "trans_to_is_auto_open_reply";
    /**
     * Tag codes that getQuanView matches against each comma-separated entry of the POI promotions
     * attribute; any other code produces no icon.
     */
    public static final String SHOP_ATTRIBUTE_TAG_TYPE_QUAN = "0";
    public static final String SHOP_ATTRIBUTE_TAG_TYPE_EXPIRENCE = "1";

    /**
     * Values of mLikeOperationType. OPERATION_LIKE is set when the viewer has not liked the post
     * and OPERATION_UNLIKE when they have; updateCommentLikeInfoArea sets it, and a successful
     * like response flips it.
     */
    private static final int OPERATION_LIKE = 0;
    private static final int OPERATION_UNLIKE = 1;

    /**
     * Starts from the intent, then each detail load overwrites it with the post's mallId. It is
     * passed to the reply and mention screens and to the picture adapter's tracking data.
     */
    private long mallId;

    private long shopId;
    private long storeId;
    private String tbUserName;
    private String storeName;

    /**
     * Identify the post being shown. initData compares them with their previous values to choose
     * between a full reload and a scroll to the comments.
     */
    private long mFeedId;
    private long mFeedUserId;

    /**
     * Latest detail response. Its freshThing becomes mFangleInfo, and its liker, promotion and
     * comment lists replace the fields below.
     */
    private MtopTaoboaTaojieGetFreshThingDetailV3ResponseData mFangleDetailResult;
    private FreshThingsInfo mFangleInfo;
    /**
     * Likers shown in the header row. Each detail load replaces the list, and the like-count event
     * handler edits it in place by inserting or removing the current user.
     */
    private ArrayList<UserInfo> mLikeListData;
    private ArrayList<PromotionInfo> mPromotionInfo;
    /**
     * Comments in display order. They must stay index-aligned with mCommentListAdap, because
     * requestDeleteComment looks up an entry here by the row's adapter position.
     */
    private ArrayList<CommentInfo> mCommentList;

    private View mFeedBottom;

    /**
     * 底部编辑区域
     */
    private EditText mFeedEditor;
    private Button mSendBtn;
    private CheckBox mEmojiView;
    private ImageView mForwardView;

    /**
     * View holder kept as the tag of each comment row, so a recycled row reuses its looked-up
     * views instead of calling findViewById again.
     */
    public static class CommentHolder {
        CircleImageView userPic;
        FastCopyTextView userName;
        FastCopyTextView commentContent;
        FastCopyTextView commentTime;
        ImageView commentStar;
        View bottomLine;
        LinearLayout repliesLayout;
    }

    /**
     * 用户信息区域
     */
    private CircleImageView mFixedUserPhoto;
    private ImageView mFixedUserStar;
    private TextView mFixedUserNick;
    private TextView mFixedTalentTitle;
    private View mFixedTaleentDivider;
    private TextView mFixedFangleTime;
    private View topicTagArea;
    private TextView topicTagView;
    private TextView viewCountView;

    /**
     * 评论区域
     */
    private TextView mFeedCommentNum;

    private ListViewAdapter<CommentInfo> mCommentListAdap;

    private TextView floatFeedCommentNum;

    private TextView mFangleContent;

    /**
     * Set from the intent or after a comment is posted. Whoever scrolls to the comment area resets
     * it to false, so the jump happens once.
     */
    private boolean mToComment = false;

    /**
     * When true together with a non-empty comment list, pointToCommentArea jumps to the last row
     * instead of a chosen comment, and then clears the flag.
     */
    private boolean mIsToLastComment = false;

    private PullToRefreshListView mRefreshView;
    private ListView mCommentListView;
    private View mEmptyView;

    /**
     * Id of the comment or reply the editor draft belongs to; -1 means a top-level comment.
     * Tapping the same target again keeps the draft, and jumpToReply discards it when the user
     * switches back to a plain comment.
     */
    private long mCurrentReplyCommentId = -1;

    /**
     * Parent comment id that requestReportComment sends as attach_comment_id, only when above 0.
     * Tapping the editor resets it to -1 so the draft becomes a top-level comment.
     */
    private long mCurrentCommentId = -1;

    private boolean mIsAutoOpenReply = false;
    /**
     * Comment to scroll to, taken from the intent. parseIntentParams gives 0 when the extra is
     * absent, and pointToCommentArea reads 0 as no target.
     */
    private long mCommentId = -1;

    private TextView noCommentHintView;

    /**
     * Adapter position picked from a row's delete menu; requestDeleteComment uses it to index
     * mCommentList.
     */
    private int mCurrentOperation = -1;

    /**
     * 分享控制
     */
    private ShareView mShareView;
    private MShare shareSdk;
    private MShareTool shareTool;
    private String mTitle = "很赞哦，你也看看～";

    private LineIconsLayout mLikeListView;
    private LineIconsAdapter mLikeListAdap;

    private int mLikeOperationType;

    /**
     * True after a detail load succeeds. Later load failures then only show a toast instead of
     * replacing the page with the failure state.
     */
    private boolean mPageInited = false;
    /**
     * Set by the UserInfoChangedEvent handler and consumed in onResume, so the nick update waits
     * until the screen is visible again.
     */
    private boolean needRefresh = false;

    private FreshAtModels mFreshAtModels;

    /**
     * 喜欢区域
     */
    private TextView noLikeHintView;
    private ImageView likeStatusView;
    private TextView likedCountView;
    private View likeOperateView;
    private int homeTopBarAlpha;
    private int mHightlightColor;
    private int likeListMargin;
    private int likeOperateViewWidth;
    /**
     * Becomes true once the first layout pass has measured the like button while likers exist.
     * Until then, resetLikerArea hands users to the adapter only from the layout callback.
     */
    private boolean likeListWidthHasFixed = false;

    private HeartAnimationView heartAnimationView;

    /**
     * 比价展示头部
     */
    private View mPromotionArea;
    private MJUrlImageView promotionPicView;
    private TextView promotionNameView;
    private PriceTextView promotionOrigPriceView;
    private TextView promotionCurPriceView;
    private TextView promotionTimeView;

    private View mCommentCountArea;

    /**
     * 商店展示头部
     */
    private View mPoiInfoArea;
    private View mShopInfoArea;
    private MJUrlImageView shopPicView;
    private TextView shopNameView;
    private TextView shopAddressView;
    private LinearLayout poiTagInfoView;

    private InsideGridView mPicViews;

    private ViewGroup h5Layout;

    private MJUrlImageView h5Image;

    private TextView h5Text;

    /**
     * 用户信息区域
     */
    private View mFixedUserInfoArea;

    private View mFeedHeader;

    private GetFreshThingCommentsBusiness mGetCommentsBusiness;
    private QueryFangleDetailBusiness mQueryFangleDetailBusiness;
    private DeleteFeedBusiness mDeleteFeedBusiness;
    private ReportFeedBusiness mReportFeedBusiness;
    private ReportCommentBusiness mReportCommentBusiness;
    private DeleteCommentBusiness mDeleteCommentBusiness;
    private LikeFeedBusiness mLikeFeedBusiness;

    /**
     * One listener shared by every comment row; it reads the clicked comment from the view's tag
     * rather than holding a position.
     */
    private OnCommentClickListener onCommentClickListener = new OnCommentClickListener();

    /**
     * User being replied to, or -1 for a plain comment. requestReportComment maps -1 to isReply 0,
     * and any other value to isReply 1 with toUserId.
     */
    private long mReplyToUserId = -1;
    /**
     * Gates both sending and opening the reply editor. It is false after a failed initial load and
     * true after any successful load.
     */
    private boolean canSend = true;

    /**
     * Parses gmtModified for comment sorting. A value not in this pattern makes the comparator
     * treat that pair as equal.
     */
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Order matters here. The header views must exist before initListView adds them, and the share
     * objects must exist before a detail response reaches updateShareView. The loading dialog
     * shown here is dismissed by the first message mHandler handles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangle_detail);
        NavUrls.applyFeedTransExtras(getIntent());
        initViews();

        initUserInfoArea();

        initListHeader();

        initListView();

        initShareView();

        showProgressDialog(getString(R.string.is_loding));

        setDialogCancelListener(this);

        // Reset on each creation; updateDeleteFeed sets it to true after a successful delete.
        GlobalVar.feedDeleted = false;

        initData(getIntent());
    }

    /**
     * The author block is inflated on its own and added by initListView as the first list header,
     * so it scrolls together with the comments.
     */
    private void initUserInfoArea() {
        mCommentCountArea = findViewById(R.id.comment_count_area);
        mFixedUserInfoArea = LayoutInflater.from(this).inflate(R.layout.fangle_detail_userinfo, null);
        mFixedUserInfoArea.findViewById(R.id.user_info_layout).setOnClickListener(this);

        mFixedUserPhoto = (CircleImageView) mFixedUserInfoArea.findViewById(R.id.user_photo);
        mFixedUserStar = (ImageView) mFixedUserInfoArea.findViewById(R.id.user_star);
        mFixedUserNick = (TextView) mFixedUserInfoArea.findViewById(R.id.user_nick);
        mFixedTalentTitle = (TextView) mFixedUserInfoArea.findViewById(R.id.user_title);
        mFixedTaleentDivider = mFixedUserInfoArea.findViewById(R.id.talent_time_divier);
        mFixedFangleTime = (TextView) mFixedUserInfoArea.findViewById(R.id.time);
        topicTagArea = mFixedUserInfoArea.findViewById(R.id.topic_tag);
        topicTagView = (TextView) mFixedUserInfoArea.findViewById(R.id.istopic_hint);
        viewCountView = (TextView) mFixedUserInfoArea.findViewById(R.id.view_count);
    }

    /**
     * A new intent for the existing instance goes straight to initData. It is not stored with
     * setIntent, so getIntent keeps returning the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        initData(intent);
    }

    /**
     * Builds a new Properties for every tracking call, so callers can add keys without affecting
     * each other. Ids are stored as strings, and topic fields appear only after a detail response
     * has set mFangleInfo.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("feedId", mFeedId + "");
        properties.put("mallId", mallId + "");
        properties.put("shopId", shopId + "");
        properties.put("feedOwner", mFeedUserId + "");
        if (null != mFangleInfo) {
            properties.put("topicId", "" + mFangleInfo.tagId);
            properties.put("topicName", "" + mFangleInfo.topic);
        }
        return properties;
    }

    /**
     * Page tracking properties are refreshed on every resume. If a UserInfoChangedEvent arrived in
     * the meantime, the author nick view is set to the current user's nick and the flag is
     * cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties2(this, getCommonPropertie());
        if (needRefresh) {
            mFixedUserNick.setText(PersonalModel.getInstance().getUserNick());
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

        // 释放请求句柄
        cancelRequest();
        cancelNeedEcodeRequest();
        if (isImmersed()) {
            setStatusBarDark(true);
        }
        // Detaches this activity as the refresh view's listener, so pulls after destruction no
        // longer call back into it.
        if (null != mRefreshView) {
            mRefreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logInfo(TAG, "Enter onRefresh");
        requestFeedDetail();
    }

    /**
     * Pages by passing the id of the last comment in the adapter as the cursor for the next page.
     * With an empty adapter no request is made.
     */
    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        if (mCommentListAdap.size() > 0) {
            requestGetComments(mCommentListAdap.getItem(mCommentListAdap.size() - 1).id);
        }
        LogUtil.logInfo(TAG, "Enter onLoadMore");
    }

    /**
     * 从Intent中解析参数
     */
    private void parseIntentParams(Bundle extras) {
        // Missing extras read as 0 or false. A null bundle leaves every field at its previous
        // value, which initData then sees as unchanged ids.
        if (null != extras) {
            mallId = extras.getLong(KEY_MALL_ID, 0);
            shopId = extras.getLong(KEY_SHOP_ID, 0);
            mFeedId = extras.getLong(KEY_TRANS_FANGLE_ID);
            mFeedUserId = extras.getLong(KEY_TRANS_FANGLE_USER_ID);
            mToComment = extras.getBoolean(KEY_TRANS_TO_COMMENT);
            mCommentId = extras.getLong(KEY_TRANS_COMMENT_ID);
            mIsAutoOpenReply = extras.getBoolean(KEY_TRANS_IS_AUTO_OPEN_REPLAY);
        }
    }

    /**
     * Drops the detail and report-feed requests, at onDestroy or a dialog cancel, as
     * cancelNeedEcodeRequest drops the like, comment and delete requests.
     */
    private void cancelRequest() {
        if (null != mQueryFangleDetailBusiness) {
            mQueryFangleDetailBusiness.cancelListener();
            mQueryFangleDetailBusiness = null;
        }
        if (null != mReportFeedBusiness) {
            mReportFeedBusiness.cancelListener();
            mReportFeedBusiness = null;
        }
    }

    /**
     * Captures the previous ids first, because parseIntentParams overwrites them. On the call from
     * onCreate both fields still hold 0, so any nonzero feed or owner id in the intent triggers a
     * load and scrolls to the top.
     */
    private void initData(Intent intent) {
        long lastFangleId = mFeedId;
        long lastFangleUserId = mFeedUserId;

        parseIntentParams(intent.getExtras());

        // 判断fangleId和fangleUserId是否变化，若有变化，则重新加载数据，否则不重新加载数据。
        if (lastFangleId != mFeedId
                || lastFangleUserId != mFeedUserId) {
            requestFeedDetail();
            showProgressDialog(getString(R.string.is_loding));
            pointToHeaderArea();
        } else {
            // Same post as before: nothing is reloaded. The list only scrolls to the comments when
            // asked, and the request is consumed.
            if (mToComment) {
                pointToCommentArea();
                mToComment = false;
            }
        }

    }

    /**
     * Detaches and drops the like, comment-send, feed-delete, comment-delete and comment-page
     * requests. Nulling each field means the matching request method builds a fresh Business the
     * next time it runs.
     */
    private void cancelNeedEcodeRequest() {
        if (null != mLikeFeedBusiness) {
            mLikeFeedBusiness.cancelListener();
            mLikeFeedBusiness = null;
        }
        if (null != mReportCommentBusiness) {
            mReportCommentBusiness.cancelListener();
            mReportCommentBusiness = null;
        }
        if (null != mDeleteFeedBusiness) {
            mDeleteFeedBusiness.cancelListener();
            mDeleteFeedBusiness = null;
        }
        if (null != mDeleteCommentBusiness) {
            mDeleteCommentBusiness.cancelListener();
            mDeleteCommentBusiness = null;
        }
        if (null != mGetCommentsBusiness) {
            mGetCommentsBusiness.cancelListener();
            mGetCommentsBusiness = null;
        }
    }

    /**
     * 发送删除评论请求
     */
    private void requestDeleteComment() {
        // Deletes the entry at mCurrentOperation, which a row's delete menu sets to that row's
        // position just before calling here. On success mHandler reloads the whole detail instead
        // of removing the row locally.
        if (null != mCommentList) {
            DeleteCommentParam param = new DeleteCommentParam();
            param.feedId = mFeedId;
            param.commentId = mCommentList.get(mCurrentOperation).id;
            param.deleteUserId = PersonalModel.getInstance().getCurrentUserId();

            // A pending delete is detached through cancelListener before the new one starts, so
            // only the newest delete reports to mHandler.
            if (null != mDeleteCommentBusiness) {
                mDeleteCommentBusiness.cancelListener();
                mDeleteCommentBusiness = null;
            }

            mDeleteCommentBusiness = new DeleteCommentBusiness(mHandler, FangleDetailActivity.this);
            mDeleteCommentBusiness.deleteComment(param);
        }
    }

    /**
     * mid is the id of the last comment already shown. The page arrives at mHandler, which passes
     * it to addCommentUpdateView to append.
     */
    private void requestGetComments(long mid) {
        if (null != mGetCommentsBusiness) {
            mGetCommentsBusiness.cancelListener();
            mGetCommentsBusiness = null;
        }
        mGetCommentsBusiness = new GetFreshThingCommentsBusiness(mHandler, FangleDetailActivity.this);
        mGetCommentsBusiness.requestFreshThingComments(mFeedId, mid);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, true);
        topBar.getIvRight().setText(R.string.topbar_more);
        topBar.setTitle(getString(R.string.fangle_detail_title));
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "GoBack",
                        new Properties());
                finish();
            }
        });

        topBar.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a loaded post. The bottom menu opens first, and shareSdk receives
                // its title, image, text and link in the same click.
                if (mFangleInfo != null) {
                    mShareView.showBottomMenu();
                    Properties properties = getCommonPropertie();
                    TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedShare", properties);
                    // The link is the configured feed prefix followed by a page path that carries
                    // feedId and ownerId.
                    String shareUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.FEED_URL_PREFIX, null)
                            + String.format("clmj/topic/fresh.html?feedId=%s&&ownerId=%s", mFeedId + "", mFeedUserId + "");

                    StringBuilder buidler = new StringBuilder("");

                    // Text is '#topic# ' followed by the description; topic t and description d
                    // give '#t# d'. For a linked post with no description, the builder is replaced
                    // by linkedText, which also drops the topic prefix.
                    if (!TextUtils.isEmpty(mFangleInfo.topic)) {
                        buidler.append("#" + mFangleInfo.topic + "# ");
                    }
                    String picUrl = mFangleInfo.pic;
                    if (!TextUtils.isEmpty(mFangleInfo.feedDesc)) {
                        buidler.append(mFangleInfo.feedDesc);
                    } else if (mFangleInfo.freshType == 1) {
                        buidler = new StringBuilder(mFangleInfo.linkedText);
                    }

                    // Linked posts always share linkedPic, even when pic is set. An empty or null
                    // picture becomes an empty string before it is handed to shareSdk.
                    if (mFangleInfo.freshType == 1) {
                        picUrl = mFangleInfo.linkedPic;
                    }
                    if (TextUtils.isEmpty(picUrl)) {
                        picUrl = "";
                    }
                    shareSdk.title(mTitle).image(picUrl).content(buidler.toString()).url(shareUrl);
                } else {
                    ViewUtil.showToast("喵步内容太少啦～，无法分享");
                }
            }
        });

        mFeedBottom = findViewById(R.id.detail_bottom_bar);

        mFeedEditor = (EditText) findViewById(R.id.feed_detail_editor);
        // The send button is visible only while the editor holds text. onActivityResult also sets
        // its visibility when a draft comes back from the reply screen.
        mFeedEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFeedEditor.setOnClickListener(this);

        mSendBtn = (Button) findViewById(R.id.feed_detail_send);
        mSendBtn.setOnClickListener(this);

        mEmptyView = findViewById(R.id.page_empty);

        mEmojiView = (CheckBox) findViewById(R.id.face_button);
        mForwardView = (ImageView) findViewById(R.id.forward_button);
        mEmojiView.setOnClickListener(this);
        mForwardView.setOnClickListener(this);

        heartAnimationView = (HeartAnimationView) findViewById(R.id.heart_anim_layer);
        floatFeedCommentNum = (TextView) findViewById(R.id.comment_count);
    }

    private void initListHeader() {
        mHightlightColor = getResources().getColor(R.color.fresh_topic_highlt_color);
        mFeedHeader = LayoutInflater.from(this).inflate(R.layout.header_fangle_detail, null);
        mShopInfoArea = mFeedHeader.findViewById(R.id.shopinfo_area);
        mShopInfoArea.setOnClickListener(this);
        mFangleContent = (TextView) mFeedHeader.findViewById(R.id.fangle_content);

        mPicViews = (InsideGridView) mFeedHeader.findViewById(R.id.feeds_grid);
        h5Layout = (ViewGroup) mFeedHeader.findViewById(R.id.feed_lt_h5);
        h5Image = (MJUrlImageView) mFeedHeader.findViewById(R.id.feed_iv_h5);
        h5Text = (TextView) mFeedHeader.findViewById(R.id.feed_tv_h5);

        likedCountView = (TextView) mFeedHeader.findViewById(R.id.like_count);
        likeOperateView = mFeedHeader.findViewById(R.id.like_operate);
        likeOperateView.setOnClickListener(this);

        mLikeListView = (LineIconsLayout) mFeedHeader.findViewById(R.id.detail_liker_icons);
        // Reads the liker row's left margin for the width sum in resetLikerArea. The cast requires
        // the row to sit inside a FrameLayout.
        likeListMargin = ((FrameLayout.LayoutParams) mLikeListView.getLayoutParams()).leftMargin;

        // The adapter starts on an empty list. Each detail load replaces mLikeListData, and
        // resetLikerArea passes the new list in with setUsers.
        mLikeListData = new ArrayList<UserInfo>();
        mLikeListAdap = new LineIconsAdapter(this, mLikeListData);
        mLikeListView.setAdapter(mLikeListAdap);
        mLikeListView.setOnMoreClickListener(this);
        mLikeListAdap.setOnItemClickListener(new LineIconsAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // position indexes mLikeListData; the liker's tbUserId is passed unchanged to the
                // profile page.
                LogUtil.logInfo(TAG, "On like user clicked, position:" + position);
                UserInfo user = mLikeListData.get(position);
                Properties properties = getCommonPropertie();
                properties.put("userId", "" + user.tbUserId);
                TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedLikeFromUser", properties);

                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key", user.tbUserId);
                startActivity(intent);
            }
        });

        mFeedCommentNum = (TextView) mFeedHeader.findViewById(R.id.detail_comment_num);

        noCommentHintView = (TextView) mFeedHeader.findViewById(R.id.no_comment_hint);
        noLikeHintView = (TextView) mFeedHeader.findViewById(R.id.no_like_hint);
        likeStatusView = (ImageView) mFeedHeader.findViewById(R.id.like_status);
        /**
         * 比价展示头初始化
         */
        mPromotionArea = mFeedHeader.findViewById(R.id.promotion_area);
        promotionPicView = (MJUrlImageView) mFeedHeader.findViewById(R.id.promotion_pic);
        promotionNameView = (TextView) mFeedHeader.findViewById(R.id.promotion_name);
        promotionOrigPriceView = (PriceTextView) mFeedHeader.findViewById(R.id.t_old_price);
        promotionCurPriceView = (TextView) mFeedHeader.findViewById(R.id.tv_current_price);
        promotionTimeView = (TextView) mFeedHeader.findViewById(R.id.valid_time);

        /**
         * 商店展示头初始化
         */
        mPoiInfoArea = mFeedHeader.findViewById(R.id.poiinfo_area);
        shopPicView = (MJUrlImageView) mFeedHeader.findViewById(R.id.shop_pic);
        shopNameView = (TextView) mFeedHeader.findViewById(R.id.shop_name);
        shopAddressView = (TextView) mFeedHeader.findViewById(R.id.shop_info);
        poiTagInfoView = (LinearLayout) mFeedHeader.findViewById(R.id.biztag_layout);

    }

    private void initListView() {
        View headerView = mFeedHeader;
        mRefreshView = (PullToRefreshListView) findViewById(R.id.fangle_detail_list_view);
        mRefreshView.setOnRefreshListener(this);
        mCommentListView = mRefreshView.getRefreshableView();
        mCommentListView.setDividerHeight(0);
        mCommentListView.setFocusable(false);
        // Headers are added before setAdapter, which older ListView versions require. These two
        // headers are why comment i sits at list position i + 2 in pointToCommentArea.
        mCommentListView.addHeaderView(mFixedUserInfoArea);
        mCommentListView.addHeaderView(headerView);

        mCommentListAdap = new ListViewAdapter<CommentInfo>() {

            // Builds or recycles a comment row, binds its click and menu handlers, then fills its
            // content; both steps read the item at the same position.
            @Override
            protected View initListCell(final int position, View convertView, ViewGroup parent) {
                final CommentHolder holder;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_fangle_comment, null);
                    holder = new CommentHolder();
                    holder.userPic = (CircleImageView) convertView.findViewById(R.id.user_pic);
                    holder.userName = (FastCopyTextView) convertView.findViewById(R.id.user_name);
                    holder.commentContent = (FastCopyTextView) convertView.findViewById(R.id.comment_content);
                    holder.commentTime = (FastCopyTextView) convertView.findViewById(R.id.comment_time);
                    holder.commentStar = (ImageView) convertView.findViewById(R.id.comment_star);
                    holder.repliesLayout = (LinearLayout) convertView.findViewById(R.id.lv_replies);
                    holder.bottomLine = convertView.findViewById(R.id.b_line);
                    convertView.setTag(holder);
                } else {
                    holder = (CommentHolder) convertView.getTag();
                    // A recycled row gets the placeholder picture first, so the previous comment's
                    // avatar is replaced before setImageUrl runs for the new one.
                    holder.userPic.setImageResource(R.drawable.kakalib_capture_info);
                }
                bindCommentEvent(holder, convertView, position);
                setCommentItem(holder, position);
                return convertView;
            }
        };

        mCommentListView.setAdapter(mCommentListAdap);

        setListViewScollListenter();
        // The list starts with pull-down only. updateRefreshView enables pulling up once fewer
        // comments are loaded than the post reports.
        pullFromStart();
    }

    /**
     * shareSdk and shareTool are shared with the ShareView. updateShareView later sets tool flags
     * and listeners for the viewer, and onActivityResult forwards every result to shareSdk.
     */
    private void initShareView() {
        shareSdk = new MShare(this);
        shareTool = new MShareTool();
        mShareView = new ShareView(FangleDetailActivity.this, shareSdk, shareTool);
    }

    private void setCommentItem(CommentHolder mCommentHolder, int listPosition) {
        // The last row hides its divider; with 3 comments only position 2 does. The check runs
        // before the null guard, so it applies even to rows without data.
        if (listPosition + 1 == mCommentListAdap.size()) {
            mCommentHolder.bottomLine.setVisibility(View.GONE);
        } else {
            mCommentHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        final CommentInfo comment = mCommentListAdap.getItem(listPosition);
        // Rows whose item or author is missing return here after only the divider is set.
        if (comment == null || comment.tjUserDO == null) {
            return;
        }
        mCommentHolder.userPic.setImageUrl(comment.tjUserDO.logoUrl);

        String nick = comment.tjUserDO.tjNick;
        nick = handleNickName(nick, 15); // 对过长的用户昵称进行截断
        mCommentHolder.userName.setText(nick);

        // One reply row is inflated per reply after clearing the layout. setRepliesView then fills
        // child j for reply j, so this inflation must happen first.
        if (comment.replies != null && comment.replies.size() > 0) {
            mCommentHolder.repliesLayout.setVisibility(View.VISIBLE);
            mCommentHolder.repliesLayout.removeAllViews();
            for (int k = 0; k < comment.replies.size(); k++) {
                View v = getLayoutInflater().inflate(R.layout.item_fangle_comment_reply, null);
                mCommentHolder.repliesLayout.addView(v);
            }
        } else {
            mCommentHolder.repliesLayout.setVisibility(View.GONE);
        }

        setCommentTextView(mCommentHolder.commentContent, comment);

        // Comment authors get the same badge rule as the post author: blue for
        // TALENT_TYPE_EMPLOYEES, red for other star users, and INVISIBLE (space kept) otherwise.
        if (comment.tjUserDO.userType == USER_TYPE_STAR) {
            mCommentHolder.commentStar.setVisibility(View.VISIBLE);
            if (comment.tjUserDO.talentType == TALENT_TYPE_EMPLOYEES) {
                mCommentHolder.commentStar.setImageResource(R.drawable.ic_talent_blue);
            } else {
                mCommentHolder.commentStar.setImageResource(R.drawable.ic_talent_red);
            }
        } else {
            mCommentHolder.commentStar.setVisibility(View.INVISIBLE);
        }
        mCommentHolder.userName.setMovementMethod(LinkMovementClickMethod.getSharedInstance());
        // Time is shown as the server's preformatted when string; nothing is parsed here.
        mCommentHolder.commentTime.setText(comment.when);

        setRepliesView(mCommentHolder.repliesLayout, comment);

    }

    /**
     * Each reply line reads from-nick, separator, to-nick, colon, then the text. Both nicks are
     * highlighted and open the user on tap, and the separator is grey. Spans are computed on the
     * whole line, so any offsets inside the reply text must be shifted by the prefix length.
     */
    private void setRepliesView(LinearLayout lv_replies, final CommentInfo comment) {
        if (comment.replies != null && comment.replies.size() > 0) {
            for (int j = 0; j < comment.replies.size(); j++) {
                final CommentInfo.ReplyInfo reply = comment.replies.get(j);

                StringBuilder contentBuilder = new StringBuilder();
                contentBuilder.append(reply.fromUserNick).append(" 回复 ").append(reply.toUserNick).append(": ");
                String head = contentBuilder.toString();
                contentBuilder.append(reply.comment);

                // With from nick 'ab' and to nick 'cd', the from range is [0,2], the
                // four-character separator takes [2,6], and the to range is [6,8]. head, the
                // prefix before the reply text, is 10 characters long.
                int[] fromUserRange = new int[2];
                int[] toUserRange = new int[2];
                int[] huifuRange = new int[2];
                fromUserRange[0] = contentBuilder.indexOf(reply.fromUserNick);
                fromUserRange[1] = fromUserRange[0] + reply.fromUserNick.length();
                huifuRange[0] = contentBuilder.indexOf(" 回复 ");
                huifuRange[1] = huifuRange[0] + " 回复 ".length();
                toUserRange[0] = huifuRange[1];
                toUserRange[1] = toUserRange[0] + reply.toUserNick.length();

                Spannable sb = new SpannableString(contentBuilder.toString());
                sb.setSpan(new ForegroundColorSpan(mHightlightColor), fromUserRange[0], fromUserRange[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(new ForegroundColorSpan(mHightlightColor), toUserRange[0], toUserRange[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(new ForegroundColorSpan(Color.GRAY), huifuRange[0], huifuRange[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(new FreshHelper.UserSpanClick(String.valueOf(reply.fromUserId), lv_replies.getContext(), this),
                        fromUserRange[0], fromUserRange[1],
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(new FreshHelper.UserSpanClick(String.valueOf(reply.toUserId), lv_replies.getContext(), this),
                        toUserRange[0], toUserRange[1],
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                final String rawContent = reply.comment;
                String content = rawContent;
                // Mention ranges from the reply text are shifted by head.length() to land in the
                // full line, with one taken off the end. A mention at [0,3] with head 10 is styled
                // over [10,12].
                if (!TextUtils.isEmpty(reply.atInfo)) {
                    FreshAtModels atModels = FreshHelper.parseAtModels(reply.atInfo);
                    if (atModels != null) {
                        // When isAtOnly holds for the reply, seven spaces are appended before
                        // findAtRanges runs.
                        if (FreshHelper.isAtOnly(content, atModels)) {
                            content = content + "       ";
                        }
                        Map<int[], FreshAtModels.Model> atIndex = FreshHelper.findAtRanges(content, atModels);
                        if (atIndex.size() > 0) {
                            Iterator<Map.Entry<int[], FreshAtModels.Model>> entries = atIndex.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry<int[], FreshAtModels.Model> entry = entries
                                        .next();
                                int[] indexUser = entry.getKey();
                                FreshAtModels.Model atModel = entry.getValue();
                                sb.setSpan(new StyleSpan(Typeface.BOLD), indexUser[0] + head.length(),
                                        indexUser[1] + head.length() - 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fresh_topic_highlt_color)), indexUser[0] + head.length(),
                                        indexUser[1] + head.length() - 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                sb.setSpan(
                                        new FreshHelper.AtSpanClick(lv_replies.getContext(), atModel,
                                                mFangleInfo, this),
                                        indexUser[0] + head.length(),
                                        indexUser[1] + head.length() - 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                }
                FastCopyTextView reply_content = (FastCopyTextView) lv_replies.getChildAt(j)
                        .findViewById(R.id.reply_content);
                reply_content.setText(sb);
                final int index = j;
                // Copy returns the raw reply text, without the nicks and separator shown in the
                // view.
                reply_content.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {

                    @Override
                    public String getText(View view) {
                        return comment.replies.get(index).comment;
                    }
                });
                // Tapping another user's reply opens the reply editor. The draft is kept only when
                // this same reply was the last target; otherwise the editor is cleared first.
                // Replies written by the current user do nothing on tap.
                reply_content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (reply.fromUserId != PersonalModel.getInstance().getCurrentUserId()) {
                            Intent intent = new Intent(FangleDetailActivity.this, ReplyFeedsActivity.class);

                            intent.putExtra("textForHint", "回复  " + reply.fromUserNick);
                            if (mCurrentReplyCommentId == reply.id) {
                                intent.putExtra("text", mFeedEditor.getText().toString());
                            } else {
                                mFeedEditor.setText("");
                                intent.putExtra("text", mFeedEditor.getText().toString());
                            }
                            mCurrentReplyCommentId = reply.id;
                            mCurrentCommentId = comment.id;
                            intent.putExtra("IS_FROM_FRESH", true);
                            intent.putExtra("MALL_ID", mallId);
                            FangleDetailActivity.this.startActivityForResult(intent, 100);
                            FangleDetailActivity.this.overridePendingTransition(0, 0);
                            // mCurrentCommentId holds the parent comment, so the reply attaches to
                            // it. All three fields are read by requestReportComment when the
                            // editor result comes back through onActivityResult with request code
                            // 100.
                            mReplyToUserId = reply.fromUserId;
                        }
                    }
                });
            }
        }
    }

    /**
     * 上下都支持的拉动返回
     */
    private void pullFromBoth() {
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 只支持下拉刷新
     */
    private void pullFromStart() {
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Posts with freshType 1 show the linked card with linkedPic and linkedText. The card gets a
     * click handler that opens linkedUrl only when that URL is non-empty; other post types hide
     * the card.
     */
    private void updateH5View() {
        if (mFangleInfo.freshType == 1) {

            h5Layout.setVisibility(View.VISIBLE);
            h5Image.needHolder();
            h5Image.setImageUrl(mFangleInfo.linkedPic);

            h5Text.setText(mFangleInfo.linkedText);
            if (mFangleInfo.linkedUrl != null && !mFangleInfo.linkedUrl.equals("")) {
                h5Layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavUtil.navigate(v.getContext(), mFangleInfo.linkedUrl);
                    }
                });
            }
        } else {
            h5Layout.setVisibility(View.GONE);
        }
    }

    /**
     * The owner gets a delete entry through setFlagThree. Other viewers get setFlagTwo and
     * setFlagOne, a report entry, and a talk entry when the response named a tbUserName. This
     * method only ever sets flags to true.
     */
    private void updateShareView() {
        if (mFeedUserId == PersonalModel.getInstance().getCurrentUserId()) {
            shareTool.setFlagThree(true);
            mShareView.setOnDeleteClickListener(new ShareView.OnDeleteClickListener() {

                @Override
                public void onClick() {
                    TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedDelete", getCommonPropertie());
                    showDeleteFeedDialog(getString(R.string.fangle_detail_delete_feed_confirm));
                }
            });
        } else {
            shareTool.setFlagTwo(true);
            shareTool.setFlagOne(true);
            mShareView.setOnReportClickListener(new ShareView.OnReportClickListener() {

                @Override
                public void onClick() {
                    TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedReport", getCommonPropertie());
                    showReportFeedDialog(getString(R.string.fangle_detail_report_feed_confirm));
                }
            });

            if (!TextUtils.isEmpty(tbUserName)) {
                mShareView.setOnTalkClickListener(new ShareView.OnTalkClickListener() {

                    @Override
                    public void onClick() {
                        if (null != mFangleInfo) {
                            // The message card copies author, store and post data. The address is
                            // 'name.address', set only when both parts are non-empty.
                            CustomMessageInfoWrapper wrapper = new CustomMessageInfoWrapper();
                            wrapper.tbUserName = tbUserName;
                            wrapper.tjUserName = mFangleInfo.userDO.tjNick;

                            wrapper.storeId = storeId;
                            wrapper.storeName = storeName;

                            if (null != mFangleInfo.poiInfo && !TextUtils.isEmpty(mFangleInfo.poiInfo.address) && !TextUtils.isEmpty(mFangleInfo.poiInfo.name)) {
                                wrapper.address = mFangleInfo.poiInfo.name + "." + mFangleInfo.poiInfo.address;
                            }

                            // Content prefers '#topic#  description' with two spaces, then the
                            // plain description; for freshType 1 it is replaced by linkedText. The
                            // picture follows the same override with linkedPic. Empty values leave
                            // the wrapper fields unset.
                            String content = null;
                            if (!TextUtils.isEmpty(mFangleInfo.feedDesc)) {
                                if (!TextUtils.isEmpty(mFangleInfo.topic)) {
                                    content = "#" + mFangleInfo.topic + "#  ";
                                    content += mFangleInfo.feedDesc;
                                } else {
                                    content = mFangleInfo.feedDesc;
                                }
                            }

                            if (mFangleInfo.freshType == 1) {
                                content = mFangleInfo.linkedText;
                            }

                            if (!TextUtils.isEmpty(content)) {
                                wrapper.content = content;
                            }

                            String picUrl = null;

                            if (!TextUtils.isEmpty(mFangleInfo.pic)) {
                                picUrl = mFangleInfo.pic;
                            }

                            if (mFangleInfo.freshType == 1) {
                                picUrl = mFangleInfo.linkedPic;
                            }

                            if (!TextUtils.isEmpty(picUrl)) {
                                wrapper.picUrl = picUrl;
                            }

                            wrapper.feedId = mFangleInfo.id;
                            wrapper.ownerId = mFangleInfo.tbUserId;

                            wrapper.userInfo = mFangleInfo.userDO.userInfo;
                            wrapper.headPicUrl = mFangleInfo.userDO.logoUrl;
                            wrapper.type = "timeline";
                            wrapper.userType = mFangleInfo.userDO.userType;

                            Properties properties = new Properties();
                            properties.put("userId", Login.getUserId());
                            properties.put("feedId", "" + mFangleInfo.id);
                            TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "MTalkToOwner", properties);

                            // The chat service is looked up on each tap. If none is returned
                            // nothing opens, but the share menu is still dismissed below.
                            IMBundle imb = (IMBundle) ApplicationBundleContext.getInstance()
                                    .getService(IMBundle.class);
                            if (null != imb) {
                                imb.startConversion(FangleDetailActivity.this, wrapper);
                            }
                        }
                        mShareView.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Asks for the post as seen by the current user, identified by feed id and owner id. An
     * earlier detail request is detached through cancelListener, so only the newest one reports to
     * mHandler.
     */
    private void requestFeedDetail() {
        FangleDetailParam param = new FangleDetailParam();
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.ownerId = mFeedUserId;
        if (null != mQueryFangleDetailBusiness) {
            mQueryFangleDetailBusiness.cancelListener();
            mQueryFangleDetailBusiness = null;
        }
        mQueryFangleDetailBusiness = new QueryFangleDetailBusiness(mHandler,
                FangleDetailActivity.this);
        mQueryFangleDetailBusiness.queryFangleDetail(param);
    }

    private void updateFeedDetailData() {
        // mallId is taken from the response before setFanglePictures runs, which passes it into
        // the picture adapter's tracking data.
        mallId = mFangleDetailResult.freshThing.mallId;
        updateUserInfoArea();

        updatePoiInfoArea();

        updatePromotionInfoArea();

        viewCountView.setText(getString(R.string.view_count, String.valueOf(mFangleInfo.viewCount)));

        FreshHelper.bindFeedText(mFangleContent, mFangleInfo, this);

        setFanglePictures(mFangleInfo);

        mFixedFangleTime.setText(mFangleInfo.when);

        // The pinned label shows only when the post is flagged top and carries a non-empty
        // topLabel; otherwise the whole tag area is hidden.
        if (mFangleInfo.top && !TextUtils.isEmpty(mFangleInfo.topLabel)) {
            topicTagArea.setVisibility(View.VISIBLE);
            topicTagView.setText(mFangleInfo.topLabel);
        } else {
            topicTagArea.setVisibility(View.GONE);
        }

        mFeedBottom.setVisibility(View.VISIBLE);

        // Must run before postFreshUpdateEvent, which replaces mFangleInfo.commentDOs with a
        // flattened list. The adapter is filled from mCommentList, which that swap does not touch.
        updateCommentLikeInfoArea();

        postFreshUpdateEvent(mFangleInfo);

    }

    /**
     * Broadcasts the refreshed post to other subscribers. Each reply becomes its own entry through
     * CommentInfo.newInstanceFake, added after its parent, and the combined list is then sorted
     * newest first; 2 comments with 3 replies between them give 5 entries. With no comments the
     * info is posted as is.
     */
    private void postFreshUpdateEvent(FreshThingsInfo freshupdateDetail) {
        if (freshupdateDetail.commentDOs != null && freshupdateDetail.commentDOs.size() > 0) {
            ArrayList<CommentInfo> all = new ArrayList<CommentInfo>();
            for (CommentInfo comment : freshupdateDetail.commentDOs) {
                all.add(comment);
                if (comment.replies != null && comment.replies.size() > 0) {
                    for (CommentInfo.ReplyInfo reply : comment.replies) {
                        all.add(CommentInfo.newInstanceFake(reply));
                    }
                }
            }
            Collections.sort(all, mCommentSortable);
            freshupdateDetail.commentDOs = all;
        }
        EventBus.getDefault().post(new FreshUpdateEvent(freshupdateDetail));
    }

    /**
     * Orders by gmtModified descending, so a later timestamp sorts first. A missing or unparsable
     * timestamp compares as equal, and because Collections.sort is stable, such pairs keep their
     * insertion order.
     */
    Comparator<CommentInfo> mCommentSortable = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
            return compareByGmtModified((CommentInfo) o1, (CommentInfo) o2);
        }

        public int compareByGmtModified(CommentInfo o1, CommentInfo o2) {
            int ret = 0;
            if (o1 == null || TextUtils.isEmpty(o1.gmtModified) || o2 == null
                    || TextUtils.isEmpty(o2.gmtModified)) {
                return ret;
            }
            try {
                Date date1 = sFormat.parse(o1.gmtModified);
                Date date2 = sFormat.parse(o2.gmtModified);
                ret = date2.compareTo(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ret;
        }
    };

    private void updateCommentLikeInfoArea() {
        // mLikeListData may be null when the response carried no likers; the count then falls back
        // to 0.
        resetLikerArea(mLikeListData != null ? mLikeListData.size() : 0);
        String mTitle = getString(R.string.comment_count_hint);

        // The label is the title, a space, then the count with a unit character, and only the
        // count and unit are grey. A count of 12 makes the grey part '12' plus the unit. The same
        // spannable fills the header label and the floating label.
        String mSum = String.valueOf(mFangleInfo.commentCount) + "条";
        String commentCount = mTitle + " " + mSum;

        Spannable sb = new SpannableString(commentCount);
        sb.setSpan(new ForegroundColorSpan(Color.GRAY), commentCount.indexOf(mSum),
                commentCount.indexOf(mSum) + mSum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        floatFeedCommentNum.setText(sb);
        mFeedCommentNum.setText(sb);
        if (mFangleInfo.commentCount > 0) {
            noCommentHintView.setVisibility(View.GONE);
        } else {
            noCommentHintView.setVisibility(View.VISIBLE);
        }
        // Sets both the icon and the pending operation from the server's isLike, so a reload
        // resets any local like state.
        if (mFangleInfo.isLike) {
            mLikeOperationType = OPERATION_UNLIKE;
            likeStatusView.setImageResource(R.drawable.like_feed_red);
        } else {
            mLikeOperationType = OPERATION_LIKE;
            likeStatusView.setImageResource(R.drawable.like_feed_gray);
        }

        int commentSize = mCommentList == null ? 0 : mCommentList.size();
        // The adapter is cleared and refilled from mCommentList, so pages added by onLoadMore are
        // dropped on every detail reload.
        mCommentListAdap.clear();
        if (commentSize > 0) {
            mCommentListAdap.addAll(mCommentList);
        }
        mCommentListAdap.notifyDataSetChanged();

        // Consumes mToComment now that rows exist. With mIsAutoOpenReply set, the editor is
        // clicked through performClick, which goes through onClick into jumpToReply as a top-level
        // comment.
        if (mToComment) {
            pointToCommentArea();
            mToComment = false;
            if (mIsAutoOpenReply) {
                mFeedEditor.performClick();
                mIsAutoOpenReply = false;
            }
        }
    }

    private void updatePromotionInfoArea() {
        // Hidden first, so a reload without promotions removes an earlier one. Only the first
        // PromotionInfo is ever shown or opened.
        mPromotionArea.setVisibility(View.GONE);
        if (null != mPromotionInfo && mPromotionInfo.size() > 0) {
            mPromotionArea.setVisibility(View.VISIBLE);
            mPromotionArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mPromotionInfo.get(0).schema)) {
                        Properties properties = getCommonPropertie();
                        properties.put("schema", "" + mPromotionInfo.get(0).schema);
                        // The tracking event depends on promotionType 0 or 1. Other types still
                        // navigate to the schema but send no click event; an empty schema makes
                        // the area do nothing.
                        if (mPromotionInfo.get(0).promotionType == 0) {
                            TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "RightEnter", properties);
                        } else if (mPromotionInfo.get(0).promotionType == 1) {
                            TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "ActivityEnter", properties);
                        }

                        NavUtil.navigate(FangleDetailActivity.this, mPromotionInfo.get(0).schema);
                    }
                }
            });

            promotionNameView.setText(mPromotionInfo.get(0).title.trim());
            // A missing logo falls back to the placeholder. Each price line and the validity line
            // are hidden when their text is empty.
            if (!TextUtils.isEmpty(mPromotionInfo.get(0).logo)) {
                promotionPicView.setImageUrl(mPromotionInfo.get(0).logo);
            } else {
                promotionPicView.needHolder();
            }

            if (!TextUtils.isEmpty(mPromotionInfo.get(0).discountPrice)) {
                promotionCurPriceView.setVisibility(View.VISIBLE);
                promotionCurPriceView.setText(mPromotionInfo.get(0).discountPrice);
            } else {
                promotionCurPriceView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPromotionInfo.get(0).originPrice)) {
                promotionOrigPriceView.setVisibility(View.VISIBLE);
                promotionOrigPriceView.setTextViewText(mPromotionInfo.get(0).originPrice, true);
            } else {
                promotionOrigPriceView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPromotionInfo.get(0).validateDate)) {
                promotionTimeView.setVisibility(View.VISIBLE);
                promotionTimeView.setText(mPromotionInfo.get(0).validateDate);
            } else {
                promotionTimeView.setVisibility(View.GONE);
            }

        }
    }

    private void updatePoiInfoArea() {
        mPoiInfoArea.setVisibility(View.GONE);
        if (mFangleInfo.poiInfo != null) {
            mPoiInfoArea.setVisibility(View.VISIBLE);

            // The name and address row needs both values. The logo and tag rows are still filled
            // when either is missing.
            if (!TextUtils.isEmpty(mFangleInfo.poiInfo.address) && !TextUtils.isEmpty(mFangleInfo.poiInfo.name)) {
                mShopInfoArea.setVisibility(View.VISIBLE);

                shopNameView.setText(mFangleInfo.poiInfo.name.trim());
                shopAddressView.setText(mFangleInfo.poiInfo.address);
            } else {
                mShopInfoArea.setVisibility(View.GONE);
            }

            // A remote logo clears the background colour; without one, a fixed background and a
            // mall icon are used.
            if (!TextUtils.isEmpty(mFangleInfo.poiInfo.logoUrl)) {
                shopPicView.setImageUrl(mFangleInfo.poiInfo.logoUrl);
                shopPicView.setBackgroundColor(0x0);
            } else {
                shopPicView.setBackgroundResource(R.drawable.bg_shop_poi_logo);
                shopPicView.setImageResource(R.drawable.ic_mall_logo);
            }

            if (mFangleInfo.poiInfo.attributes != null) {
                String tags = mFangleInfo.poiInfo.attributes.promotions;
                poiTagInfoView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tags)) {
                    // Promotions are a comma-separated list of codes. '0,1' gives two icons: the
                    // first with no left margin, the second with a 1dp gap. Codes that getQuanView
                    // does not know return null and are skipped.
                    List<String> tagList = Arrays.asList(tags.split(","));
                    if (tagList != null && tagList.size() > 0) {
                        poiTagInfoView.setVisibility(View.VISIBLE);
                        poiTagInfoView.removeAllViews();
                        int margin = UIUtils.dip2px(this, 1.0f);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = margin;
                        for (int i = 0; i < tagList.size(); i++) {
                            if (i == 0) {
                                params.setMargins(0, 0, 0, 0);
                            } else {
                                params.setMargins(margin, 0, 0, 0);
                            }
                            View quanView = getQuanView(tagList.get(i));
                            if (null != quanView) {
                                poiTagInfoView.addView(quanView, params);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Star users get a badge coloured by talentType. When a talent title exists, the title goes
     * into the main nick view and the nick into the secondary view beside the divider. Non-star
     * users keep the badge space (INVISIBLE) and lose the secondary view.
     */
    private void updateUserInfoArea() {
        if (null != mFangleInfo.userDO) {
            mFixedUserPhoto.setImageUrl(mFangleInfo.userDO.logoUrl);
            mFixedUserNick.setText(mFangleInfo.userDO.tjNick);
            if (mFangleInfo.userDO.userType == USER_TYPE_STAR) {
                mFixedUserStar.setVisibility(View.VISIBLE);
                if (mFangleInfo.userDO.talentType == TALENT_TYPE_EMPLOYEES) {
                    mFixedUserStar.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    mFixedUserStar.setImageResource(R.drawable.ic_talent_red);
                }
                if (!TextUtils.isEmpty(mFangleInfo.userDO.talentTitle)) {
                    mFixedTaleentDivider.setVisibility(View.VISIBLE);
                    mFixedTalentTitle.setVisibility(View.VISIBLE);
                    mFixedUserNick.setText("" + mFangleInfo.userDO.talentTitle);
                    mFixedTalentTitle.setText("" + mFangleInfo.userDO.tjNick);
                } else {
                    mFixedTaleentDivider.setVisibility(View.GONE);
                    mFixedTalentTitle.setVisibility(View.GONE);
                }
            } else {
                mFixedTalentTitle.setVisibility(View.GONE);
                mFixedUserStar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Inflates a new icon view for a tag code, matching '0' or '1' regardless of case. Any other
     * code returns null, which callers must check before adding the view.
     */
    public View getQuanView(String type) {
        View quanView = getLayoutInflater().inflate(R.layout.item_quan_imageview, null);
        ImageView iv = ((ImageView) quanView.findViewById(R.id.quan_iv));
        int resId = 0;
        if (type.equalsIgnoreCase(SHOP_ATTRIBUTE_TAG_TYPE_QUAN)) {
            resId = R.drawable.quan_enable;
        } else if (type.equalsIgnoreCase(SHOP_ATTRIBUTE_TAG_TYPE_EXPIRENCE)) {
            resId = R.drawable.ic_quan_promotion;
        }
        if (resId != 0) {
            iv.setImageResource(resId);
        } else {
            quanView = null;
        }
        return quanView;
    }

    /**
     * Reuses the grid's adapter across reloads and creates one only for the first post that has
     * pictures. Context and tracking data are reset on each call, and posts without pictures hide
     * the grid.
     */
    private void setFanglePictures(FreshThingsInfo mFangleInfo) {
        if (null != mFangleInfo && null != mFangleInfo.pictureDOs && mFangleInfo.pictureDOs.size() > 0) {
            FreshPictureAdapter adapter = ((FreshPictureAdapter) mPicViews.getAdapter());
            if (adapter == null) {
                adapter = new FreshPictureAdapter(mPicViews, mFangleInfo.pictureDOs, getLayoutInflater());
                mPicViews.setAdapter(adapter);
            } else {
                adapter.updateData(mFangleInfo.pictureDOs);
            }
            adapter.setContext(this);
            adapter.setUTData(mallId, mFangleInfo.id, mFangleInfo.tagId, mFangleInfo.topic, shopId);
            mPicViews.setVisibility(View.VISIBLE);
        } else {
            mPicViews.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-up paging is on only while fewer comments are loaded than commentCount reports. 10 of
     * 25 enables auto-load; 25 of 25, or none loaded, leaves pull-down only with no-more-data set.
     */
    private void updateRefreshView() {
        if (mCommentListAdap.size() > 0 && mFangleInfo.commentCount > mCommentListAdap.size()) {
            pullFromBoth();
            mRefreshView.setNoMoreData(false);
            mRefreshView.setAutoLoad(true);
        } else {
            pullFromStart();
            mRefreshView.setNoMoreData(true);
            mRefreshView.setAutoLoad(false);
        }
    }

    /**
     * Appends a page to mCommentList and to the adapter in the same order, keeping them
     * index-aligned for deletes, then re-checks whether more can be paged.
     */
    private void addCommentUpdateView(List<CommentInfo> comments) {
        if (null == mCommentList) {
            mCommentList = new ArrayList<CommentInfo>();
        }
        mCommentList.addAll(comments);
        mCommentListAdap.addAll(comments);
        mCommentListAdap.notifyDataSetChanged();
        updateRefreshView();
    }

    /**
     * Setting a scroll listener on the inner ListView replaces any earlier one, so both callbacks
     * are passed on to mRefreshView.
     */
    private void setListViewScollListenter() {
        mCommentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mRefreshView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mRefreshView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }

        });
    }

    /**
     * 发送喜欢/取消喜欢请求
     */
    private void requestLikeOperation(long feedId, long ownerId, int opType) {
        // Sends opType with the current user, post and owner. The result goes to mHandler, which
        // flips mLikeOperationType only on success.
        if (null != mLikeFeedBusiness) {
            mLikeFeedBusiness.cancelListener();
            mLikeFeedBusiness = null;
        }
        mLikeFeedBusiness = new LikeFeedBusiness(mHandler, this);
        mLikeFeedBusiness.likeFeed(PersonalModel.getInstance().getCurrentUserId(), feedId, opType, ownerId);
    }

    /**
     * Runs after a comment succeeds. The draft, reply target and mention models are cleared, the
     * keyboard is hidden, and the detail is reloaded; mToComment makes that reload scroll to the
     * comments.
     */
    private void updateReportComment() {
        mFeedEditor.setText("");
        mReplyToUserId = -1;
        mFreshAtModels = null;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFeedEditor.getWindowToken(), 0);
        requestFeedDetail();
        mToComment = true;
    }

    /**
     * 发起删除Feed请求
     */
    private void requestDeleteFeed() {
        // Only the feed id is sent. On success mHandler calls updateDeleteFeed, which closes the
        // screen.
        DeleteFeedParam param = new DeleteFeedParam();
        param.feedId = mFeedId;

        if (null != mDeleteFeedBusiness) {
            mDeleteFeedBusiness.cancelListener();
            mDeleteFeedBusiness = null;
        }

        mDeleteFeedBusiness = new DeleteFeedBusiness(mHandler, FangleDetailActivity.this);
        mDeleteFeedBusiness.deleteFeed(param);
    }

    /**
     * Marks the deletion globally, lowers the user's created-post count, and posts
     * CreateFreshCountChangedEvent with the post's topic id before finishing. tagId is read from
     * mFangleInfo, which the share menu's delete entry only offers after a load.
     */
    private void updateDeleteFeed() {
        GlobalVar.feedDeleted = true;
        PersonalModel.getInstance().createFangleCountMinus();
        EventBus.getDefault().post(new CreateFreshCountChangedEvent(mFeedId, mFangleInfo.tagId, true));
        mShareView.dismiss();
        finish();
    }

    /**
     * The description joins post id, owner id and text with ' | ' separators. The subject comes
     * from resources, and the other fields are fixed values.
     */
    private void requestReportFeed() {
        String mDescription = "feedId:" + mFangleInfo.id + " | OwnerId:" + mFangleInfo.tbUserId + " | feedDesc:" + mFangleInfo.feedDesc;

        ReportFeedParam param = new ReportFeedParam();
        param.subject = getString(R.string.feed_detail_rep_subject);
        param.description = mDescription;
        param.productId = 154;
        param.productType = 0;
        param.source = "android";

        if (null != mReportFeedBusiness) {
            mReportFeedBusiness.cancelListener();
            mReportFeedBusiness = null;
        }

        mReportFeedBusiness = new ReportFeedBusiness(mHandler, FangleDetailActivity.this);
        mReportFeedBusiness.reportFeed(param);
    }

    /**
     * A report only closes the share menu; the toast is shown by mHandler.
     */
    private void updateReportFeed() {
        mShareView.dismiss();
    }

    /**
     * The label is the title, a space, the count and a unit, with the count and unit in grey; 3
     * likers give '3' plus the unit. The liker row's width is known only after layout, so a
     * one-time layout listener sets it to screen width minus like-button width minus margin, e.g.
     * 1080 - 200 - 30 = 850 px.
     */
    private void resetLikerArea(final int count) {
        if (count <= 0) {
            noLikeHintView.setVisibility(View.VISIBLE);
            mLikeListView.setVisibility(View.GONE);
        } else {
            noLikeHintView.setVisibility(View.GONE);
            mLikeListView.setVisibility(View.VISIBLE);
        }

        String mTitle = getString(R.string.fresh_like_count_title);

        String mSum = String.valueOf(count).trim() + "个";
        String strLikeCountTitle = mTitle + " " + mSum;

        Spannable sb = new SpannableString(strLikeCountTitle);
        sb.setSpan(new ForegroundColorSpan(Color.GRAY),
                strLikeCountTitle.indexOf(mSum),
                strLikeCountTitle.indexOf(mSum) + mSum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        likedCountView.setText(sb);
        likeOperateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so each resetLikerArea call adds exactly one
                // measurement pass.
                likeOperateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                likeOperateViewWidth = likeOperateView.getWidth();
                mLikeListView.setLayoutWidth(UIUtils.getScreenWidth(getApplicationContext()) -
                        likeOperateViewWidth - likeListMargin);
                // The first time likers exist, users are handed over only after the width is set,
                // and the flag is raised. Every later call hands them over immediately below,
                // while the listener still refreshes the width.
                if (count > 0 && !likeListWidthHasFixed) {
                    mLikeListAdap.setUsers(mLikeListData);
                    mLikeListAdap.notifyDataChanged();
                    likeListWidthHasFixed = true;
                }
            }
        });
        if (likeListWidthHasFixed) {
            mLikeListAdap.setUsers(mLikeListData);
            mLikeListAdap.notifyDataChanged();
        }

    }

    private void showDeleteFeedDialog(String message) {
        NoticeDialog dlg = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View view, int which) {
                LogUtil.logInfo(TAG, "On notice dialog button clicked, index:" + which);
                // Buttons are added cancel then confirm, so index 1 is confirm; any other index
                // closes without a request.
                if (which == 1) {
                    requestDeleteFeed();
                }
            }
        });
        dlg.setNoticeText(message);
        dlg.addNoticeButton(getString(R.string.default_cancel));
        dlg.addNoticeButton(getString(R.string.default_confirm));
        dlg.show();
    }

    private void showReportFeedDialog(String message) {
        NoticeDialog dlg = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View view, int which) {
                LogUtil.logInfo(TAG, "On notice dialog button clicked, index:" + which);
                if (which == 1) {
                    requestReportFeed();
                }
            }
        });
        dlg.setNoticeText(message);
        dlg.addNoticeButton(getString(R.string.default_cancel));
        dlg.addNoticeButton(getString(R.string.default_confirm));
        dlg.show();
    }

    private void pointToHeaderArea() {
        mCommentListView.setSelectionFromTop(0, 0);
    }

    /**
     * Positions count the two list headers: comment i is at i + 2, and position 2 is the first
     * comment. The last-comment jump is posted so it runs after pending list updates, and
     * getCount() - 1 + 2 shifts the last adapter index past the headers.
     */
    private void pointToCommentArea() {
        boolean found = false;
        int index = 0;
        if (mIsToLastComment
                && null != mCommentList
                && mCommentList.size() > 0) {
            mCommentListView.post(new Runnable() {
                @Override
                public void run() {
                    mCommentListView.setSelectionFromTop(mCommentListAdap.getCount() - 1 + 2, 0);
                }
            });
            mIsToLastComment = false;
        } else if (mCommentId != 0) {
            if (null != mCommentList && mCommentList.size() > 0) {
                for (int i = 0; i < mCommentList.size(); i++) {
                    if (mCommentList.get(i).id == mCommentId) {
                        found = true;
                        index = i;
                        break;
                    }
                }
            }

            if (found) {
                mCommentListView.setSelectionFromTop(index + 2, 10);
            } else {
                mCommentListView.setSelectionFromTop(2, 10);
            }
        } else {
            mCommentListView.setSelectionFromTop(2, 10);
        }

    }

    /**
     * Success clears the empty view, shows the input bar and enables sending. Failure toasts the
     * message, shows the failure page, and hides the input bar with canSend false, so nothing can
     * be sent for a post that did not load.
     */
    private void switchPageInfo(boolean bSuccess, String message) {
        if (bSuccess) {

            loadDataSuccessful();
            homeTopBarAlpha = 0;
            mPageInited = true;
            mCommentListView.setEmptyView(null);
            mEmptyView.setVisibility(View.GONE);
            mFeedBottom.setVisibility(View.VISIBLE);
            canSend = true;
        } else {
            mPageInited = false;
            ViewUtil.showToast(message);
            loadDataFailure(message);
            canSend = false;
            mFeedBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the pull-to-refresh animation; index is not used.
     */
    private void updatePageInfo(int index) {
        mRefreshView.onRefreshComplete();
    }

    /**
     * Called before mLikeOperationType is flipped, so it still holds the state from before the
     * request. OPERATION_LIKE reports liked true with likeCount + 1; OPERATION_UNLIKE reports
     * liked false with likeCount - 1, kept at least 0. So 5 likes give 6 or 4, and 0 with an
     * unlike stays 0.
     */
    private void updateFreshLikeStatus() {
        EventBus.getDefault().post(
                new LikeNewFreshCountChangedEvent(mFangleInfo.id, mLikeOperationType == OPERATION_LIKE, mLikeOperationType == OPERATION_UNLIKE ? mFangleInfo.likeCount - 1 >= 0 ? mFangleInfo.likeCount - 1
                        : 0 : mFangleInfo.likeCount + 1));

    }

    /**
     * A deleted comment is not removed locally; the full detail is fetched again, which also
     * refreshes the count.
     */
    private void updateDeleteComment() {
        requestFeedDetail();
    }

    /**
     * Every message first dismisses the progress dialog and builds fresh tracking properties.
     * msg.what selects the branch, and unlisted codes are ignored.
     */
    private Handler mHandler = new SafeHandler(new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            Properties properties = getCommonPropertie();

            switch (msg.what) {

            // 喜欢请求：成功时，更新喜欢状态
                case 80030:
                    // After a success the pending operation is flipped, and a new like also plays
                    // the heart animation. The icon, count and liker row are updated by the
                    // LikeNewFreshCountChangedEvent handler that updateFreshLikeStatus triggers.
                    LogUtil.logInfo(TAG, "Like feed success");
                    updateFreshLikeStatus();
                    if (mLikeOperationType == OPERATION_LIKE) {
                        properties.put("liked", "true");
                        TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedLike", properties);
                        mLikeOperationType = OPERATION_UNLIKE;
                        if (null != heartAnimationView) {
                            heartAnimationView.showHeartAnimation();
                        }
                    } else {
                        properties.put("liked", "false");
                        TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedLike", properties);
                        mLikeOperationType = OPERATION_LIKE;
                    }
                    break;
                // The failure branches below pick their toast from the pending operation, since
                // the request itself is not stored.
                case 80031:
                    LogUtil.logInfo(TAG, "Like feed error");
                    if (mLikeOperationType == OPERATION_UNLIKE) {
                        ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                    } else {
                        ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                    }
                    break;

                case 80032:
                    LogUtil.logInfo(TAG, "Like feed no data");
                    if (mLikeOperationType == OPERATION_UNLIKE) {
                        ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                    } else {
                        ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                    }
                    break;

                case 80033:
                    LogUtil.logInfo(TAG, "Like feed deleted");
                    if (mLikeOperationType == OPERATION_UNLIKE) {
                        ViewUtil.showToast(getString(R.string.fangle_detail_del_like_deleted));
                    } else {
                        ViewUtil.showToast(getString(R.string.fangle_detail_add_like_deleted));
                    }
                    break;

                // 获取评论请求
                case 68123:
                    // All three page branches stop the refresh animation; only the success branch
                    // appends the comments it received.
                    LogUtil.logInfo(TAG, "get comment success");
                    updatePageInfo(0);
                    FreshThingCommentsResult result = (FreshThingCommentsResult) msg.obj;
                    addCommentUpdateView(result.comments);
                    break;

                case 68223:
                    LogUtil.logInfo(TAG, "get comment error");
                    updatePageInfo(0);
                    break;

                case 68423:
                    LogUtil.logInfo(TAG, "get comment nodata");
                    updatePageInfo(0);
                    break;

                // 请求详情
                case 80090:
                    // Stores the response fields first, because updateShareView and
                    // updateFeedDetailData read mFangleInfo and mCommentList. updateRefreshView
                    // runs after updateFeedDetailData has refilled the adapter, so it compares the
                    // fresh row count with commentCount.
                    LogUtil.logInfo(TAG, "Getted feed detail success");
                    mFangleDetailResult = (MtopTaoboaTaojieGetFreshThingDetailV3ResponseData) msg.obj;
                    tbUserName = mFangleDetailResult.tbUserName;
                    storeId = mFangleDetailResult.storeId;
                    storeName = mFangleDetailResult.storeName;
                    mFangleInfo = mFangleDetailResult.freshThing;
                    // 'a\nb', 'a\rb' and 'a\r\nb' all become 'a\r\nb'. The pattern lists \r\n
                    // first, so an existing pair is matched whole and not doubled.
                    if (!TextUtils.isEmpty(mFangleInfo.feedDesc)) {// 统一换行符为\r\n
                        String feedDesc = mFangleInfo.feedDesc;
                        feedDesc = feedDesc.replaceAll("\r\n|\n|\r", "\r\n");
                        mFangleInfo.feedDesc = feedDesc;
                    }
                    mLikeListData = mFangleDetailResult.whoLikeFeed;
                    mPromotionInfo = mFangleDetailResult.promotionInfo;
                    mCommentList = mFangleDetailResult.comments;
                    mFangleInfo.commentDOs = mCommentList;
                    updateH5View();
                    updateShareView();
                    updateFeedDetailData();
                    updatePageInfo(0);
                    switchPageInfo(true, null);
                    updateRefreshView();
                    properties.put("feedId", "" + mFangleInfo.id);
                    TBSUtil.updatePageProperties2(this, properties);
                    break;

                // Both failure branches only toast when a page is already shown, and switch to the
                // failure page otherwise. The deleted-post branch below always switches.
                case 80092:
                    LogUtil.logInfo(TAG, "Getted feed Detail error");
                    updatePageInfo(0);
                    if (mPageInited) {
                        ViewUtil.showToast(getString(R.string.fangle_detail_getting_failed));
                    } else {
                        switchPageInfo(false, getString(R.string.fangle_detail_getting_failed));
                    }
                    break;

                case 80091:
                    LogUtil.logInfo(TAG, "Getted feed detail no data");
                    updatePageInfo(0);
                    if (mPageInited) {
                        ViewUtil.showToast(getString(R.string.fangle_detail_getting_failed));
                    } else {
                        switchPageInfo(false, getString(R.string.fangle_detail_getting_failed));
                    }
                    break;

                case 80093:
                    LogUtil.logInfo(TAG, "Getted feed detail deleted");
                    updatePageInfo(0);
                    switchPageInfo(false, getString(R.string.fangle_detail_has_deleted));
                    break;

                // A successful report toasts, is tracked, and closes the share menu.
                case 80054:
                    LogUtil.logInfo(TAG, "Report feed success");
                    ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_success));
                    TBSUtil.ctrlClickedWithLocation(
                            FangleDetailActivity.this, "FeedReportDone",
                            properties);
                    updateReportFeed();
                    break;

                case 80055:
                    LogUtil.logInfo(TAG, "Report feed error");
                    ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_failed));
                    break;

                case 80056:
                    LogUtil.logInfo(TAG, "Report feed repetitive");
                    ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_repetitive));
                    break;

                // A successful delete is tracked before updateDeleteFeed finishes the activity.
                case 80050:
                    LogUtil.logInfo(TAG, "Delete feed success");
                    TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this,
                            "FeedDeleteDone", properties);
                    updateDeleteFeed();
                    break;

                case 80051:
                    LogUtil.logInfo(TAG, "Delete feed error");
                    ViewUtil.showToast(getString(R.string.fangle_detail_del_feed_failed));
                    break;

                // After a comment delete, the toast is shown and the detail is reloaded.
                case 80041:
                    LogUtil.logInfo(TAG, "Delete comment success");
                    TBSUtil.ctrlClickedWithLocation(
                            FangleDetailActivity.this, "FeedCommentDeleted",
                            properties);
                    ViewUtil.showToast(getString(R.string.feed_detail_del_comment_success));
                    updateDeleteComment();

                    break;

                case 80042:
                    LogUtil.logInfo(TAG, "Delete comment error");
                    ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));

                    break;

                case 80043:
                    LogUtil.logInfo(TAG, "Delete comment no data");
                    ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));

                    break;

                // A sent comment goes through updateReportComment, which clears the draft and
                // reloads. The failure branches keep the draft in the editor.
                case 80038:
                    LogUtil.logInfo(TAG, "Report comment success");
                    ViewUtil.showToast("评论成功");
                    TBSUtil.ctrlClickedWithLocation(
                            FangleDetailActivity.this, "FeedComment",
                            properties);
                    updateReportComment();
                    break;

                case 80039:
                    LogUtil.logInfo(TAG, "Report comment error");
                    ViewUtil.showToast("评论失败");
                    break;

                case 80040:
                    LogUtil.logInfo(TAG, "Report comment no data");
                    ViewUtil.showToast("评论失败");
                    break;

                // This branch follows the same rule as detail failures: toast when the page is
                // already shown, failure page otherwise.
                case 39313:
                    updatePageInfo(0);
                    if (mPageInited) {
                        ViewUtil.showToast(getString(R.string.no_net));
                    } else {
                        switchPageInfo(false, getString(R.string.no_net));
                    }
                    break;

                default:
                    break;

            }
        }

    });

    /**
     * Cancelling the loading dialog detaches every pending request. Before the first successful
     * load, the page then shows the failure state with the cancel message.
     */
    @Override
    public void onDialogCancel() {
        cancelRequest();
        cancelNeedEcodeRequest();
        // 初始化时，对话框被关闭
        if (!mPageInited) {
            loadDataFailure(getString(R.string.cancel_request));
        }
    }

    /**
     * Single handler for the views registered with this activity; each branch is chosen by view
     * id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        Properties properties = getCommonPropertie();
        if (id == R.id.feed_detail_send) {
            if (canSend) {
                // Sending needs canSend and non-empty text; empty text only shows a hint toast.
                if (mFeedEditor.getText().toString().equals("")) {
                    ViewUtil.showToast(getResources().getString(R.string.feed_detail_comment_point));
                } else {
                    requestReportComment();
                }
            }
        } else if (R.id.user_info_layout == id) {
            if (null != mFangleInfo) {
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key", String.valueOf(mFangleInfo.tbUserId));
                startActivity(intent);
                properties.put("userId", "" + mFeedUserId);
                TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedOwner", properties);
            }

        } else if (R.id.shopinfo_area == id) {
            if (mFangleInfo.poiInfo != null) {
                Intent intent1 = new Intent();
                intent1.setClass(this, ShopDetailActivity.class);
                intent1.putExtra("shop_id_key", mFangleInfo.poiInfo.id);
                intent1.putExtra("shop_type", 3);
                TBSUtil.ctrlClickedWithLocation(FangleDetailActivity.this, "FeedShopEnter", properties);
                startActivity(intent1);
            }
        } else if (R.id.face_button == id) {
            jumpToReply(true);
        } else if (R.id.forward_button == id) {
            onAtPerson(true);
        } else if (R.id.feed_detail_editor == id) {
            mCurrentCommentId = -1;
            jumpToReply(false);
        } else if (R.id.like_operate == id && null != mFangleInfo) {
            long ownerId = mFangleInfo.tbUserId;
            requestLikeOperation(mFangleInfo.id, ownerId,
                    mLikeOperationType == OPERATION_LIKE ? OPERATION_UNLIKE : OPERATION_LIKE);
        }

    }

    /**
     * Opens the reply editor with the current draft. If the draft belonged to a reply
     * (mCurrentReplyCommentId above 0), the draft and reply target are discarded first. Result
     * code 100 returns to onActivityResult.
     */
    private void jumpToReply(boolean isEmojiMode) {
        if (canSend) {
            if (mCurrentReplyCommentId > 0) {
                mFeedEditor.setText("");
                mCurrentReplyCommentId = -1;
                mReplyToUserId = -1;
            }
            Intent intent = new Intent(FangleDetailActivity.this, ReplyFeedsActivity.class);
            intent.putExtra("text", mFeedEditor.getText().toString());
            intent.putExtra("IS_FROM_FRESH", true);
            intent.putExtra("MALL_ID", mallId);
            intent.putExtra("is_emoji_mode", isEmojiMode);
            FangleDetailActivity.this.startActivityForResult(intent, 100);
            FangleDetailActivity.this.overridePendingTransition(0, 0);
        }
    }

    /**
     * Only flags the nick for refresh; onResume applies it once the screen is visible.
     */
    public void onEvent(UserInfoChangedEvent event) {
        needRefresh = true;
    }

    /**
     * The liker list screen needs a loaded post; taps before that are ignored.
     */
    @Override
    public void onMoreClick(View view) {
        if (mFangleInfo != null) {
            TBSUtil.ctrlClickedWithLocation(this, "FeedLikeFromUsers", getCommonPropertie());
            Intent i = new Intent(this, FreshFansListActivity.class);
            i.putExtra("key_feed_id", mFangleInfo.id);
            startActivity(i);
        }

    }

    /**
     * Builds the comment from the draft and the reply state set by the click handlers.
     * attach_comment_id is sent only for a positive mCurrentCommentId, atInfo only when
     * FreshHelper confirms the picked mentions are still in the text, and isReply follows
     * mReplyToUserId.
     */
    private void requestReportComment() {
        ReportCommentParam param = new ReportCommentParam();
        param.fromUserId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.feedOwnerUserId = mFeedUserId;
        param.comment = mFeedEditor.getText().toString();
        if (mCurrentCommentId > 0) {
            param.attach_comment_id = mCurrentCommentId;
        }
        if (FreshHelper.retainCheckedAt(mFeedEditor.getText().toString(), mFreshAtModels)) {
            String atInfo;
            atInfo = FreshAtModels.getJsonString(mFreshAtModels);
            Logger.json(atInfo);
            param.atInfo = atInfo;
        }
        if (mReplyToUserId == -1) {
            param.isReply = 0;
        } else {
            param.isReply = 1;
            param.toUserId = mReplyToUserId;
        }

        if (null != mReportCommentBusiness) {
            mReportCommentBusiness.cancelListener();
            mReportCommentBusiness = null;
        }

        mReportCommentBusiness = new ReportCommentBusiness(mHandler, FangleDetailActivity.this);
        mReportCommentBusiness.reportComment(param);
    }

    /**
     * Keeps the header in step with a like change for this post, whether it came from this screen
     * or from elsewhere. An unlike removes the first liker whose id string equals the current
     * user's id; a like inserts a new UserInfo for the current user at the front. likeCount is
     * changed here without a lower bound.
     */
    public void onEvent(LikeNewFreshCountChangedEvent event) {
        if (event.freshId.longValue() == mFeedId) {
            if (null == mFangleInfo) {
                LogUtil.logWarn("FeedsDetailActivity", "mFeedInfo is null");
            } else if (!event.liked) {
                mFangleInfo.isLike = false;
                mFangleInfo.likeCount = mFangleInfo.likeCount - 1;
                likeStatusView.setImageResource(R.drawable.like_feed_gray);
                for (int i = 0; i < mLikeListData.size(); i++) {
                    if (mLikeListData.get(i).tbUserId
                            .equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))) {
                        LogUtil.logInfo(TAG, "Found login user");
                        mLikeListData.remove(i);
                        break;
                    }
                }
                resetLikerArea(mLikeListData.size());
            } else {
                mFangleInfo.isLike = true;
                mFangleInfo.likeCount = mFangleInfo.likeCount + 1;
                likeStatusView.setImageResource(R.drawable.like_feed_red);
                UserInfo user = new UserInfo();
                user.tbUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
                user.isFollow = false;
                user.logoUrl = PersonalModel.getInstance().getLogoUrl();
                user.userType = PersonalModel.getInstance().getUserType();
                mLikeListData.add(0, user);
                resetLikerArea(mLikeListData.size());
            }
        }
    }

    /**
     * Request 100 is the reply editor. Non-empty text fills the editor, merges returned mentions,
     * and sends immediately when the send extra is true; no text or no data clears the reply
     * target. Request 254 is the mention picker started by onAtPerson and counts only with
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                String text = data.getStringExtra("text");
                ArrayList<FreshAtModels.Model> models = data.getParcelableArrayListExtra("MODEL_RESULT");
                boolean isWithAt = data.getBooleanExtra("is_with_at", false);
                if (!TextUtils.isEmpty(text)) {
                    mFeedEditor.setText(text);
                    mSendBtn.setVisibility(View.VISIBLE);
                    addFreshAtModel(models, isWithAt, false);
                    boolean isSend = data.getBooleanExtra("send", false);
                    if (isSend) {
                        requestReportComment();
                    }
                } else {
                    mSendBtn.setVisibility(View.GONE);
                    mReplyToUserId = -1;
                }
            } else {
                mReplyToUserId = -1;
            }
        } else if (requestCode == 254 && resultCode == RESULT_OK && data != null) {
            addFreshAtModel(data.getParcelableArrayListExtra("REQUSET_FORWORD_DATA_KEY"), data.getBooleanExtra("is_with_at", false), true);
        }
        // Every result is also passed to shareSdk, whatever the request code.
        shareSdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps only models that pass isExactly. mFreshAtModels is created on first use and cleared
     * after a comment is sent. For picker results, mention text is inserted at the cursor, and
     * isWithAt selects which helper builds that text.
     */
    private void addFreshAtModel(List<FreshAtModels.Model> models, boolean isWithAt, boolean tiggleFromForword) {
        if (models != null && models.size() > 0) {
            for (FreshAtModels.Model atModle : models) {
                if (FreshAtModels.Model.isExactly(atModle)) {
                    if (mFreshAtModels == null) {
                        mFreshAtModels = new FreshAtModels();
                    }

                    if (tiggleFromForword) {
                        String atString;
                        if (isWithAt) {
                            atString = FreshAtModels.Model.getAtStringWithOutBeginAt(atModle);
                        } else {
                            atString = FreshAtModels.Model.getAtStringWithOutBegin(atModle);
                        }
                        if (!TextUtils.isEmpty(atString)) {
                            mFeedEditor.getText().insert(mFeedEditor.getSelectionStart(), atString);
                        }
                    }
                    // 0：店铺，1：用户
                    if (atModle.getType() == 0) {
                        mFreshAtModels.addStore(atModle);
                    } else if (atModle.getType() == 1) {
                        mFreshAtModels.addUser(atModle);
                    }
                }
            }
        }
    }

    /**
     * Shared by all rows; it reads the comment from the view tag set in bindCommentEvent. For
     * another user's comment, it opens the reply editor with that comment as both reply target and
     * parent id, keeping the draft only when the same comment was the last target. The user's own
     * comments are ignored.
     */
    class OnCommentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CommentInfo comment = (CommentInfo) v.getTag();
            if (comment != null && comment.fromUserId != PersonalModel.getInstance().getCurrentUserId()) {
                Intent intent = new Intent(FangleDetailActivity.this, ReplyFeedsActivity.class);

                intent.putExtra("textForHint", "回复  " + comment.tjUserDO.tjNick);
                if (mCurrentReplyCommentId == comment.id) {
                    intent.putExtra("text", mFeedEditor.getText().toString());
                } else {
                    mFeedEditor.setText("");
                    intent.putExtra("text", mFeedEditor.getText().toString());
                }
                mCurrentReplyCommentId = comment.id;
                mCurrentCommentId = comment.id;
                intent.putExtra("IS_FROM_FRESH", true);
                intent.putExtra("MALL_ID", mallId);
                FangleDetailActivity.this.startActivityForResult(intent, 100);
                FangleDetailActivity.this.overridePendingTransition(0, 0);
                mReplyToUserId = comment.fromUserId;
            }
        }
    }

    /**
     * Binds by position on every getView, so a recycled row's handlers always point at the comment
     * it currently shows.
     */
    private void bindCommentEvent(final CommentHolder holder, View convertView, final int position) {
        final CommentInfo commentInfo = mCommentListAdap.getItem(position);
        holder.userPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfo user = commentInfo.tjUserDO;
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key", user.tbUserId);
                startActivity(intent);
            }
        });

        boolean isSelfComment = false;
        // The author's id string is compared with the current user id ignoring case; only a match
        // lets the three text views offer a delete menu.
        if (commentInfo != null && commentInfo.tjUserDO != null && !TextUtils.isEmpty(commentInfo.tjUserDO.tbUserId)) {
            isSelfComment = commentInfo.tjUserDO.tbUserId.equalsIgnoreCase(String.valueOf(PersonalModel.getInstance().getCurrentUserId()));
        }
        holder.commentContent.setShowDeleteMenu(isSelfComment);
        holder.userName.setShowDeleteMenu(isSelfComment);
        holder.commentTime.setShowDeleteMenu(isSelfComment);

        // The tags carry the item for OnCommentClickListener. They are reset on each bind, so
        // recycled rows never reply to an old comment.
        holder.commentContent.setTag(commentInfo);
        holder.userName.setTag(commentInfo);
        holder.commentTime.setTag(commentInfo);

        holder.commentContent.setOnClickListener(onCommentClickListener);
        holder.userName.setOnClickListener(onCommentClickListener);
        holder.commentTime.setOnClickListener(onCommentClickListener);

        // Copy from the name or time view copies the trimmed comment text, not the name or time
        // shown.
        holder.userName.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {

            @Override
            public String getText(View view) {
                return commentInfo.comment.trim();
            }
        });

        holder.commentTime.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {

            @Override
            public String getText(View view) {
                return commentInfo.comment.trim();
            }
        });

        // Delete records the row position captured at bind time, which requestDeleteComment uses
        // to index mCommentList.
        holder.commentTime.setOnDeleteMenuClickListener(new FastCopyTextView.OnDeleteMenuClickListener() {

            @Override
            public void onDeleteMenuClick(View view) {
                mCurrentOperation = position;
                requestDeleteComment();
            }
        });

        holder.userName.setOnDeleteMenuClickListener(new FastCopyTextView.OnDeleteMenuClickListener() {

            @Override
            public void onDeleteMenuClick(View view) {
                mCurrentOperation = position;
                requestDeleteComment();
            }
        });

        holder.commentContent.setOnDeleteMenuClickListener(new FastCopyTextView.OnDeleteMenuClickListener() {

            @Override
            public void onDeleteMenuClick(View view) {
                mCurrentOperation = position;
                requestDeleteComment();
            }
        });
    }

    /**
     * A 20-character nick with limit 15 becomes its first 15 characters plus two dots, 17 in all.
     * Null or short nicks pass through unchanged.
     */
    private String handleNickName(String nick, int lenght) {
        if (nick != null && nick.length() > lenght) {
            return nick.substring(0, lenght) + "..";
        }
        return nick;
    }

    /**
     * Mentions are made bold, highlighted and clickable over the ranges findAtRanges returns.
     * Without atInfo, or when parsing returns null, the plain text is shown.
     */
    public void setCommentTextView(TextView tv, CommentInfo item) {
        String content = item.comment;
        SpannableString s = null;
        String atInfo = item.atInfo;
        if (!TextUtils.isEmpty(atInfo)) {
            FreshAtModels atModels = FreshHelper.parseAtModels(atInfo);
            if (atModels != null) {
                if (FreshHelper.isAtOnly(content, atModels)) {
                    content = content + "       ";
                }
                s = new SpannableString(content);
                Map<int[], FreshAtModels.Model> atIndex = FreshHelper.findAtRanges(content, atModels);
                if (atIndex.size() > 0) {
                    Iterator<Map.Entry<int[], FreshAtModels.Model>> entries = atIndex.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<int[], FreshAtModels.Model> entry = entries.next();
                        int[] indexUser = entry.getKey();
                        FreshAtModels.Model atModel = entry.getValue();
                        s.setSpan(new StyleSpan(Typeface.BOLD), indexUser[0], indexUser[1],
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fresh_topic_highlt_color)),
                                indexUser[0], indexUser[1],
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        s.setSpan(new FreshHelper.AtSpanClick(tv.getContext(), atModel, mFangleInfo, this),
                                indexUser[0], indexUser[1],
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        tv.setText(s == null ? new SpannableString(content) : s);
    }

    /**
     * Opens the mention picker for this mall, passing hasAt as is_with_at. The result returns
     * under request code 254 and is handled in onActivityResult.
     */
    public void onAtPerson(boolean hasAt) {
        final Intent intent = new Intent();
        intent.setClass(this, ForwardShopManagerActivity.class);
        Bundle b = new Bundle();
        b.putLong("key_mall_id", mallId);
        b.putBoolean("is_with_at", hasAt);
        intent.putExtras(b);
        startActivityForResult(intent, 254);
    }
}
