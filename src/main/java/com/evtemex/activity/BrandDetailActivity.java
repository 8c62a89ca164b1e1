/*
 * Shows one brand's detail page: a header with logo, name and description, a follow toggle in the
 * top bar, and a two-column pull-to-refresh grid. The brand and shop ids come from the launching
 * intent. They feed a detail query whose outcome, like the follow toggle's outcome, arrives as
 * messages that `handler` dispatches by id. `mDetailQueryPending` and `mQueryBrandDetailBusiness`
 * together decide whether `onResume` must restart the query. `onPause` always drops the running
 * query for this reason.
 */
package com.evtemex.activity;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.business.AttentionTagItemBusiness;
import com.evtemex.business.QueryBrandDetailBusiness;
import com.evtemex.business.datatype.BrandDetailDataInfo;
import com.evtemex.business.datatype.BrandDetailParam;
import com.evtemex.business.datatype.BrandDetailResult;
import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.RssStateChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.ExpandableTextView;
import com.evtemex.ui.view.GridViewWithHeaderAndFooter;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class BrandDetailActivity extends ScrollActivity {
    public static final String BRAND_ID = "brand_id";

    /**
     * Margin in dip subtracted from the screen width before it is halved into two image columns in
     * `getFeedImageSize`.
     */
    private static final int STATUA_WIDTH = 12;
    /**
     * Sent as `feedSize` in every detail query.
     */
    private static final int PAGE_SIZE = 6;
    /**
     * Error code on a failed detail result that switches to the not-open message with a button
     * that closes the page.
     */
    private static final int NOT_OPEN_BRAND = 606;
    private TopBar topBar;
    private CircleImageView circleImageView;
    private ExpandableTextView expandableTextView;
    private View feedsTitleView;
    private LinearLayout brandFeedsLayout;
    /**
     * Mirrors the server's `isLike` after a detail load and is flipped locally on each successful
     * follow toggle; it decides the toggle's direction and its toast text.
     */
    private boolean isAttention = false;
    private QueryBrandDetailBusiness mQueryBrandDetailBusiness;
    private AttentionTagItemBusiness mAttentionBrandItemBusiness;
    private long shopId;
    private long brandId;
    private long sqlId;
    private BrandDetailDataInfo dataInfo;
    /**
     * True from the start of a detail query until a success, failure, exception or dialog cancel.
     * If `onPause` dropped the query first, it stays true so `onResume` can restart it.
     */
    private boolean mDetailQueryPending = false;

    private PullToRefreshGridView mPullRefreshGridView;
    private GridViewWithHeaderAndFooter mGridView;
    private View mHeaderView;
    /**
     * Computed once in `onCreate`.
     */
    private int mFeedImageSize = 0;


    private void showAttentionResult() {
        if (isAttention) {

        }
    }


    /**
     * Created on the main thread, so every result is handled there after `onCreate` has returned,
     * by which time `initView` has set all views. Each detail outcome clears the pending flag and
     * ends the pull-to-refresh spinner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.business_query_brand_detail_exception:
                    mDetailQueryPending = false;
                    loadDataFailure(BrandDetailActivity.this.getString(R.string.no_net));
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case R.id.business_query_brand_detail_success:
                    mDetailQueryPending = false;
                    loadDataSuccessful();
                    dismissProgressDialog();
                    // `dataInfo` must be stored before any follow toggle, since `addAttention`
                    // ignores clicks while it is null.
                    BrandDetailResult result = (BrandDetailResult) msg.obj;
                    dataInfo = result.data;
                    drawView(dataInfo);
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case R.id.business_query_brand_detail_failed:
                    mDetailQueryPending = false;
                    BrandDetailResult failedResult = (BrandDetailResult) msg.obj;
                    // With errCode 606 the page offers only a close action; any other code shows a
                    // generic failure text.
                    if (failedResult.errCode == NOT_OPEN_BRAND) {
                        toast(getString(R.string.not_open));
                        loadDataFailure(getString(R.string.not_open), "返回", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        loadDataFailure("获取品牌信息失败");
                    }
                    dismissProgressDialog();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                // Feed messages only end the refresh; failure also marks the grid as having no
                // more data.
                case R.id.business_feed_success:
                    feedsTitleView.setVisibility(View.GONE);
                    initPostsView();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case R.id.business_feed_exception:
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case R.id.business_feed_failed:
                    mPullRefreshGridView.onRefreshComplete();
                    mPullRefreshGridView.setNoMoreData(true);
                    toast("没有更多帖子");
                    break;
                // The toggle succeeded, so the state flips. Following becomes unfollowed, with the
                // add caption and the liked count decreased; the reverse case sets the confirm
                // caption and increases the count.
                case R.id.business_like_tag_success:
                    RssOprType rssOprType;
                    if (BrandDetailActivity.this.isAttention) {
                        BrandDetailActivity.this.isAttention = false;
                        rssOprType = RssOprType.DIS_ATTENTION;
                        BrandDetailActivity.this.topBar.getIvRight().setText(R.string.topbar_add);
                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_cancel_success_txt));
                        PersonalModel.getInstance().countLikeMinus();
                    } else {
                        BrandDetailActivity.this.isAttention = true;
                        rssOprType = RssOprType.ATTENTION;
                        BrandDetailActivity.this.topBar.getIvRight().setText(R.string.topbar_confirm);
                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_success_txt));
                        PersonalModel.getInstance().countLikePlus();
                    }

                    // Broadcasts the new state with the brand id from the intent, so other screens
                    // listening on the default EventBus can update.
                    EventBus.getDefault().post(new RssStateChangedEvent(brandId, RssType.BRAND, rssOprType));
                    break;
                // `isAttention` has not been flipped yet, so true here means the unfollow request
                // failed.
                case R.id.business_like_tag_failed:
                    if (BrandDetailActivity.this.isAttention) {
                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_cancel_failed_txt));
                    } else {
                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_failed_txt));
                    }
                    break;
            }
        }
    };

    /**
     * Expects a non-null `tag`. The button caption is set from `isLike`, and the description view
     * is hidden when the description is empty or null.
     */
    private void drawView(BrandDetailDataInfo brandData) {
        circleImageView.setImageUrl(brandData.tag.logo);
        topBar.setTitle(brandData.tag.tagName);
        if (!brandData.tag.isLike) {
            topBar.getIvRight().setText(R.string.topbar_add);
        } else {
            topBar.getIvRight().setText(R.string.topbar_confirm);
        }
        if (!TextUtils.isEmpty(brandData.tag.tagDesc)) {
            expandableTextView.setText(brandData.tag.tagDesc);
        } else {
            expandableTextView.setVisibility(View.GONE);
        }
        isAttention = brandData.tag.isLike;
        if (isAttention) {
            topBar.getIvRight().setText(R.string.topbar_confirm);
        } else {
            topBar.getIvRight().setText(R.string.topbar_add);
        }
        expandableTextView.setVisibility(TextUtils.isEmpty(brandData.tag.tagDesc) ? View.GONE : View.VISIBLE);
        initPostsView();
    }


    private void initPostsView() {
        feedsTitleView.setVisibility(View.GONE);
    }

    /**
     * Does nothing until a detail load has set `dataInfo`. Flag 1 asks to follow and 0 to
     * unfollow; for example, with `isAttention` true the flag is 0. Any earlier toggle request is
     * destroyed first so only one reports to `handler`.
     */
    private void addAttention() {
        if (dataInfo == null) {
            return;
        }
        long flag = isAttention ? 0 : 1;
        if (mAttentionBrandItemBusiness != null) {
            mAttentionBrandItemBusiness.destroy();
            mAttentionBrandItemBusiness = null;
        }
        mAttentionBrandItemBusiness = new AttentionTagItemBusiness(handler, BrandDetailActivity.this);
        mAttentionBrandItemBusiness.likeTag(PersonalModel.getInstance().getCurrentUserId(), dataInfo.tag.id, flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // Runs before `initData` reads the intent extras.
        NavUrls.applyBrandShopExtras(getIntent());
        mFeedImageSize = getFeedImageSize();
        // The query starts before `initView`. This is fine because results are handled only after
        // `onCreate` returns (see `handler`).
        initData();
        initView();
        // Cancelling the progress dialog clears the pending flag so `onResume` will not restart
        // the abandoned query.
        setDialogCancelListener(new UIHelper.onDialogCancelListener() {
            @Override
            public void onDialogCancel() {
                cancelRequest();
                mDetailQueryPending = false;
                loadDataFailure(BrandDetailActivity.this.getString(R.string.cancel_request));
            }
        });
    }

    private void initView() {
        brandFeedsLayout = (LinearLayout) this.findViewById(R.id.l_brand_feeds_main_layout);
        topBar = (TopBar) findViewById(R.id.l_brand_detail_top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, true);
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttention();
            }
        });
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(BrandDetailActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.brand_detail_refresh_root);
        // Pulling down reloads the whole detail. Loading more requests nothing: after 500 ms it
        // ends the spinner and nudges the grid 80 pixels.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                initAsyncTask();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        mPullRefreshGridView.onRefreshComplete();
                        mGridView.smoothScrollBy(80, 0);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
        });

        // The brand header is inflated without a parent and becomes the grid's header, so it
        // scrolls with the items.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.l_brand_detail, null);
        circleImageView = (CircleImageView) mHeaderView.findViewById(R.id.ic_brand_logo);
        expandableTextView = (ExpandableTextView) mHeaderView.findViewById(R.id.v_expand_text_view);
        feedsTitleView= mHeaderView.findViewById(R.id.feeds_title);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mGridView.setNumColumns(2);
        mGridView.setVerticalSpacing(24);
        // A state list with no states draws nothing, so grid items show no selection highlight.
        StateListDrawable stateListDrawable  = new StateListDrawable();
        mGridView.setSelector(stateListDrawable);
        mGridView.addHeaderView(mHeaderView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the query from `onCreate` is still held, so nothing restarts. After
        // `onPause` the holder is null while the flag is still true, so the query is sent again.
        if (mDetailQueryPending && mQueryBrandDetailBusiness == null) {
            initAsyncTask();
        }
    }

    /**
     * Missing extras leave both ids at 0, which are still sent. The progress dialog shows before
     * the request goes out, so its cancel listener can abort it.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            this.shopId = bundle.getLong("shop_id_key");
            this.brandId = bundle.getLong("brand_id_key");
        }

        BrandDetailParam detailParam = new BrandDetailParam();
        detailParam.outId = shopId;
        detailParam.tagId = brandId;
        detailParam.userId = PersonalModel.getInstance().getCurrentUserId();
        detailParam.feedSize = PAGE_SIZE;
        mDetailQueryPending = true;
        this.showProgressDialog(getString(R.string.is_loding));
        if (mQueryBrandDetailBusiness != null) {
            mQueryBrandDetailBusiness.destroy();
            mQueryBrandDetailBusiness = null;
        }
        this.mQueryBrandDetailBusiness = new QueryBrandDetailBusiness(handler, this);
        this.mQueryBrandDetailBusiness.queryBrandDetail(detailParam);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any running detail query is dropped when the page leaves the foreground; onResume
        // starts it again.
        this.cancelRequest();
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // The detail query is already dropped in `onPause`; only the follow request can still be
        // alive here.
        super.onDestroy();
        if (mAttentionBrandItemBusiness != null) {
            mAttentionBrandItemBusiness.destroy();
            mAttentionBrandItemBusiness = null;
        }
    }

    /**
     * Clears the holder but not `mDetailQueryPending`; callers decide whether the query should be
     * retried.
     */
    public void cancelRequest() {
        if (this.mQueryBrandDetailBusiness != null) {
            mQueryBrandDetailBusiness.destroy();
            mQueryBrandDetailBusiness = null;
        }
    }
    /**
     * 加载帖子
     */
    public void initAsyncTask() {
        // Builds the same query as `initData`. Any query still in flight is destroyed first, so
        // only the newest result reaches `handler`.
        BrandDetailParam detailParam = new BrandDetailParam();
        detailParam.outId = shopId;
        detailParam.tagId = brandId;
        detailParam.userId = PersonalModel.getInstance().getCurrentUserId();
        detailParam.feedSize = PAGE_SIZE;
        mDetailQueryPending = true;
        this.showProgressDialog(getString(R.string.is_loding));
        if (mQueryBrandDetailBusiness != null) {
            mQueryBrandDetailBusiness.destroy();
            mQueryBrandDetailBusiness = null;
        }
        this.mQueryBrandDetailBusiness = new QueryBrandDetailBusiness(handler, this);
        this.mQueryBrandDetailBusiness.queryBrandDetail(detailParam);
    }
    /**
     * For example, if `dip2px` gives 36 on a screen 1080 pixels wide, each image is (1080 - 36) /
     * 2 = 522 pixels.
     */
    private int getFeedImageSize() {
        return (UIUtils.getScreenWidth((Context) this) - UIUtils.dip2px(this, STATUA_WIDTH)) / 2;
    }

}
