/*
 * Shows one user's profile page as a pull-to-refresh list: a header with photo, blurred
 * background, counts and follow, talk or edit controls, followed by that user's feed items loaded
 * through PageListViewHelper. onCreate and onNewIntent take the target user ID from the intent,
 * falling back to the signed-in user, and refreshData then starts a GetUserLifeCircleInfoBusiness
 * request and reloads the feed. That request and AttentionStarItemBusiness both answer through
 * mHandler, which stores the returned LifeCircleUserInfo and redraws the header, or flips the
 * follow state and posts an RssStateChangedEvent. Scrolling drives changeTopbarStatu, which fades
 * the top bar from transparent to white, and setTopBarStyle swaps between light and dark styling
 * at an alpha threshold. mLifeCircleUserInfo, mIsFollowed and mOperationType are shared by the
 * handler, the click handlers and the top bar styling, and initOperation re-derives the buttons
 * from them after each change.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.AttentionStarItemBusiness;
import com.evtemex.business.GetUserLifeCircleInfoBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetLifeCycleInfoResponseData;
import com.evtemex.business.datatype.FeedInfo;
import com.evtemex.business.datatype.LifeCircleUserInfo;
import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;
import com.evtemex.im.CustomMessageInfoWrapper;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.RssStateChangedEvent;
import com.evtemex.model.UserInfoChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.photo.activity.PhotoBrowserActivity;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.FreshListHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Serves as the click listener for several header views, which onClick tells apart by view ID, and
 * as the dialog cancel listener registered in onCreate, so cancelling the loading dialog aborts
 * the profile request.
 */
public class HomePageActivity extends ScrollActivity implements
        View.OnClickListener, UIHelper.onDialogCancelListener {

    // 传递用户ID的标签
    public static final String KEY_TRANS_USER_ID = "trans_user_id_key";
    // 达人用户类型
    public static final int USER_TYPE_STAR = 2;
    // Log Tag
    private static String TAG = "HomePageActivity";
    // 列表View
    private PullToRefreshListView mPullRefreshListView;
    // 用户的Feed流
    private ListView mUserFeedListView;
    // 用户信息业务类
    private GetUserLifeCircleInfoBusiness mGetUserLifeCircleInfoBusiness;
    // 用户信息
    private LifeCircleUserInfo mLifeCircleUserInfo;

    // 用户ID
    private String mUserId;
    // 是否已关注用户（仅对别人的微观圈有意义）
    private boolean mIsFollowed = false;

    // 操作类型
    private OperationType mOperationType;

    // 每页显示个数
    private int mPageSize = 10;
    // 当前显示页数
    private int mPageCurr = -1;

    // 空视图
    private View mEmptyView;
    // HomePageListViewHelper
    private PageListViewHelper mListViewHelper;

    // TopBar
    private TopBar topBar;
    // TopBar返回控件
    private TextView homeBackImg;
    // TopBar店铺控件
    private TextView tvStore;
    // TopBar透明高度
    private int topBarTransparentHeight;
    // TopBar透明度
    private int homeTopBarAlpha;
    // TopBar状态是否变化
    private boolean topBarStatuHadChanged = true;

    // To add atentions star's item business
    private AttentionStarItemBusiness mAttentionStarBusiness;
    // The named user of this home page
    private TextView tvName;
    // The star icon of this home page(has advance authentication user)
    private ImageView homeStar;
    // The sex icon of this home page
    private ImageView sexImage;
    // The user interest type text of this home page
    private TextView homeType;
    // The user interest introduce text of this home page
    private TextView homnIntroduce;
    // The fans count of this user
    private TextView homeFansCnt;
    // The attention count of this user
    private TextView homeAttentionCnt;
    // The background and photo image of this home page
    private RelativeLayout homeBackgoundRl;
    /**
     * Image behind the header that shows the user's head picture blurred; bg_personal_homepage is
     * shown when the picture is missing or fails to load.
     */
    private MJUrlImageView homeBackgroud;
    /**
     * Background area inside the list header; its measured height minus 60dp becomes
     * topBarTransparentHeight, and it is paired with homeBackgoundRl for the pull view's image
     * scaling.
     */
    private ViewGroup bgTransHomePage;
    /**
     * Round avatar in the list header; tapping it opens the head picture in PhotoBrowserActivity.
     */
    private CircleImageView homePhoto;
    // The header View of list view at this page
    private View header;
    // The talk view of the list view header
    private View talkView;
    // The add attention view of the list view header
    private View addAttention;
    // The cancel attention view of the list view header
    private View cancelAttention;
    // The operate view of the list view header
    private View homeOperate;
    // The tool layout of the list view header for other users
    private View toolLayout;
    // 编辑信息
    private TextView editPersonalInfoTv;
    // The Image view of list view header the user feed guide info
    private TextView homeFeedGuide;
    /**
     * Text for the empty-feed footer, chosen in updateUserExtraInfo from whether this is the
     * signed-in user's own page and from the shown user's sex.
     */
    private String emptyText;

    /**
     * Set whenever a UserInfoChangedEvent arrives and cleared again in onResume.
     */
    private boolean needRefresh = false;

    /**
     * True when onPause cancelled a profile request that had not yet answered, so onResume knows
     * to call refreshData again.
     */
    private boolean mInfoRequestPaused = false;

    /**
     * Opens ShopDetailActivity with shop type 3 for the shown user's shop. setTopBarStyle attaches
     * it only when userDo.shopId is non-empty, and the click checks that again. Long.valueOf
     * throws NumberFormatException if shopId is not a decimal number.
     */
    private View.OnClickListener shopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null
                    && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.shopId)) {
                Intent intent = new Intent();
                intent.setClass(HomePageActivity.this, ShopDetailActivity.class);
                intent.putExtra("shop_id_key", Long.valueOf(mLifeCircleUserInfo.userDo.shopId));
                intent.putExtra("shop_type", 3);
                v.getContext().startActivity(intent);
            }

        }
    };

    /**
     * Receives the results of both business requests on the thread that created the activity.
     * msg.what selects the outcome, and msg.obj carries the payload where there is one. Codes not
     * listed here fall through to the default Handler behaviour.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 获取用户信息成功
                case 80076:

                    // Marks the load as finished through the inherited success handling before the
                    // header is redrawn.
                    loadDataSuccessful();

                    // Clears any fade so the bar starts transparent over the reloaded header.
                    // homeTopBarAlpha is left as it was, so the next scroll event recomputes the
                    // real state.
                    topBar.setBackgroundColor(Color.TRANSPARENT);

                    LogUtil.logInfo(TAG, "Get user extra info success");
                    // The cast assumes the profile business posts its response data as msg.obj for
                    // this code. If its data field is null, the previously loaded
                    // mLifeCircleUserInfo stays in place.
                    MtopTaobaoTaojieGetLifeCycleInfoResponseData data = (MtopTaobaoTaojieGetLifeCycleInfoResponseData) msg.obj;
                    LifeCircleUserInfo lifeCircleUserInfo = data.data;
                    if (lifeCircleUserInfo != null) {
                        mLifeCircleUserInfo = lifeCircleUserInfo;
                    }
                    // Runs even when no new info arrived; updateUserExtraInfo returns early if
                    // there is still no userDo.
                    updateUserExtraInfo();
                    // Clearing the reference marks the request as finished, so onPause will not
                    // flag it for a restart and cancelRequest finds nothing to cancel.
                    mGetUserLifeCircleInfoBusiness = null;
                    dismissProgressDialog();
                    // Ends the pull-to-refresh animation whether the load started from a pull or
                    // from refreshData.
                    mPullRefreshListView.onRefreshComplete();
                    break;

                // 获取用户信息失败
                case 80075:
                    LogUtil.logInfo(TAG, "Get user extra info failed");
                    ViewUtil.showToast(HomePageActivity.this
                            .getString(R.string.homepage_get_userinfo_failed));
                    // Shows the same failure message in the inherited failure view as in the
                    // toast.
                    loadDataFailure(getString(R.string.homepage_get_userinfo_failed));
                    mGetUserLifeCircleInfoBusiness = null;
                    dismissProgressDialog();
                    mPullRefreshListView.onRefreshComplete();
                    break;
                // 请求添加/取消关注 成功
                case 80015:
                    LogUtil.logInfo(TAG, "Request attention star item success");

                    // 更新界面显示
                    updateAttentionState();

                    // updateAttentionState has just flipped mIsFollowed and adjusted fansCount, so
                    // true here means a follow request has just succeeded and false means an
                    // unfollow has.
                    RssOprType type;
                    if (mIsFollowed) {
                        ViewUtil.showToast(HomePageActivity.this.getString(R.string.homepage_like_user_success));

                        type = RssOprType.ATTENTION;
                        // 更新粉丝列表
                        PersonalModel.getInstance().countLikePlus();

                        // followCnt is read after updateAttentionState changed fansCount, so it
                        // includes this action: 41 fans before a follow are reported as 42.
                        Properties subProperties = new Properties();
                        subProperties.put("followed", "true");
                        subProperties.put("followCnt", mLifeCircleUserInfo.fansCount + "");
                        sendUserTrack("UserFollow", subProperties);
                        addAttention.setVisibility(View.GONE);
                        cancelAttention.setVisibility(View.VISIBLE);
                    } else {
                        ViewUtil.showToast(HomePageActivity.this.getString(R.string.homepage_unlike_user_success));

                        type = RssOprType.DIS_ATTENTION;
                        PersonalModel.getInstance().countLikeMinus();
                        Properties subProperties = new Properties();
                        subProperties.put("followed", "false");

                        subProperties.put("followCnt", mLifeCircleUserInfo.fansCount + "");
                        sendUserTrack("UserFollow", subProperties);

                        addAttention.setVisibility(View.VISIBLE);
                        cancelAttention.setVisibility(View.GONE);
                    }
                    // Tells other subscribers on the default EventBus that the person-type
                    // subscription changed, with ATTENTION for a follow and DIS_ATTENTION for an
                    // unfollow.
                    EventBus.getDefault().post(new RssStateChangedEvent(Long.valueOf(mLifeCircleUserInfo.userDo.userId),
                            RssType.PERSON, type));
                    dismissProgressDialog();
                    break;

                // 请求添加关注 失败
                case 80016:

                    // mIsFollowed is not changed on failure, so a user still marked followed means
                    // the failed request was an unfollow, and that picks the unlike-failed
                    // message.
                    LogUtil.logInfo(TAG, "Request attention star item error");

                    // 更新失败界面显示
                    if (mIsFollowed) {
                        ViewUtil.showToast(HomePageActivity.this
                                .getString(R.string.homepage_unlike_user_failed));
                    } else {
                        ViewUtil.showToast(HomePageActivity.this
                                .getString(R.string.homepage_like_user_failed));
                    }

                    dismissProgressDialog();
                    break;

                // 请求添加关注 无数据
                case 80017:
                    // Handled the same way as the failure case above, with the message chosen by
                    // the unchanged follow state.
                    LogUtil.logInfo(TAG, "Request attention star item no data");
                    // 更新失败界面显示
                    if (mIsFollowed) {
                        ViewUtil.showToast(HomePageActivity.this
                                .getString(R.string.homepage_unlike_user_failed));
                    } else {
                        ViewUtil.showToast(HomePageActivity.this
                                .getString(R.string.homepage_like_user_failed));
                    }

                    dismissProgressDialog();
                    break;
                // 网络错误
                case 39313:
                    // A page size of zero leaves mPageCurr as it was.
                    updatePageInfo(0);
                    ViewUtil.showToast(getString(R.string.no_net));
                    dismissProgressDialog();
                    mPullRefreshListView.onRefreshComplete();
                    // The failure view gets the same no-network text as the toast.
                    loadDataFailure(getString(R.string.no_net));
                    break;
                // 头像图片加载完成
                case 11030:
                    // The payload is used directly as the avatar image.
                    Drawable drawable = (Drawable) msg.obj;
                    homePhoto.setImageDrawable(drawable);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };

    /**
     * The order matters. The user ID is parsed before the list is built, because initptrListView
     * reads mUserId. initOperation needs both the header views from initListView and mUserId. Only
     * then does refreshData start the requests.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the extras are read, so whatever it places on the intent is seen by
        // parseIntentParams.
        NavUrls.applyUserIdExtra(getIntent());
        setContentView(R.layout.activity_home_page);

        parseIntentParams(getIntent().getExtras());

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_root);

        initViews();

        // Init the list view
        initListView();

        initOperation();

        showProgressDialog(getString(R.string.is_loding));

        // Registers this activity so that cancelling the progress dialog calls onDialogCancel.
        setDialogCancelListener(this);
        refreshData();
    }

    // OnNewIntent here
    @Override
    protected void onNewIntent(Intent intent) {

        // Kept for comparison. Only a change of user reloads the page, so opening the same user
        // again keeps the current list and header.
        String beforeId = mUserId;

        // An intent without extras switches the page to the signed-in user's own profile.
        parseIntentParams(intent.getExtras());
        // Check is it switch from mine to other or same

        // Reflesh only when user changed
        if (!beforeId.equals(mUserId)) {
            // Rebuilds the header buttons for the new mUserId before any info for that user has
            // arrived. mLifeCircleUserInfo still holds the previous user's data until the handler
            // replaces it.
            initOperation();
            mListViewHelper.requestRefresh();
            if (Long.valueOf(mUserId)
                    .longValue() != PersonalModel.getInstance().getCurrentUserId()) {

            }
            // Builds a new helper for the same list views so that feed loading starts over for the
            // new user.
            mListViewHelper = new PageListViewHelper(HomePageActivity.this,
                    HomePageActivity.this, mPullRefreshListView,
                    mPullRefreshListView.getRefreshableView(), true);
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags page tracking with the ID of the user being viewed.
        Properties prop = new Properties();
        prop.put("userId", "" + mUserId);
        TBSUtil.updatePageProperties2(this, prop);

        if (needRefresh) {
            needRefresh = false;
        }
        // Restarts only a profile request that onPause cancelled before it answered. A page whose
        // request already finished is not reloaded on resume.
        if (mInfoRequestPaused) {
            mInfoRequestPaused = false;
            refreshData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The info request is cancelled whenever the page leaves the foreground. onResume restarts
        // it if it was still pending.
        mInfoRequestPaused = mGetUserLifeCircleInfoBusiness != null;
        cancelRequest();
    }

    /**
     * Cancels only the profile info request; a pending follow request is left running and still
     * reports to mHandler.
     */
    private void cancelRequest() {
        if (mGetUserLifeCircleInfoBusiness != null) {
            mGetUserLifeCircleInfoBusiness.cancel();
            mGetUserLifeCircleInfoBusiness = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "Enter stop");

        // Close the business
        if (mAttentionStarBusiness != null) {
            // The follow request is cancelled only here, not in onPause, so it can still finish
            // while the page is in the background.
            mAttentionStarBusiness.cancel();
            mAttentionStarBusiness = null;
        }
        dismissProgressDialog();
        // Detaches the refresh listener so the pull view no longer calls refreshData on this
        // destroyed activity.
        if (mPullRefreshListView != null) {
            mPullRefreshListView
                    .setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
        if (mListViewHelper != null) {
            mListViewHelper.unregister();
        }
    }

    /**
     * Reloads both the header info and the feed list. It runs on create, on a pull-down, on a
     * change of user, and when onResume restarts a paused request.
     */
    public void refreshData() {
        showProgressDialog(getString(R.string.is_loding));
        LogUtil.logInfo(TAG, "Enter onRefresh");
        // Reset the page index so the page refreshes from top
        mPageCurr = -1;

        // Only the newest profile request is tracked; an earlier one is cancelled before the
        // replacement starts.
        if (mGetUserLifeCircleInfoBusiness != null) {
            mGetUserLifeCircleInfoBusiness.cancel();
            mGetUserLifeCircleInfoBusiness = null;
        }
        mGetUserLifeCircleInfoBusiness = new GetUserLifeCircleInfoBusiness(mHandler, this);
        // Requests the shown user's info as seen by the signed-in user. Long.parseLong throws
        // NumberFormatException if mUserId is not a decimal number.
        mGetUserLifeCircleInfoBusiness.getUserLifeCircleInfo(PersonalModel.getInstance()
                        .getCurrentUserId(),
                Long.parseLong(mUserId));
        // Scrolls to the top first so the header is in view when the new data arrives.
        pointToHeaderArea();
        refreshListData();
    }

    /**
     * <p/>
     * 刷新
     */
    public void refreshListData() {
        mListViewHelper.requestRefresh();
        // The filter is a JSON object naming the shown user, with the ID inserted as text: user
        // 123 gives {"queryUserId":"123"}. The first argument is 0, the same value that load-more
        // passes.
        mListViewHelper.loadFreshThings(0l, "{\"queryUserId\":\"" + mUserId + "\"}", false);
    }

    /**
     * 列表上移到头部界面
     */
    private void pointToHeaderArea() {
        // Position 0 is the header added in initListView, so this puts the header flush with the
        // top of the list.
        mUserFeedListView.setSelectionFromTop(0, 0);
    }

    /**
     * Parse the intent param
     *
     * @param bundle The intent param
     */
    private void parseIntentParams(Bundle bundle) {
        // With no extras at all, the page opens on the signed-in user's own profile and is marked
        // not followed.
        if (null == bundle) {
            mUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId()); // 当前用户ID
            // 默认在自己主页
            mIsFollowed = false;
        } else {
            // Bundle.getString returns null when the key is missing, and that case is handled
            // below.
            mUserId = bundle.getString(KEY_TRANS_USER_ID);
        }

        if (null == mUserId) {
            Log.e(TAG, "The trans user ID is null");
            // 无效ID，取当前用户
            mUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
            mIsFollowed = false;
        } else {
            LogUtil.logInfo(TAG, "The mUserId is " + mUserId);

            // When an ID is given, mIsFollowed keeps its previous value. The actual state comes
            // from the server later, in updateUserExtraInfo.
            if (mIsFollowed) {
                LogUtil.logInfo(TAG, "The mIsFollowed is true");
            } else {
                LogUtil.logInfo(TAG, "The mIsFollowed is false");
            }
        }
    }

    /**
     * Shows only the first of the top bar's five items and hides the title until the bar becomes
     * opaque. It keeps the back and right text views so setTopBarStyle can recolour them.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(HomePageActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.getTvTitle().setVisibility(View.INVISIBLE);

        homeBackImg = topBar.getIvLeft();
        tvStore = topBar.getTvRight();
    }

    // Init operation type(attention/cancel attention/edit)
    private void initOperation() {
        // The own-page test compares decimal strings, so an ID written "0123" would not match
        // signed-in ID 123. The own page shows only the edit link, while other pages show the tool
        // row with follow or unfollow chosen from mIsFollowed.
        if (mUserId.equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))) {
            mOperationType = OperationType.OPERATION_EDIT;
            cancelAttention.setVisibility(View.GONE);
            toolLayout.setVisibility(View.GONE);
            editPersonalInfoTv.setVisibility(View.VISIBLE);
        } else {
            toolLayout.setVisibility(View.VISIBLE);
            editPersonalInfoTv.setVisibility(View.GONE);
            if (mIsFollowed) {
                // requestAttentionStarItem turns mOperationType into the request flag: ATTENTION
                // sends 1 and CANCEL_ATTENTION sends 0.
                mOperationType = OperationType.OPERATION_CANCEL_ATTENTION;
                cancelAttention.setVisibility(View.VISIBLE);
                addAttention.setVisibility(View.GONE);
            } else {
                mOperationType = OperationType.OPERATION_ATTENTION;
                cancelAttention.setVisibility(View.GONE);
                addAttention.setVisibility(View.VISIBLE);
            }
            // The talk button needs a non-empty tbUserName, so it stays hidden until the user info
            // has loaded.
            if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null
                    && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.getTbUserName())) {
                talkView.setVisibility(View.VISIBLE);
            } else {
                talkView.setVisibility(View.GONE);
            }
        }
        // The top bar's right item depends on mOperationType and the shop ID, so its style is
        // refreshed after every change made here.
        setTopBarStyle();
    }

    // Init the list view
    private void initListView() {
        // Listens to the upward pull distance. On the first event it removes itself if
        // homeTopBarAlpha is exactly 1; otherwise that event and every later one recompute the top
        // bar state.
        mPullRefreshListView.setmOnUpPxListener(new PullToRefreshBase.OnUpPxListener() {

            boolean firstEvent = true;

            @Override
            public void onUpPx(float upPx) {
                if (firstEvent) {
                    firstEvent = false;
                    if (homeTopBarAlpha == 1) {
                        mPullRefreshListView.setmOnUpPxListener(null);
                        return;
                    }
                }
                changeTopbarStatu();

            }
        });

        // 获取ListView
        mUserFeedListView = mPullRefreshListView.getRefreshableView();
        // Hide the devider
        mUserFeedListView.setDividerHeight(0);
        // 初始化listView的头部
        header = LayoutInflater.from(this).inflate(R.layout.list_header_home_page, null);
        // Added as a non-selectable header with no data, so it sits at list position 0 above every
        // feed row.
        mUserFeedListView.addHeaderView(header, null, false);

        homeBackgoundRl = (RelativeLayout) findViewById(R.id.home_bg_layout);
        homeBackgroud = (MJUrlImageView) findViewById(R.id.iv_home_page_bg);
        homeBackgroud.setErrorId(R.drawable.bg_personal_homepage);
        bgTransHomePage = (ViewGroup) header.findViewById(R.id.bg_home_page);
        // Gives the header's background area and the image layout to the pull view so that pulling
        // can scale the background image.
        mPullRefreshListView.setScaleImageParents(bgTransHomePage, homeBackgoundRl, true);
        // Init the talkView

        talkView = header.findViewById(R.id.lt_talk);
        addAttention = header.findViewById(R.id.add_attention);
        cancelAttention = header.findViewById(R.id.cancel_attention);
        // Follow and unfollow share one request method, and the direction is read from
        // mOperationType at click time.
        addAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAttentionStarItem();
            }
        });
        talkView.setOnClickListener(this);
        cancelAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAttentionStarItem();
            }
        });
        // Init the empty view
        mEmptyView = header.findViewById(R.id.list_empty);
        // Let the header consume clicks
        header.setClickable(true);

        homePhoto = (CircleImageView) header.findViewById(R.id.home_photo);
        // The fallback avatar drawable is shown when the photo URL fails.
        homePhoto.setErrorResId(R.drawable.kakalib_capture_info);

        homeFeedGuide = (TextView) header.findViewById(R.id.activity_home_page_feed_guide);

        toolLayout = header.findViewById(R.id.lt_tool);
        editPersonalInfoTv = (TextView) header.findViewById(R.id.edit_personal_info_tv);
        editPersonalInfoTv.setOnClickListener(this);

        tvName = (TextView) header.findViewById(R.id.tv_name);
        homeStar = (ImageView) header.findViewById(R.id.home_star);
        sexImage = (ImageView) header.findViewById(R.id.iv_sex);
        homeType = (TextView) header.findViewById(R.id.home_type);
        homnIntroduce = (TextView) header.findViewById(R.id.home_introduce);
        homeAttentionCnt = (TextView) header.findViewById(R.id.home_attention_count);
        homeFansCnt = (TextView) header.findViewById(R.id.home_fans_count);

        // The avatar and the follow and fans counters are sent to this activity's onClick.
        homePhoto.setOnClickListener(this);
        header.findViewById(R.id.home_attention_view).setOnClickListener(this);
        header.findViewById(R.id.home_fans_view).setOnClickListener(this);
        // Init feed list view
        initptrListView();
        initTopBarEffect();

    }

    // Init the pull to reflesh list view for user page feeds
    private void initptrListView() {

        if (Long.valueOf(mUserId)
                .longValue() != PersonalModel.getInstance().getCurrentUserId()) {

        }
        // The helper drives feed loading and the empty-feed footer for this list.
        mListViewHelper = new PageListViewHelper(this, this, mPullRefreshListView,
                mPullRefreshListView.getRefreshableView(), true);
        // A pull-down reloads both the header and the feed through refreshData, while load-more
        // only calls the helper again with the same filter and 0 argument as refreshListData.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logInfo("MallHomeFragment", "Enter onRefresh");
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logInfo("MallHomeFragment", "Enter onLoadMore");
                mListViewHelper.loadFreshThings(0l, "{\"queryUserId\":\"" + mUserId + "\"}",
                        false);
            }
        });
    }

    /**
     * Runs on every list scroll and pull event, so its work is kept to one location lookup and, at
     * most, a colour and style update.
     */
    private void changeTopbarStatu() {
        // Get top bar alpha
        float deltaHeight = 10.0F;
        int[] location = new int[2];
        header.getLocationInWindow(location);
        // The offset is how far the header has scrolled up past the status bar's bottom edge. A
        // header top at -300px with a 60px status bar gives 360, and negative values are clamped
        // to 0.
        float headerOffest = -location[1] + UIUtils.getStatusBarHeight((Context) HomePageActivity.this);
        if (headerOffest < 0) {
            headerOffest = 0;
        }
        // The bar fades in over 10dp past topBarTransparentHeight. With a 300px threshold at 3x
        // density, 10dp is 30px: an offset of 315 gives a percent of 0.5 and an alpha of 127, and
        // an offset of 360 clamps to 1 and an alpha of 255. A threshold of 0 or less turns the
        // fade off.
        if (headerOffest > topBarTransparentHeight && topBarTransparentHeight > 0) {
            float percent = (headerOffest - topBarTransparentHeight)
                    / (float) UIUtils.dip2px(HomePageActivity.this, deltaHeight);
            if (percent > 1) {
                percent = 1;
            }
            LogUtil.logInfo(TAG, "The percent is " + percent);
            homeTopBarAlpha = (int) (percent * 255);
            int bgColor = Color.argb(homeTopBarAlpha, 255, 255, 255);
            topBar.setBackgroundColor(bgColor);
            topBarStatuHadChanged = true;
            setTopBarStyle();
        } else if (topBarStatuHadChanged) {
            topBarStatuHadChanged = false;
            homeTopBarAlpha = 0;
            topBar.setBackgroundColor(Color.TRANSPARENT);
            setTopBarStyle();
        }
    }

    // Init the top bar effect for the page
    private void initTopBarEffect() {

        // Init header height
        UIUtils.measureView(header);
        int headerHeight = header.getMeasuredHeight();
        LogUtil.logInfo(TAG, "The headerHeight is " + headerHeight);

        // Set scroll
        mUserFeedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            boolean hasChanged = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Passes scroll state and position on to the pull view, so it keeps its own scroll
                // handling while this listener also drives the top bar.
                mPullRefreshListView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                mPullRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);

                // Set the top bar change height
                topBarTransparentHeight = bgTransHomePage.getMeasuredHeight()
                        - UIUtils.dip2px(HomePageActivity.this, 60.0F);

                // The threshold is recomputed on every scroll event from the header area's current
                // measured height minus 60dp, before the bar state is updated.
                changeTopbarStatu();
            }
        });
    }

    // Set top bar style with alpha
    private void setTopBarStyle() {
        // An alpha of 119 out of 255 is the switch point. Lighter bars get white text, no title,
        // no bottom line and setStatusBarDark(false); more opaque bars get dark text, the title,
        // the line and a dark status bar. In both cases the shop label appears only on another
        // user's page that has a shopId.
        if (homeTopBarAlpha < 119) {

            if (isImmersed()) {
                setStatusBarDark(false);
            }
            // White
            topBar.getTvTitle().setVisibility(View.INVISIBLE);
            homeBackImg.setTextColor(getResources().getColor(R.color.topbar_view_white_color));
            if (mOperationType == OperationType.OPERATION_EDIT) {
                topBar.setTopBarItemVisible(true, false, false, false, false);
            } else {
                if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null
                        && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.shopId)) {
                    tvStore.setTextColor(
                            getResources().getColor(R.color.topbar_view_white_color));
                    // Both branches set the same fixed label and click listener; only the colour
                    // differs.
                    tvStore.setText("\u8fdb\u5e97");
                    tvStore.setOnClickListener(shopClickListener);
                    topBar.setTopBarItemVisible(true, false, true, false, false);
                } else {
                    topBar.setTopBarItemVisible(true, false, false, false, false);
                }
            }
            topBar.setTopbarLineVisibility(View.INVISIBLE);
        } else {
            if (isImmersed()) {
                setStatusBarDark(true);
            }
            // Black
            topBar.getTvTitle().setVisibility(View.VISIBLE);
            homeBackImg.setTextColor(getResources().getColor(R.color.topbar_view_color));
            if (mOperationType == OperationType.OPERATION_EDIT) {
                topBar.setTopBarItemVisible(true, false, false, false, false);
            } else {
                if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null
                        && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.shopId)) {
                    tvStore.setTextColor(getResources().getColor(R.color.topbar_view_color));
                    tvStore.setText("\u8fdb\u5e97");
                    tvStore.setOnClickListener(shopClickListener);
                    topBar.setTopBarItemVisible(true, false, true, false, false);
                } else {
                    topBar.setTopBarItemVisible(true, false, false, false, false);
                }
            }
            topBar.setTopbarLineVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the user extra info
     */
    private void updateUserExtraInfo() {
        // Requires userDo, so nothing in the header changes until the profile has loaded.
        if (null == mLifeCircleUserInfo || null == mLifeCircleUserInfo.userDo) {
            return;
        }
        // Get user attention count

        homeAttentionCnt.setText("" + mLifeCircleUserInfo.followUserCount);

        if (!TextUtils.isEmpty(mLifeCircleUserInfo.userDo.headPicUrl)) {
            // The same head picture is used both as the blurred background and as the avatar
            // below.
            homeBackgroud.setImageUrlAndBlur(mLifeCircleUserInfo.userDo.headPicUrl);
        } else {
            homeBackgroud.setImageResource(R.drawable.bg_personal_homepage);
        }

        LogUtil.logInfo(TAG, "The photo url: " + mLifeCircleUserInfo.userDo.headPicUrl);
        if (TextUtils.isEmpty(mLifeCircleUserInfo.userDo.headPicUrl)) {
            homePhoto.setImageResource(R.drawable.kakalib_capture_info);
        } else {
            homePhoto.setImageUrl(mLifeCircleUserInfo.userDo.headPicUrl);
        }

        // The badge appears only for USER_TYPE_STAR. A talentType of 2 picks the blue icon, and
        // any other value picks the red one.
        if (mLifeCircleUserInfo.userDo.userType == USER_TYPE_STAR) {
            if (2 == mLifeCircleUserInfo.userDo.talentType) {
                homeStar.setImageResource(R.drawable.ic_talent_blue);
            } else {
                homeStar.setImageResource(R.drawable.ic_talent_red);
            }
            homeStar.setVisibility(View.VISIBLE);
        } else {
            homeStar.setVisibility(View.INVISIBLE);
        }

        tvName.setText(mLifeCircleUserInfo.userDo.nick);
        topBar.getTvTitle().setText(mLifeCircleUserInfo.userDo.nick);

        // A sex of 0 shows the male icon, and any other value shows the female icon.
        if (mLifeCircleUserInfo.userDo.sex == 0) {
            sexImage.setImageResource(R.drawable.ic_men);
        } else {
            sexImage.setImageResource(R.drawable.ic_woman);
        }

        // The empty-feed text has three cases: the signed-in user's own page when their user type
        // is 2, their own page otherwise with the empty_me prefix, or another user's page with a
        // he or she prefix chosen by that user's sex.
        if (mUserId.equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))
                && PersonalModel.getInstance().getUserType() == 2) {
            emptyText = getString(R.string.homepage_other_no_fresh_thing); // 自己且为达人
        } else if (mUserId
                .equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))) { // 自己
            emptyText = getString(R.string.empty_me)
                    + getString(R.string.homepage_other_no_fresh_thing);
        } else {
            if (mLifeCircleUserInfo.userDo.sex == 0) { // 男
                emptyText = getString(R.string.homepage_he)
                        + getString(R.string.homepage_other_no_fresh_thing);
            } else {
                emptyText = getString(R.string.homepage_she)
                        + getString(R.string.homepage_other_no_fresh_thing);
            }
        }
        // The text is applied only when showEmptyFooter first inflates the footer, so a change
        // made after the footer exists does not reach it.
        mListViewHelper.setEmptyText(emptyText);

        if (mLifeCircleUserInfo.userDo.interestType != null && !mLifeCircleUserInfo.userDo.interestType.equals("")) {
            homeType.setVisibility(View.VISIBLE);
            homeType.setText(getString(R.string.homepage_type_default) + " " + mLifeCircleUserInfo.userDo.interestType);
        } else {
            homeType.setVisibility(View.GONE);
        }

        // profile is dereferenced without a null check, so every response is expected to carry
        // userDo.profile.
        if (!TextUtils.isEmpty(mLifeCircleUserInfo.userDo.profile.introduction)) {
            homnIntroduce.setText(mLifeCircleUserInfo.userDo.profile.introduction);
        } else {
            homnIntroduce.setText(getString(R.string.homepage_no_personal_info));
        }

        // Here the fans count is formatted through CommonUtil, while updateAttentionState later
        // writes the raw number.
        homeFansCnt.setText(CommonUtil.formatCount(getBaseContext(), mLifeCircleUserInfo.fansCount));

        // If user is the current user, refresh the user create count
        if (mUserId.equalsIgnoreCase(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))) {
            // Keeps the shared PersonalModel create count in step while viewing one's own page.
            // This comparison ignores case, unlike the other ID checks.
            PersonalModel.getInstance().setCountCreateFangle(mLifeCircleUserInfo.createFreshCount);
        }


        // The follow flag comes from the cached field. initOperation then
        // rebuilds the buttons and mOperationType from it.
        mIsFollowed = mLifeCircleUserInfo.followed;

        initOperation();

    }

    /**
     * Request to follow or unfollow the user
     */
    private void requestAttentionStarItem() {
        // Does nothing until profile info with a userDo has loaded, because the target user ID
        // comes from it.
        LogUtil.logInfo(TAG, "To request attention star item");

        if (mLifeCircleUserInfo == null || mLifeCircleUserInfo.userDo == null) {
            return;
        }

        // A click while a request is pending cancels that request and sends a new one with the
        // same mOperationType, which changes only after a success arrives.
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.cancel();
            mAttentionStarBusiness = null;
        }

        mAttentionStarBusiness = new AttentionStarItemBusiness(mHandler, this);
        // The third argument is 1 to follow and 0 to unfollow, taken from the button state that
        // initOperation set.
        mAttentionStarBusiness
                .followStar(PersonalModel.getInstance().getCurrentUserId(),
                        mLifeCircleUserInfo.userDo.userId,
                        mOperationType == OperationType.OPERATION_ATTENTION ? 1L : 0L);
        showProgressDialog("");

    }

    /**
     * Update the view of attention state
     */
    private void updateAttentionState() {
        // Called only on a successful follow or unfollow. It moves the local fans count by one
        // without refetching, so 41 becomes 42 on a follow, then lets initOperation swap the
        // buttons and mOperationType for the next click.
        if (mOperationType == OperationType.OPERATION_ATTENTION) {
            mIsFollowed = true;
            mLifeCircleUserInfo.fansCount++;
            homeFansCnt.setText(String.valueOf(mLifeCircleUserInfo.fansCount));

        } else {
            mIsFollowed = false;
            mLifeCircleUserInfo.fansCount--;
            homeFansCnt.setText(String.valueOf(mLifeCircleUserInfo.fansCount));
        }
        initOperation();
    }

    /**
     * Show empty view
     */
    private void showEmptyView() {
        // Sizes the empty view to fill the screen below the header: screen height minus status bar
        // height minus header height, for example 1920 - 60 - 900 = 960px. The height is only ever
        // raised, never lowered.
        header.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams params = mEmptyView.getLayoutParams();
        int height = UIUtils.getScreenHeight((Context) this) - UIUtils.getStatusBarHeight((Context) this) - header
                .getMeasuredHeight();
        if (params.height < height) {
            params.height = height;
        }

        mEmptyView.setLayoutParams(params);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.requestLayout();
    }

    /**
     * 更新页面数据
     *
     * @param iPageSize
     */
    private void updatePageInfo(int iPageSize) {
        // Any positive size advances mPageCurr by one, whether the page was full or partial; zero
        // or a negative size leaves it unchanged.
        if ((iPageSize > 0)) {
            if (iPageSize > 0 && iPageSize < mPageSize) {
                mPageCurr = mPageCurr + 1;
            } else if (iPageSize >= mPageSize) {
                mPageCurr = mPageCurr + 1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles taps on the avatar, the follow and fans counters, the talk button and the edit
        // link, each sending its own tracking event first.
        int id = view.getId();
        if (id == R.id.home_photo) {
            sendUserTrack("UserIntro", new Properties());

            // Opens only the head picture, starting at index 0. Without a picture the tap only
            // sends the tracking event.
            if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null
                    && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.headPicUrl)) {
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(mLifeCircleUserInfo.userDo.headPicUrl);

                Intent intent = new Intent(view.getContext(), PhotoBrowserActivity.class);
                intent.putExtra("photo_url_list", urlList);
                intent.putExtra("photo_default_index", 0);
                view.getContext().startActivity(intent);
            }
        } else if (id == R.id.home_attention_view) {
            sendUserTrack("UserFollows", new Properties());

            Intent intent1 = new Intent();
            intent1.setClass(getBaseContext(), MyFollowActivity.class);
            // Long.parseLong throws if mUserId is not numeric. The sex extra is -1 when no profile
            // has loaded.
            intent1.putExtra(KEY_TRANS_USER_ID, Long.parseLong(mUserId));
            if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null) {
                intent1.putExtra("trans_sex_key", mLifeCircleUserInfo.userDo.sex);
            } else {
                intent1.putExtra("trans_sex_key", -1);
            }

            startActivity(intent1);
        } else if (id == R.id.home_fans_view) {
            sendUserTrack("UserFans", new Properties());

            Intent intent2 = new Intent();
            intent2.setClass(getBaseContext(), MyfansActivity.class);
            intent2.putExtra(KEY_TRANS_USER_ID, Long.parseLong(mUserId));
            if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null) {
                intent2.putExtra("trans_sex_key", mLifeCircleUserInfo.userDo.sex);
            } else {
                intent2.putExtra("trans_sex_key", -1);
            }
            startActivity(intent2);
        } else if (id == R.id.lt_talk) {
            // Builds the conversation context from the loaded profile. storeId is set only when
            // shopId is non-empty, and nothing happens before the profile loads.
            if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null) {
                CustomMessageInfoWrapper customMessageInfoWrapper =
                        new CustomMessageInfoWrapper();
                customMessageInfoWrapper.tbUserName = mLifeCircleUserInfo.userDo.getTbUserName();
                customMessageInfoWrapper.tjUserName = mLifeCircleUserInfo.userDo.nick;
                if (!TextUtils.isEmpty(mLifeCircleUserInfo.userDo.shopId)) {
                    customMessageInfoWrapper.storeId =
                            Long.valueOf(mLifeCircleUserInfo.userDo.shopId);
                }
                customMessageInfoWrapper.storeName = mLifeCircleUserInfo.userDo.storeName;
                customMessageInfoWrapper.userInfo = mLifeCircleUserInfo.userDo.userInfo;
                customMessageInfoWrapper.ownerId = mLifeCircleUserInfo.userDo.userId;
                customMessageInfoWrapper.headPicUrl = mLifeCircleUserInfo.userDo.headPicUrl;
                customMessageInfoWrapper.userType = mLifeCircleUserInfo.userDo.userType;
                customMessageInfoWrapper.type = "homePage";
                sendUserTrack("MTalk", new Properties());

                // The IM service is looked up at click time, and no conversation starts if it is
                // not available.
                IMBundle imBundle = (IMBundle) ApplicationBundleContext.getInstance()
                        .getService(IMBundle.class);
                if (imBundle != null) {
                    imBundle.startConversion(HomePageActivity.this, customMessageInfoWrapper);
                }
            }
        } else if (id == R.id.edit_personal_info_tv) {
            sendUserTrack("MyIntro", new Properties());

            Intent intent3 = new Intent();
            intent3.setClass(getBaseContext(), PersonInfoSetActivity.class);
            // The extra key here is the literal text "KEY_TRANS_USER_ID", not the value of the
            // constant that the follow and fans pages receive.
            intent3.putExtra("KEY_TRANS_USER_ID", Long.parseLong(mUserId));
            startActivity(intent3);
        }
    }

    /**
     * 用户主动取消请求
     */
    @Override
    public void onDialogCancel() {
        // Stops only the profile request and shows the cancel message in the failure view.
        cancelRequest();
        loadDataFailure(getString(R.string.cancel_request));
    }

    // Send the current user info track
    private void sendUserTrack(String customEventName, Properties properties) {
        // Adds the shown user's ID to the given properties. Tracking is sent only after the
        // profile has loaded; before that, the event is dropped.
        if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null) {
            properties.put("userId", mLifeCircleUserInfo.userDo.userId);
            TBSUtil.ctrlClickedWithLocation(HomePageActivity.this, customEventName, properties);
        }

    }

    /**
     * Changed the user info.
     *
     * @param event
     */
    public void onEvent(UserInfoChangedEvent event) {
        // Marks the page for refresh even when the event is then ignored. It applies the edited
        // fields locally instead of refetching and needs both userDo and userDo.profile to be
        // present.
        needRefresh = true;
        if (event == null || mLifeCircleUserInfo == null || mLifeCircleUserInfo.userDo == null) {
            return;
        }
        mLifeCircleUserInfo.userDo.headPicUrl = event.getHeadPicUrl();
        mLifeCircleUserInfo.userDo.nick = event.getNick();
        mLifeCircleUserInfo.userDo.sex = event.getSex();
        mLifeCircleUserInfo.userDo.profile.introduction = event.getIntroduction();

        // Redraws the whole header, including initOperation, from the locally edited fields.
        updateUserExtraInfo();
    }

    /**
     * Differs from FreshListHelper only in its empty footer, which uses this page's layout and the
     * text from setEmptyText.
     */
    static class PageListViewHelper extends FreshListHelper {
        private String emptyText;


        public PageListViewHelper(Object context, Activity activity,
                                  PullToRefreshListView pullRefreshView, ListView listView, boolean needTopbar) {
            super(context, activity, pullRefreshView, listView, needTopbar);
        }

        public void setEmptyText(String emptyText) {
            this.emptyText = emptyText;
        }


        @Override
        public void showEmptyFooter() {
            // The footer is inflated once. Later calls remove the same view and add it back, so it
            // never appears twice.
            if (footerView == null) {
                footerView = inflater.inflate(
                        R.layout.layout_home_page_empty_footer, listView, false);

                // When no text has been set, the footer keeps the text from its layout.
                if (!TextUtils.isEmpty(emptyText)) {
                    TextView textView = (TextView) footerView.findViewById(R.id.home_page_feed_guide);
                    textView.setText(emptyText);
                }
            } else {
                listView.removeFooterView(footerView);
            }
            listView.addFooterView(footerView);
        }


    }


    /**
     * Set by initOperation. It decides the follow flag in requestAttentionStarItem and whether the
     * top bar can show the shop item.
     */
    enum OperationType {
        // Edit
        OPERATION_EDIT,
        // Add attention
        OPERATION_ATTENTION,
        // cancel attention
        OPERATION_CANCEL_ATTENTION
    }

    /**
     * Expects the clicked view's tag to be a FeedInfo. Any other tag throws ClassCastException,
     * and a null tag causes a NullPointerException at the first field read.
     */
    class FeedsItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            FeedInfo feedInfo = (FeedInfo) tag;

            // Passes the feed's ID, owner and URL to the detail page, after a FeedEnter tracking
            // event carrying the same ID and owner.
            Bundle bundleReceiver = new Bundle();
            bundleReceiver.putLong("trans_feed_id", feedInfo.id);
            bundleReceiver.putLong("trans_feed_user_id", feedInfo.tbUserId);
            bundleReceiver.putString("trans_feed_url", feedInfo.url);

            Properties prop = new Properties();
            prop.put("feedId", "" + feedInfo.id);
            prop.put("feedOwner", "" + feedInfo.tbUserId);
            TBSUtil.ctrlClickedWithLocation(HomePageActivity.this, "FeedEnter", prop);
            // 启动动态详情页面
            startActivity(FeedsDetailActivity.class, bundleReceiver, false);
        }

    }

}
