/*
 * Shows one mall's membership-card screen as a list view whose header holds the card, the 365
 * entry, the member code, the rights grid, the daily-rights block and the balance row, and whose
 * footer holds help and a banner. Card data comes serialized in the fragment arguments, and
 * onCreateView builds every view from it once and keeps the root for reuse. It then asks a
 * LeaguerNotBindedPresenterImpl, which gets this fragment as its LeaguerNotBindedView, to load
 * rights, and updateListView fills the grid and daily-rights views from the result. Bound and
 * unbound cards differ in card image, level logo, points, banner and bind prompt. Taps route
 * through onClick to navigation URLs with analytics, and lifecycle callbacks are forwarded to the
 * PayOnsiteView.
 */
package com.evtemex.leaguer.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.JumpHelper;
import com.evtemex.eventbus.HideMemberGiftEntryEvent;
import com.evtemex.fragment.BaseContainerFragment;
import com.evtemex.leaguer.activity.LeaguerDetailActivity;
import com.evtemex.leaguer.adapter.LeaguerMemberRightsAdapter;
import com.evtemex.leaguer.adapter.LeaguerShopRightsListViewAdapter;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.leaguer.model.LeaguerMemberInfo;
import com.evtemex.leaguer.nav.LeaguerApiEnum;
import com.evtemex.leaguer.presenter.LeaguerFragmentPresenter;
import com.evtemex.leaguer.presenter.LeaguerNotBindedPresenterImpl;
import com.evtemex.leaguer.presenter.LeaguerNotBindedView;
import com.evtemex.leaguer.view.LeaguerDotBottomMenu;
import com.evtemex.leaguer.view.LeaguerMallView;
import com.evtemex.leaguer.view.ListViewEx;
import com.evtemex.leaguer.view.PayOnsiteView;
import com.evtemex.leaguer.view.TopbarTransManager;
import com.evtemex.model.ExchangePointsSuccess;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewHelper;
import com.evtemex.utils.ut.TBSUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LeaguerNotBindFragmentV1_1 extends BaseContainerFragment implements LeaguerNotBindedView{


    /**
     * Adapter and backing list for the list view's own rows; the list starts empty, and the header
     * and footer carry most of the content.
     */
    LeaguerShopRightsListViewAdapter mListViewAdapter;
    ArrayList<POIRightsService.Rights> mListViewDataSet;

    /**
     * Root inflated once in onCreateView and reused on later calls, so every view field below is
     * bound only one time per fragment instance.
     */
    ViewGroup mRoot;
    /**
     * Header and footer views inflated in initList; the header and footer init methods look up
     * their children here, so initList must run before them.
     */
    View mHeader;
    View mFooter;
    private LayoutInflater mLayoutInflater;

    BaseActivity mThisActivity;
    public static final String MALL_ID = "mall_id";
    /**
     * Mall id read from the arguments under the "mall_id_key" key, defaulting to 0, and used in
     * every navigation URL and analytics property.
     */
    long mMallId;

    /**
     * Read from the arguments under "scrollto", defaulting to 0.
     */
    int scrollto;
    //是否需要检测 个人数据状态
    boolean shouldCheckState = true;

    /**
     * Floating new-member gift entry, shown only when the card info carries a gift; it is hidden
     * again by HideMemberGiftEntryEvent.
     */
    private MJUrlImageView newMemberGift;
    /**
     * Makes sure the automatic bind tap in performBindClick happens at most once per fragment
     * instance, even though onResume runs many times.
     */
    private boolean hasPerformClick = false;

    LeaguerMemberInfo mCardInfo;//在线会员信息

    private MJUrlImageView mCardForeground;
    private MJUrlImageView member365IconIv;
    private TextView memberOpenTipTv1;
    private TextView memberOpenTipTv2;
    private TextView memberOpenCommit;
    private ImageView member365Iv;

    private TextView memberOpenTipTv3;
    private TextView mLeaguerPoints;
    private ImageView memberLevelLogo;
    private MJUrlImageView mFooterBaner;
    private MJUrlImageView mCardBackground;
    private TextView intimeCardAmountTv;

    private View headSpace;
    private View member365Btn;
    protected LinearLayout memberCodeView;
    /**
     * Wraps memberCodeView and receives this fragment's resume, pause, stop, destroy and
     * activity-result callbacks.
     */
    protected PayOnsiteView payOnsiteView;
    private InsideGridView memberRightsGridView;
    protected LeaguerMallView memberMallView;
    private View mCardView;
    private View mSpace;
    /**
     * Updates the top bar from the card view's position on every list scroll change.
     */
    private TopbarTransManager topbarTransManager;
    private TopBar mTopBar;
    private LinearLayout intimeCardLl;
    private boolean isBinding;
    /**
     * Created lazily on the first "more" tap and reused after that; dismissed in onDestroyView.
     */
    private LeaguerDotBottomMenu bottomMenu;
    /**
     * Account-exception dialog; any earlier one is cancelled before a new one is built, so at most
     * one is kept.
     */
    private NoticeDialog stateDialog;
    //余额
    protected TextView tv_meow_card_value;
    protected View meowCardLayout;
    protected RelativeLayout meowCardMoreLayout;
    protected LinearLayout layout_select_shop;
    protected TextView tv_select_shop;
    protected ImageView iv_more_shop;
    String cityCode;
    /**
     * When true, the shop selector shows its arrow, stays visible even with no rights, and opens
     * the mall chooser.
     */
    private boolean canChangeMall;

    protected LinearLayout layout_no_bind_yt_card;
    protected LinearLayout btn_go_bind_yt_card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All argument parsing happens here, before onCreateView, because the view setup reads
        // mCardInfo and the flags without waiting.
        super.onCreate(savedInstanceState);
        initFragment();
    }

    /**
     * Both 365 flags stay false unless the arguments carry card info; isSupportMember365 decides
     * whether the 365 block and its extra card height exist at all.
     */
    boolean isMember365 = false;
    boolean isSupportMember365 = false;

    /**
     * Pulls state out of the arguments and attaches the presenter. With no arguments, mCardInfo
     * stays null, which the view setup below does not allow for, because initTopBar and setupViews
     * read it without a check.
     */
    private void initFragment() {
        mThisActivity = (BaseActivity) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mMallId = bundle.getLong("mall_id_key", 0);
            mCardInfo = (LeaguerMemberInfo) bundle.getSerializable("cardInfo");

            // When arguments exist, a missing key yields false here, which overrides the field's
            // default of true.
            shouldCheckState = bundle.getBoolean("shouldCheckState");
            scrollto = bundle.getInt("scrollto", 0);
            needBind = bundle.getBoolean("needBind", false);
            cityCode =   bundle.getString("cityCode", "");
            canChangeMall = bundle.getBoolean("canChangeMall", false);
            if (mCardInfo != null) {
                isMember365 = mCardInfo.mQualifications;
                isSupportMember365 = mCardInfo.supportMQualifications;
            }
        }
        // The presenter must exist before onCreateView, which calls mPresenter.loadList.
        setPresenter(new LeaguerNotBindedPresenterImpl(this));
    }

    /**
     * Card background height in pixels, worked out in recalculateCardBGHeight; it stays 0 until
     * then.
     */
    int cardBGHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The build runs only on the first call. The order is needed: initList inflates the header
        // and footer that initHeader and initFooter search, initHeader binds the card views and
        // headSpace that setupViews and the height math use, and initFooter binds mSpace and the
        // banner that setupViews sets.
        if(mRoot==null) {
            mLayoutInflater = inflater;
            if (null == mLayoutInflater) {
                mLayoutInflater = LayoutInflater.from(mThisActivity);
            }
            mRoot = (ViewGroup) mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind, container, false);
            initTopBar();
            initList();
            initHeader();
            initFooter();
            initTopBarManager();
            setupViews();
            checkMemberState();
            // The progress dialog is shown before the load; dismissing it is left to
            // cancelProgress.
            mThisActivity.showProgressDialog("");
            if (null != mCardInfo) {
                if (mCardInfo.binding) {
                    setVisiableNoBindYtCard(false);
                }else {
                    setVisiableNoBindYtCard(true);
                }
                // The rights load is started only when card info is present, so with no card info
                // the progress dialog shown above stays up.
                mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
            }
        }
        // A reused root may still sit in the view tree from an earlier onCreateView; a view can
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        if (parent != null) {
            parent.removeView(mRoot);
        }
        return mRoot;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (payOnsiteView != null) {
            payOnsiteView.expireMember();
        }
    }

    /**
     * Only for an account flagged as abnormal, the notice is posted one second later so it appears
     * over the already built screen. The runnable re-checks that the activity is not finishing,
     * since the delay can outlast it.
     */
    private void checkMemberState() {
        if (mCardInfo != null && mCardInfo.accountException) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stateDialog != null) {
                        stateDialog.cancel();
                        stateDialog = null;
                    }
                    if (mThisActivity != null && !mThisActivity.isFinishing()) {
                        stateDialog = new NoticeDialog(mThisActivity, new NoticeDialog.NoticeDialogListener() {
                            @Override
                            public void onClick(View v, int type) {
                                // Type 1 is handled as the contact-service button; any other type
                                // just lets the dialog close. ACTION_DIAL opens the dialer with
                                // the number filled in and does not place the call itself.
                                if (type == 1) {// 联系客服
                                    Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                            Uri.parse("tel:4000000000"));
                                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    v.getContext().startActivity(phoneIntent);
                                }
                            }
                        });
                        stateDialog.setNoticeTitle("账号异常");
                        stateDialog.setNoticeText(mCardInfo.exceptionMsg);
                        stateDialog.addNoticeButton("知道了");
                        stateDialog.addNoticeButton("联系客服");
                        stateDialog.show();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Shows or hides the header's prompt to bind a card; layout_no_bind_yt_card is bound in
     * initCardView, so this must not run before initHeader.
     */
    private void setVisiableNoBindYtCard(boolean isVisiableNoBindYtCard) {
        layout_no_bind_yt_card.setVisibility(isVisiableNoBindYtCard ? View.VISIBLE : View.GONE);
    }


    /**
     * Sets up a transparent top bar with white text over the card image. The "more" button appears
     * only when at least one of the change-bind and support URLs is non-empty; for example, with
     * both empty it is hidden and the bottom menu can never open.
     */
    private void initTopBar() {
        mTopBar = (TopBar) mRoot.findViewById(R.id.top_bar);
        if (mThisActivity.isImmersed()) {
            mTopBar.showStatusBar();
        }
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopBar.getIvLeft().setTextColor(getResources().getColor(R.color.topbar_view_white_color));
        mTopBar.getTvLeft().setTextColor(getResources().getColor(R.color.topbar_view_white_color));
        mTopBar.getTvTitle().setTextColor(getResources().getColor(R.color.white));
        mTopBar.setTopbarLineVisibility(View.GONE);

        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThisActivity.finish();
            }
        });
        mTopBar.setTitle(getString(R.string.evtemex_membership_card));
        if (TextUtils.isEmpty(mCardInfo.changeBindUrl) && TextUtils.isEmpty(mCardInfo.supportUrl)) {
            mTopBar.getIvRightParent().setVisibility(View.GONE);
        } else {
            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
            mTopBar.getIvRight().setText(R.string.topbar_more);
            mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomMenu(mCardInfo.supportUrl, mCardInfo.changeBindUrl);
                }
            });
        }
    }

    /**
     * Both touches and clicks on headSpace can open the 365 page. The touch listener hit-tests the
     * raw screen point against member365Btn's window rectangle, with strict bounds so a tap
     * exactly on an edge misses, and it returns false so the touch still goes on to other
     * handlers.
     */
    private void initHeader() {
        headSpace = mRoot.findViewById(R.id.v_head_space);
        headSpace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (member365Btn != null && member365Btn.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getRawX();
                        float y = event.getRawY();
                        int[] location = {0,0};
                        member365Btn.getLocationInWindow(location);
                        if (x > location[0] && x < location[0] + member365Btn.getWidth()
                                && y > location[1] && y < location[1] + member365Btn.getHeight()) {
                            goMember365();
                        }
                    }
                }
                return false;
            }
        });
        // headSpace is looked up first because initCardView's height math resizes it; the
        // remaining init calls fill the header's sections from mCardInfo.
        initCardView();
        initNewMemberGiftView();
        initMemberCodeView();
        initMemberRigthsView();
        initMemberMallView();
        initLevelTabRecycleView();
    }

    private void initFooter() {

        initHelperView();
        initFooterBanner();
    }

    /**
     * The header is added before setAdapter, which older ListView versions require; header and
     * footer are inflated without a parent and get their layout params from the list.
     */
    private void initList() {
        listview = (ListViewEx) mRoot.findViewById(R.id.listview);
        mHeader = mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind_header, null);
        mFooter = mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind_footer, null);

        mListViewDataSet = new ArrayList<>();
        mListViewAdapter = new LeaguerShopRightsListViewAdapter(getActivity(), mListViewDataSet, mMallId);

        listview.addHeaderView(mHeader);
        listview.setAdapter(mListViewAdapter);
        listview.addFooterView(mFooter);
    }

    /**
     * Binds card-area views and the 365 block's children, then sizes the card background. The bind
     * prompt and its button live in mHeader, and the button's click goes to onClick, which calls
     * goBindYtCard.
     */
    private void initCardView() {
        mCardView = mRoot.findViewById(R.id.card_view);
        mCardForeground = (MJUrlImageView) mCardView.findViewById(R.id.card_forceground_image);
        mCardBackground = (MJUrlImageView) mCardView.findViewById(R.id.card_background);
        recalculateCardBGHeight();
        memberLevelLogo = (ImageView) mCardView.findViewById(R.id.member_level_logo);
        mLeaguerPoints = (TextView) mCardView.findViewById(R.id.leaguer_points);
        intimeCardLl = (LinearLayout) mCardView.findViewById(R.id.intime_card_ll);
        intimeCardAmountTv = (TextView) mCardView.findViewById(R.id.intime_card_amount);

        member365Btn = mCardView.findViewById(R.id.layout_member365);
        member365IconIv = ViewHelper.findView(R.id.iv_member365_icon, member365Btn);
        memberOpenTipTv1 = ViewHelper.findView(R.id.tv_member_open_tip1, member365Btn);
        memberOpenTipTv2 = ViewHelper.findView(R.id.tv_member_open_tip2, member365Btn);
        memberOpenTipTv3 = ViewHelper.findView(R.id.tv_member_open_tip3, member365Btn);
        memberOpenCommit = ViewHelper.findView(R.id.tv_member_open_commit, member365Btn);
        member365Iv = ViewHelper.findView(R.id.iv_member365_arrow, member365Btn);

        layout_no_bind_yt_card = (LinearLayout) mHeader.findViewById(R.id.layout_no_bind_yt_card);

        btn_go_bind_yt_card = (LinearLayout) mHeader.findViewById(R.id.btn_go_bind_yt_card);
        btn_go_bind_yt_card.setOnClickListener(this);
    }

    /**
     * Height is a 50 dp top part plus a 90 dp card part plus the 365 strip, plus the status bar
     * when immersed. For example, if the two dip2px calls give 100 and 180 px and the 365
     * dimension is 120 px, a supported card gets 100 + 180 + 170 = 450 px. With 365 support, the
     * list is pulled up by l and headSpace is given height l, so the list overlaps the card by the
     * same amount it reserves at its top.
     */
    private void recalculateCardBGHeight() {
        int member365BgHeight = 0;
        if (isSupportMember365) member365BgHeight = (int) mThisActivity.getResources().getDimension(R.dimen.member_365_bg_height) + 50;
        cardBGHeight = UIUtils.dip2px(mThisActivity, 50f) + UIUtils.dip2px(mThisActivity, 90f) + member365BgHeight;
        if (mThisActivity.isImmersed()) {
            cardBGHeight += UIUtils.getStatusBarHeight((Context) mThisActivity);
        }
        if (mCardBackground != null && cardBGHeight > 0) {
            ViewGroup.LayoutParams lp = mCardBackground.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardBGHeight);
            } else {
                lp.height = cardBGHeight;
            }
            mCardBackground.setLayoutParams(lp);
        }

        if (isSupportMember365) {
            // Continuing the example, where 30 dp gives 60 px: l = 170 + 60 - 50 = 180, so the
            // list gets a top margin of -180 and headSpace a height of 180.
            int l = member365BgHeight + UIUtils.dip2px(mThisActivity, 30f) - 50;
            if (listview != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listview.getLayoutParams();
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                lp.setMargins(0, -l, 0, 0);
                listview.setLayoutParams(lp);
            }

            ViewGroup.LayoutParams lp = headSpace.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l);
            } else {
                lp.height = l;
            }
            headSpace.setLayoutParams(lp);
        }
    }

    /**
     * The pay-onsite view gets the card info and a reference back to this fragment as its
     * LeaguerNotBindedView.
     */
    private void initMemberCodeView() {
        memberCodeView = (LinearLayout) mHeader.findViewById(R.id.member_code_view);
        payOnsiteView = new PayOnsiteView(mThisActivity, memberCodeView, mCardInfo);
        payOnsiteView.setNotBindedView(this);
    }

    /**
     * 初始化新人开卡礼
     */
    private void initNewMemberGiftView() {
        // The click listener is attached even when the view is hidden; the image is fetched
        // asynchronously and set when the bitmap arrives.
        newMemberGift = (MJUrlImageView) mRoot.findViewById(R.id.leaguer_activity_detail_new_member_gift_view);
        newMemberGift.setOnClickListener(this);
        if (mCardInfo.memberGift != null) {
            newMemberGift.setVisibility(View.VISIBLE);
            PhenixUtils.fetchBitmap(mCardInfo.memberGift.img, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    newMemberGift.setImageBitmap(bitmap);
                }
            });
        } else {
            newMemberGift.setVisibility(View.GONE);
        }
    }

    /**
     * The manager is refreshed on every scroll change of the list, so top-bar appearance follows
     * how far the card view has moved.
     */
    private void initTopBarManager() {
        topbarTransManager = new TopbarTransManager(mThisActivity, this, mTopBar, mCardView);
        listview.setOnScrollChangeListener(new ListViewEx.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int firstVisibleItem, int visibleItemCount, int totalItemCount, int topViewDistance) {
                topbarTransManager.refresh();
            }
        });
    }

    /**
     * The menu keeps the URLs from its first creation; later calls only show it again if it is not
     * already showing.
     */
    private void showBottomMenu(String supportUrl, String changeBindUrl) {
        if (bottomMenu == null) {
            bottomMenu = new LeaguerDotBottomMenu(mThisActivity, supportUrl, changeBindUrl);
        }
        if (!bottomMenu.isShowing()) {
            bottomMenu.showBottomMenu();
        }
    }

    /**
     * Fills the card area from mCardInfo. The card picture's cached copy is cleared first so the
     * fetch below loads it again rather than showing a stale image. Unbound cards get a fixed
     * foreground image, "no value" points, the plain background and the bind prompt. Bound cards
     * get their own picture, a level logo and background, and formatted points, and only bound
     * cards make the background open the points detail.
     */
    private void setupViews() {
        if (!TextUtils.isEmpty(mCardInfo.cardPic)) {
            Phenix.instance().clearCache(mCardInfo.cardPic);
        }
        if (!mCardInfo.binding) {
            PhenixUtils.fetchBitmap("https://gw.alicdn.com/tps/TB14DcSKVXXXXbBXXXXXXXXXXXX-670-408.png", new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    mCardForeground.setImageBitmap(bitmap);
                }
            });
            mSpace.setVisibility(View.VISIBLE);
            setVisiableNoBindYtCard(true);
            memberLevelLogo.setVisibility(View.GONE);
            mLeaguerPoints.setText(R.string.no_value);
            mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
        } else {
            PhenixUtils.fetchBitmap(mCardInfo.cardPic, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    mCardForeground.setImageBitmap(bitmap);
                }
            });
            mSpace.setVisibility(View.VISIBLE);
            setVisiableNoBindYtCard(false);
            // Levels 1, 2 and 3 map to ordinary, gold and platinum artwork; any other level hides
            // the logo and uses the ordinary background.
            if (mCardInfo.level == 1) {
                memberLevelLogo.setVisibility(View.VISIBLE);
                memberLevelLogo.setImageResource(R.drawable.member_level_ordinary);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            } else if (mCardInfo.level == 2) { //黄金
                memberLevelLogo.setVisibility(View.VISIBLE);
                memberLevelLogo.setImageResource(R.drawable.member_level_gold);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_huangji);
            } else if (mCardInfo.level == 3) { //铂金
                memberLevelLogo.setVisibility(View.VISIBLE);
                memberLevelLogo.setImageResource(R.drawable.member_level_platinum);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_bojin);
            } else {
                memberLevelLogo.setVisibility(View.GONE);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            }
            // The ",###" pattern groups thousands with no decimals; for example, a score of
            // 1234567 shows as "1,234,567".
            mLeaguerPoints.setText(new DecimalFormat(",###").format(mCardInfo.score));
            mCardBackground.setOnClickListener(this);
        }

        intimeCardLl.setOnClickListener(this);
        if (mCardInfo.walletAccountTotal == null) {
            intimeCardAmountTv.setText(R.string.no_value);
        } else {
            // The total is in cents and is divided by 100.0, so for example 1200 shows as "￥12.0"
            // and 12345 as "￥123.45".
            intimeCardAmountTv.setText("￥" + mCardInfo.walletAccountTotal.longValue() / 100.0);
        }

        // The footer banner is shown only for unbound cards that carry a banner; otherwise it is
        // hidden.
        if (mCardInfo.banner != null && !mCardInfo.binding) {
            PhenixUtils.fetchBitmap(mCardInfo.banner.img, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    mFooterBaner.setImageBitmap(bitmap);
                }
            });
            mFooterBaner.setVisibility(View.VISIBLE);
        } else {
            mFooterBaner.setVisibility(View.GONE);
        }

        refreshMember365UI();
    }

    /**
     * Shows the 365 block only when the card supports it. It takes the first qualification image
     * as the icon and up to the first three messages as tips, leaving missing ones as empty
     * strings. Members see the arrow, and non-members see the open button instead.
     */
    private void refreshMember365UI() {
        if (isSupportMember365) {
            member365Btn.setVisibility(View.VISIBLE);
            member365Btn.setOnClickListener(this);
            String member365IconUrl = "";
            String memberOpenTip1 = "";
            String memberOpenTip2 = "";
            String memberOpenTip3 = "";
            String memberOpenTip4 = "";
            if (!CListUtil.isEmpty(mCardInfo.mQualificationsImgs)) {
                member365IconUrl = mCardInfo.mQualificationsImgs.get(0);
            }
            if (!TextUtils.isEmpty(member365IconUrl)) {
                // Zero error and placeholder resources mean nothing is drawn in the icon while the
                // URL loads or if it fails.
                member365IconIv.setErrorImageResId(0);
                member365IconIv.setPlaceHoldImageResId(0);
                member365IconIv.setImageUrl(member365IconUrl);
            }
            if (!CListUtil.isEmpty(mCardInfo.mQualificationsMsgs)) {
                memberOpenTip1 = mCardInfo.mQualificationsMsgs.get(0);
                if (mCardInfo.mQualificationsMsgs.size() >= 2) memberOpenTip2 = mCardInfo.mQualificationsMsgs.get(1);
                if (mCardInfo.mQualificationsMsgs.size() >= 3) memberOpenTip3 = mCardInfo.mQualificationsMsgs.get(2);
            }
            if (isMember365) {
                member365Iv.setVisibility(View.VISIBLE);
                memberOpenCommit.setVisibility(View.GONE);
            } else {
                member365Iv.setVisibility(View.GONE);
                memberOpenCommit.setVisibility(View.VISIBLE);
            }
            setMemberOpenTip(memberOpenTip1, memberOpenTip2, memberOpenTip3, memberOpenTip4);

        } else {
            member365Btn.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null tips become empty strings before they are set on the text views.
     */
    private void setMemberOpenTip(String memberOpenTip1, String memberOpenTip2, String memberOpenTip3, String memberOpenTip4) {
        if (TextUtils.isEmpty(memberOpenTip1))  memberOpenTip1 = "";
        if (TextUtils.isEmpty(memberOpenTip2))  memberOpenTip2 = "";
        if (TextUtils.isEmpty(memberOpenTip3))  memberOpenTip3 = "";

        memberOpenTipTv1.setText(memberOpenTip1);
        memberOpenTipTv2.setText(memberOpenTip2);
    }

    private void initHelperView() {
        mFooter.findViewById(R.id.helper).setOnClickListener(this);
    }


    /**
     * 初始化底部banner
     */
    private void initFooterBanner() {
        mFooterBaner = (MJUrlImageView) mFooter.findViewById(R.id.footer_banner);
        mSpace = mFooter.findViewById(R.id.space);
        mFooterBaner.setOnClickListener(this);
    }

    private View memberRightsParent;

    /**
     * Binds the rights section and starts its adapter on an empty list that updateMemberRigthsView
     * later refills in place. The selected mall's name is shown when present, and the selector
     * arrow only when the mall can be changed.
     */
    private void initMemberRigthsView() {
        memberRightsParent = mHeader.findViewById(R.id.member_rights_parent);
        memberRightsGridView = (InsideGridView) memberRightsParent.findViewById(R.id.member_rights_gridView);
        iv_more_shop = (ImageView) memberRightsParent.findViewById(R.id.iv_more_shop);
        layout_select_shop = (LinearLayout) memberRightsParent.findViewById(R.id.layout_select_shop);
        tv_select_shop = (TextView) memberRightsParent.findViewById(R.id.tv_select_shop);
        if(mCardInfo != null && !TextUtils.isEmpty(mCardInfo.mallName)){
            tv_select_shop.setText(mCardInfo.mallName);
        }
        if(canChangeMall){
            iv_more_shop.setVisibility(View.VISIBLE);
        }
        layout_select_shop.setOnClickListener(this);
        memberRights = new ArrayList<>();
        memberRightsAdapter = new LeaguerMemberRightsAdapter(mThisActivity, mMallId,mCardInfo,memberRights);
        memberRightsGridView.setAdapter(memberRightsAdapter);
    }

    /**
     * Binds the daily-rights block to an empty list first; updateMemberMallView clears and refills
     * that same list object and binds again.
     */
    private void initMemberMallView() {
        mDailyDataSet = new ArrayList<>();
        View view = mHeader.findViewById(R.id.layout_member_mall_parent);
        memberMallView = new LeaguerMallView(mThisActivity, view);
        String memberUrl = "miaojie://membership/dailyRights?mallId=" + mMallId + "&bindStatus=" + (mCardInfo.binding ? "1" : "0") ;
        memberMallView.bindData(mCardInfo.mallId, mCardInfo.binding, memberUrl, mDailyDataSet);
    }

    /**
     * The balance row shows "余额￥" and the formatted amount only when accountBalance is positive;
     * for zero or less the layout's own text is left.
     */
    private void initLevelTabRecycleView() {
        meowCardLayout = mHeader.findViewById(R.id.layout_meow_card_parent);
        meowCardMoreLayout = (RelativeLayout) mHeader.findViewById(R.id.layout_meow_card_more);
        tv_meow_card_value = (TextView) mHeader.findViewById(R.id.tv_meow_card_value);
        meowCardMoreLayout.setOnClickListener(this);
        if(mCardInfo != null && mCardInfo.accountBalance > 0){
            tv_meow_card_value.setText("余额￥" + FormatUtil.formatCentsAsYuan(mCardInfo.accountBalance));
        }
    }

    private List<POIRightsService.Rights> mDailyDataSet;
    private List<POIRightsService.MallRightsTypes> memberRights;
    private LeaguerMemberRightsAdapter memberRightsAdapter;

    /**
     * Results are dropped if the fragment is detached or finishing, since the views may no longer
     * be shown.
     */
    @Override
    public void updateListView(POIRightsService.POIRightsSnapshotsModel result) {
        if (getActivity() == null || isFinishing()) {
            return;
        }
        updateMemberRigthsView(result);
        updateMemberMallView(result);
    }

    /**
     * A non-empty result replaces the grid's list in place and shows the section. An empty or null
     * list hides the whole section, except when the mall can be changed: then the section stays
     * for the shop selector and only the grid is hidden. Showing the grid again on a later
     * non-empty result undoes that hiding.
     */
    private void updateMemberRigthsView(POIRightsService.POIRightsSnapshotsModel result) {
        if (result.mallRightsTypes != null && result.mallRightsTypes.size() > 0) {
            memberRights.clear();
            memberRights.addAll(result.mallRightsTypes);
            memberRightsAdapter.notifyDataSetChanged();
            memberRightsParent.setVisibility(View.VISIBLE);
            if (canChangeMall)  memberRightsGridView.setVisibility(View.VISIBLE);
        } else {
            if(canChangeMall){
                memberRightsParent.setVisibility(View.VISIBLE);
                memberRightsGridView.setVisibility(View.GONE);
            }else{
                memberRightsParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The block is shown only with more than one daily right; for example, a single item or a null
     * list leaves it hidden. It is re-bound with a URL carrying the mall id and 1 or 0 for the
     * binding state.
     */
    private void updateMemberMallView(POIRightsService.POIRightsSnapshotsModel result) {
        mDailyDataSet.clear();
        if (result.dPlusRights != null) mDailyDataSet.addAll(result.dPlusRights);
        if (mDailyDataSet.size() > 1) memberMallView.setVisible(true);
        else memberMallView.setVisible(false);
        String memberUrl = "miaojie://membership/dailyRights?mallId=" + mMallId + "&bindStatus=" + (mCardInfo.binding ? "1" : "0") ;
        memberMallView.bindData(mCardInfo.mallId, mCardInfo.binding, memberUrl, mDailyDataSet);
    }

    @Override
    public void cancelProgress() {
        mThisActivity.dismissProgressDialog();

    }

    @Override
    public void showProgressDialog(String msg) {
        mThisActivity.showProgressDialog(msg);
    }

    LeaguerFragmentPresenter mPresenter;
    ListViewEx listview;

    @Override
    public void setPresenter(LeaguerFragmentPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Returning false leaves back handling to the hosting activity.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * One listener serves every clickable part, matched by view id, with headSpace and the 365
     * button matched by reference last. The shop selector does nothing unless canChangeMall is
     * set, and the banner navigates only when it has a link.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.helper) {
            goSupport();
        } else if (v.getId() == R.id.card_background) {//跳转积分明细
            goPointDetail();
        } else if (v.getId() == R.id.intime_card_ll) {//风格卡明细
            goIntimeCard();
        } else if (v.getId() == R.id.today_more_daily_rights) {
            NavUtil.navigate(getActivity(), "miaojie://membership/dailyRights?mallId=" + mMallId + "&bindStatus=" + (mCardInfo.binding ? "1" : "0"));
        } else if (v.getId() == R.id.footer_banner) {
            if (mCardInfo.banner != null && mCardInfo.banner.link != null) {
                NavUtil.navigate(mThisActivity,mCardInfo.banner.link);
            }
        } else if (v.getId() == R.id.leaguer_activity_detail_new_member_gift_view) {
            goMemberGift();
        } else if (R.id.layout_meow_card_more == v.getId()) {
            String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.JS_WEEX_PAGE_URL, "")
                    + "member-meowCard&wh_weex=true&mallId=" + mMallId;
            NavUtil.navigate(mThisActivity, url);
        } else if(R.id.layout_select_shop == v.getId()){
            if(canChangeMall){

                JumpHelper.openChangeMallWithFlag(mThisActivity, false, "choose_mall",
                        LeaguerDetailActivity.class.getName(), ""+cityCode, ""+mMallId, true, false, true);

            }
        } else if (v.getId() == R.id.btn_go_bind_yt_card) {
            goBindYtCard();

        } else if (v == headSpace || v == member365Btn) {
            goMember365();
        }
    }

    /**
     * 前往 帮助
     */
    public void goSupport() {
        // Logs the help tap and navigates only when a support URL exists; otherwise the tap does
        // nothing.
        if (mCardInfo != null && mCardInfo.supportUrl != null) {
            Properties props = new Properties();
            props.put("mallId", "" + mMallId);
            props.put("opened", "" + mCardInfo.member);
            props.put("binded", "" + mCardInfo.binding);
            TBSUtil.ctrlClickedWithLocation(getActivity(), "Help", props);
            NavUtil.navigate(getActivity(), mCardInfo.supportUrl);
        }
    }

    /**
     * 前往积分明细
     */
    public void goPointDetail() {
        // Logs the tap with mall, opened and bound properties, then opens the points-detail page
        // built from the environment's page URL plus the mall id.
        Properties props = new Properties();
        props.put("mallId", "" + mMallId);
        props.put("opened", "" + mCardInfo.member);
        props.put("binded", "" + mCardInfo.binding);
        TBSUtil.ctrlClickedWithLocation(getActivity(), "PointsEnter", props);
        String detailUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.JS_WEEX_PAGE_URL, "")
                + "mine-pointDetail&wx_navbar_showBack=true&wh_weex=true&mallId=" + mMallId;
        NavUtil.navigate(mThisActivity, detailUrl);
    }

    /**
     * 前往风格会员卡明细
     */
    private void goIntimeCard() {
        // Opens the wallet card page for this mall after logging the tap.
        Properties props = new Properties();
        props.put("mallId", "" + mMallId);
        TBSUtil.ctrlClickedWithLocation(getActivity(), "WalletEnter", props);
        String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.JS_WEEX_PAGE_URL, "")
                + "intimecard-Main&wx_navbar_transparent=true&wh_weex=true&mallId=" + mMallId;
        NavUtil.navigate(mThisActivity, url);
    }

    /**
     * 前往新人礼
     */
    public void goMemberGift() {
        // The tap is logged even when there is no gift link to open.
        Properties props = new Properties();
        props.put("mallId", "" + mMallId);
        TBSUtil.ctrlClickedWithLocation(getActivity(), "MbrCardNewUserGiftEnter", props);
        if (mCardInfo.memberGift != null && !TextUtils.isEmpty(mCardInfo.memberGift.link)) {
            NavUtil.navigate(mThisActivity, mCardInfo.memberGift.link);
        }
    }

    /**
     * 前往开通绑定会员卡
     */
    public void goBindYtCard() {
        // Logs the open-card tap, then opens the bind URL from the environment with the mall id
        // and needGiftTip=1, passing 4355 to navigateWithFlags.
        Properties props = new Properties();
        props.put("mallId", "" + mMallId);
        props.put("opened", "" + mCardInfo.member);
        props.put("binded", "" + mCardInfo.binding);
        TBSUtil.ctrlClickedWithLocation(getActivity(), "MbrCardOpen", props);
        String url = CommonUtil.getEnvValueOrDefault(LeaguerApiEnum.BIND_URL, null) + "?mallId=" + mMallId + "&needGiftTip=1";
        NavUtil.navigateWithFlags(getActivity(), url, 4355);
    }

    public void goMember365() {
        // Builds the 365 page URL from the environment's page URL and the mall id, navigates with
        // 4356, and then logs the entry tap.
        String member365Url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL, "") + "?pageName=365-main&wh_weex=true";
        member365Url += ("&mallId=" + mMallId);
        NavUtil.navigateWithFlags(getActivity(), member365Url, 4356);
        UtGoMember365();
    }

    /**
     * Logs the 365 entry with is_open set to "1" for a qualified member and "0" otherwise.
     */
    private void UtGoMember365() {
        Properties props = new Properties();
        props.put("mallId", "" + mMallId);
        props.put("is_open", mCardInfo.mQualifications ? "1" : "0");
        TBSUtil.ctrlClickedWithLocation(getActivity(), "MbrCard365Entry", props);
    }

    @Override
    public void onResume() {
        // Analytics page properties are refreshed on every resume. The automatic bind tap is tried
        // next, and the pay-onsite view is then told the screen is active.
        super.onResume();
        Properties props = new Properties();
        props.put("mallId", "" + mMallId);
        props.put("opened", "" + mCardInfo.member);
        props.put("binded", "" + mCardInfo.binding);
        TBSUtil.updatePageProperties2(getActivity(), props);
        performBindClick();
        if (payOnsiteView != null) {
            payOnsiteView.onResumeCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (payOnsiteView != null) {
            payOnsiteView.onPauseCycle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payOnsiteView != null) {
            payOnsiteView.onActivityResultCycle(requestCode, resultCode, data);
        }
    }

    private boolean needBind = false;

    /**
     * Taps the bind button automatically only when the arguments asked for it, the user is a
     * member, the phone matches, and no automatic tap has happened yet. The click goes through
     * onClick to goBindYtCard.
     */
    private void performBindClick() {
        if (needBind) {
            if (!hasPerformClick && mCardInfo.member
                    && mCardInfo.phoneMatch) {//如果需要自动点击  并且 之前也没点击过 并且 是会员 那么  自动帮你点一下开通 会员 按钮
                hasPerformClick = true;
                btn_go_bind_yt_card.performClick();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payOnsiteView != null) {
            payOnsiteView.onDestroyCycle();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses an open bottom menu so it does not stay on screen after the fragment's view is
        // gone.
        super.onDestroyView();
        if (bottomMenu != null && bottomMenu.isShowing()) {
            bottomMenu.dismiss();
        }
    }

    public void onEvent(ExchangePointsSuccess info) {
    }
    /**
     * Hides the new-member gift entry when a HideMemberGiftEntryEvent arrives; it needs
     * newMemberGift to be bound, which happens in onCreateView.
     */
    public void onEventMainThread(HideMemberGiftEntryEvent event) {
        newMemberGift.setVisibility(View.GONE);
    }
}
