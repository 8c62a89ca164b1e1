/*
 * Shows the user's coupons in four status tabs, loads them page by page, and redeems a typed
 * coupon code. A tab click goes through selectTab, which records statusType, restyles the tabs,
 * resets to page 1 and calls requestPromotion. Scrolling to the bottom goes through loadData(true)
 * to fetch the next page. List and redeem requests both post to basicHandler; inflateContentViews
 * renders either kind of response, and handleRequestError and doErrorhandle handle failures.
 * curPageNum, pageCount and isLoading are the shared paging state, and isYanzheng marks a redeem
 * request in flight so that its failure can be reported.
 */
package com.evtemex.module.promotion.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.http.ErrorInfo;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshBase;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshScrollView;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.promotion.adapter.MyCouponAdapter;
import com.evtemex.module.promotion.requestdata.ActivePromotionsCodeRequest;
import com.evtemex.module.promotion.requestdata.ActivePromotionsCodeResponse;
import com.evtemex.module.promotion.requestdata.PromotionListRequest;
import com.evtemex.module.promotion.requestdata.PromotionListResponse;
import com.evtemex.module.promotion.utils.TestDataBuilderMyCoupon;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.ui.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCouponActivity extends BaseActivity {
    private InnerListView promotionLv;
    private TextView promotionTvValidate;
    private EditText promotionEt;
    private ScrollView mScrollView;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private MyCouponAdapter promotionAdapter;
    private ArrayList<PromotionListResponse.Item> promotionArray;
    private TextView tv_popdescription;
    private TextView noPromotionTv;
    //    widget_tab
    private RelativeLayout layout_tab1, layout_tab2, layout_tab3, layout_tab4;
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    private View tab1_bottom_line_v, tab2_bottom_line_v, tab3_bottom_line_v, tab4_bottom_line_v;
    /**
     * Comes from the last non-empty list response and stays 0 until then, which blocks load-more.
     */
    public int pageCount = 0;
    /**
     * Sent as displaycount on each list request.
     */
    public int pageItemCount = 10;
    /**
     * The page number is 1-based; page 1 replaces the adapter, and higher pages append to it.
     */
    public int curPageNum = 1;
    boolean isDebug = false;
    /**
     * Set only on the load-more path and cleared on a response or an error, so a second
     * bottom-scroll cannot start an overlapping page request.
     */
    private boolean isLoading = false;
    /**
     * Starts at 1, so the first touch-up can check for the bottom even without a move.
     */
    public int scrollIndex = 1;
    public static final int TYPE_STATUS_CAN_USE = 0;//可使用 true 可领取
    public static final int TYPE_STATUS_USED = 1;//已使用
    public static final int TYPE_STATUS_OUT_DATE = 2;//过期
    public static final int TYPE_STATUS_NO_VALID = 3; //3:未生效 false 不可领取
    /**
     * Holds the status code sent in list requests, and also picks the empty-list message.
     */
    private int statusType = TYPE_STATUS_CAN_USE;//当前被选中的tab，默认选择可使用
    /**
     * True from when a redeem request is sent until its response or error, so doErrorhandle can
     * tell a redeem failure from a list failure.
     */
    private boolean isYanzheng = false;
    private BaseActivity mContext;

    @Override
    protected void initialize() {
        // These flags configure the base activity's bars and body before createLinearBody runs.
        mHideInfoBar = false;//是否隐藏infobar
        mHideTitleBar = true;//是否隐藏titlebar
        mHasTitle = true;//是否需要使用title
        mHasNavigateBar = false;//是否需要使用favbar
        mShowBody = true;//显示Body
        mIsTop = false;//讲body显示是否顶部开始
        mIsConnectNet = false;
        homeTab = HomeTab.MYYINTAI;
        mContext = this;
    }

    @Override
    protected View createLinearBody() {
        RelativeLayout promotion_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.mycoupon_body, null);
        mPullRefreshScrollView = (PullToRefreshScrollView) promotion_body.findViewById(R.id.mycoupon_scrollview);
        // Pull gestures are disabled; paging is driven instead by the touch listener below, and
        // setRefreshing only shows the loading state.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
        // The scroll view must fill the body for the bottom check below to match what the user
        // sees.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mScrollView.setLayoutParams(layoutParams);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts move events so that the touch-up check below runs only after some
                // scrolling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        scrollIndex++;
                        break;
                    default:
                        break;
                }
                //触摸结束时，滚动停止
                if (event.getAction() == MotionEvent.ACTION_UP && scrollIndex > 0) {
                    scrollIndex = 0;
                    View view = ((ScrollView) v).getChildAt(0);
                    // At the bottom when the content height is no more than the scroll offset plus
                    // the visible height. For example, content 2000, scrollY 1200 and height 800
                    // gives 2000 <= 2000, so the next page is loaded.
                    if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                        loadData(true);//加载更多
                    }
                }

                // Returning false leaves the event to the ScrollView, so scrolling still works.
                return false;
            }
        });
        tv_popdescription = (TextView) promotion_body.findViewById(R.id.mycoupon_tv_popdescription);
        tv_popdescription.setOnClickListener(this);
        promotionEt = (EditText) promotion_body.findViewById(R.id.mycoupon_et);
        promotionTvValidate = (TextView) promotion_body.findViewById(R.id.mycoupon_tv_validate);
        promotionTvValidate.setOnClickListener(this);


        layout_tab1 = (RelativeLayout) promotion_body.findViewById(R.id.layout_tab1);
        layout_tab1.setOnClickListener(this);
        tv_tab1 = (TextView) promotion_body.findViewById(R.id.mycoupon_tv_tab1);
        tab1_bottom_line_v = promotion_body.findViewById(R.id.tab1_bottom_line_v);


        layout_tab2 = (RelativeLayout) promotion_body.findViewById(R.id.layout_tab2);
        layout_tab2.setOnClickListener(this);
        tv_tab2 = (TextView) promotion_body.findViewById(R.id.mycoupon_tv_tab2);
        tab2_bottom_line_v = promotion_body.findViewById(R.id.tab2_bottom_line_v);

        layout_tab3 = (RelativeLayout) promotion_body.findViewById(R.id.layout_tab3);
        layout_tab3.setOnClickListener(this);
        tv_tab3 = (TextView) promotion_body.findViewById(R.id.mycoupon_tv_tab3);
        tab3_bottom_line_v = promotion_body.findViewById(R.id.tab3_bottom_line_v);

        layout_tab4 = (RelativeLayout) promotion_body.findViewById(R.id.layout_tab4);
        layout_tab4.setOnClickListener(this);
        tv_tab4 = (TextView) promotion_body.findViewById(R.id.mycoupon_tv_tab4);
        tab4_bottom_line_v = promotion_body.findViewById(R.id.tab4_bottom_line_v);

        promotionLv = (InnerListView) promotion_body.findViewById(R.id.mycoupon_lv);
        noPromotionTv = (TextView) promotion_body.findViewById(R.id.no_mycoupon_tv);
        return promotion_body;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(R.string.title_myvoucher);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("myaccount",
                this.getString(R.string.promotion));
        MobclickAgent.onEvent(this, "10116", map);

        // The user id is read once here; an empty string is used if none is stored.
        pref = this.getSharedPreferences("publicfile", MODE_PRIVATE);
        userid = pref.getString(Constant.USER_USERID, "");

        // 请求优惠券
        requestPromotion();

    }

    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.mycoupon_tv_popdescription:
                popPrompt();
                break;
            case R.id.mycoupon_tv_validate:
                checkVerifyCouponRequest();
                break;
            // The tabs on screen are not in numeric order: tab2 is "not yet valid" (3), tab3 is
            // "used" (1) and tab4 is "expired" (2).
            case R.id.layout_tab1:
                selectTab(TYPE_STATUS_CAN_USE);
                break;
            case R.id.layout_tab2:
                selectTab(TYPE_STATUS_NO_VALID);
                break;
            case R.id.layout_tab3:
                selectTab(TYPE_STATUS_USED);
                break;
            case R.id.layout_tab4:
                selectTab(TYPE_STATUS_OUT_DATE);
                break;
            default:
                break;
        }

    }

    private void selectTab(int type) {
        statusType = type;
        // A status outside the four codes restyles no tab, but it still becomes statusType and is
        // sent in the request below.
        switch (statusType) {
            case TYPE_STATUS_CAN_USE://可使用
                selectTab1();
                break;
            case TYPE_STATUS_USED://已使用
                selectTab3();
                break;
            case TYPE_STATUS_OUT_DATE://已过期
                selectTab4();
                break;
            case TYPE_STATUS_NO_VALID://未生效
                selectTab2();
                break;
            default:
                break;
        }
        // Drops any previous list, then restarts paging at page 1 for the new status.
        if (promotionArray != null && promotionArray.size() > 0) {
            promotionArray.clear();
        }
        curPageNum = 1;
        requestPromotion();

    }

    private void selectTabUI(TextView tv, View line_view) {
        // Null checks let these run even if a view was not found in the layout.
        if (tv != null) {
            tv.setTextColor(this.getResources().getColor(R.color.color_000000));
        }
        if (line_view != null) {
            line_view.setVisibility(View.VISIBLE);
        }
    }

    private void noSelectTabUI(TextView tv, View line_view) {
        if (tv != null) {
            tv.setTextColor(this.getResources().getColor(R.color.color_666666));
        }
        if (line_view != null) {
            line_view.setVisibility(View.GONE);
        }
    }

    private void selectTab1() {
        MobclickAgent.onEvent(mContext, "20059");
        EvtemexBiAgent.onEvent(mContext, "280603");
        selectTabUI(tv_tab1, tab1_bottom_line_v);
        noSelectTabUI(tv_tab2, tab2_bottom_line_v);
        noSelectTabUI(tv_tab3, tab3_bottom_line_v);
        noSelectTabUI(tv_tab4, tab4_bottom_line_v);
    }

    private void selectTab2() {
        MobclickAgent.onEvent(mContext, "20061");
        noSelectTabUI(tv_tab1, tab1_bottom_line_v);
        selectTabUI(tv_tab2, tab2_bottom_line_v);
        noSelectTabUI(tv_tab3, tab3_bottom_line_v);
        noSelectTabUI(tv_tab4, tab4_bottom_line_v);
    }

    private void selectTab3() {
        MobclickAgent.onEvent(mContext, "20060");
        EvtemexBiAgent.onEvent(mContext, "280604");
        noSelectTabUI(tv_tab1, tab1_bottom_line_v);
        noSelectTabUI(tv_tab2, tab2_bottom_line_v);
        selectTabUI(tv_tab3, tab3_bottom_line_v);
        noSelectTabUI(tv_tab4, tab4_bottom_line_v);

    }

    private void selectTab4() {
        MobclickAgent.onEvent(mContext, "20061");
        EvtemexBiAgent.onEvent(mContext, "280605");
        noSelectTabUI(tv_tab1, tab1_bottom_line_v);
        noSelectTabUI(tv_tab2, tab2_bottom_line_v);
        noSelectTabUI(tv_tab3, tab3_bottom_line_v);
        selectTabUI(tv_tab4, tab4_bottom_line_v);
    }

    private void checkVerifyCouponRequest() {
        // A blank code only shows a toast and sends no request.
        if (StringUtil.isBlank(promotionEt.getText().toString())) {
            this.showToast(R.string.input_validcode);
        } else {
            MobclickAgent.onEvent(mContext, "20058");
            validatePromotionRequest();
        }
    }

    /**
     * Renders either response type. For a list response, an empty or missing page shows the empty
     * message; otherwise page 1 installs a new adapter and later pages append to it. For a redeem
     * response, the server status selects the matching tab, which reloads the list.
     */
    public void inflateContentViews(Object obj) {
        if (obj instanceof PromotionListResponse) {
            PromotionListResponse promotionListResponse = (PromotionListResponse) obj;
            if (promotionListResponse != null && promotionListResponse.getData() != null) {
                PromotionListResponse.ResponseData data = promotionListResponse.getData();
                ArrayList<PromotionListResponse.Item> list = data.items;
                if (DataConvertUtils.isNullArrayList(list)) {//没有数据
                    setNoDataUI();
                } else {//有数据
                    promotionLv.setVisibility(View.VISIBLE);
                    noPromotionTv.setVisibility(View.GONE);
                    // pageCount is updated only when the page has items, so an empty page keeps
                    // the old value.
                    pageCount = data.pagecount;
                    if (curPageNum == 1) {//第一页数据
                        promotionAdapter = new MyCouponAdapter(mContext, list);
                        promotionLv.setAdapter(promotionAdapter);
                        // Setting the list view non-focusable keeps it from grabbing focus inside
                        // the scroll view.
                        promotionLv.setFocusable(false);
                    } else {
                        promotionAdapter.addData(list);
                        promotionAdapter.notifyDataSetChanged();
                        promotionLv.setFocusable(false);
                    }
                }

            } else {//没有数据
                setNoDataUI();
            }
            // Cleared on both the data and no-data branches so that paging can resume.
            isLoading = false;
            mPullRefreshScrollView.onRefreshComplete();
        } else if (obj instanceof ActivePromotionsCodeResponse) {
            // Reaching this branch counts as a successful redeem and is reported as such, before
            // the data is checked.
            isYanzheng = false;
            HashMap<String, Object> yanzhengParams = new HashMap<String, Object>();
            yanzhengParams.put("operate_result", "true");
            EvtemexBiAgent.onEvent(mContext, "280601", yanzhengParams);
            ActivePromotionsCodeResponse activePromotionsCodeResponse = (ActivePromotionsCodeResponse) obj;
            if (activePromotionsCodeResponse != null && activePromotionsCodeResponse.getData() != null) {
                ActivePromotionsCodeResponse.ResponseData data = activePromotionsCodeResponse.getData();
                // Switches to the tab for the redeemed coupon's status, which clears the list and
                // requests page 1 of that status.
                selectTab(data.status);
                if (promotionEt != null) {
                    promotionEt.setText("");
                }
                alertDialog(getString(R.string.detail_dialog_tip),
                        getString(R.string.promotion_alert_hint1),
                        getString(R.string.sure), new DialogCallBack() {

                            @Override
                            public void positive() {

                            }

                            @Override
                            public void negative() {

                            }
                        });

            }
        }
    }

    /**
     * Hides the list and shows an empty message matching the current tab.
     */
    private void setNoDataUI() {
        promotionLv.setVisibility(View.GONE);
        noPromotionTv.setVisibility(View.VISIBLE);
        if (statusType == TYPE_STATUS_CAN_USE) {
            noPromotionTv.setText(R.string.no_to_use_promotion);
        } else if (statusType == TYPE_STATUS_USED) {
            noPromotionTv.setText(R.string.no_used_promotion);
        } else if (statusType == TYPE_STATUS_OUT_DATE) {
            noPromotionTv.setText(R.string.no_overdue_promotion);
        } else if (statusType == TYPE_STATUS_NO_VALID) {
            noPromotionTv.setText(R.string.no_not_to_use_promotion);
        }

    }


    // 页面数据加载，或者下拉分页
    private void loadData(boolean isLoadMore) {
        // Returns while a load-more is pending, so no overlapping request is sent.
        if (isLoading)
            return;
        if (isLoadMore) {
            // Stops at the last page. For example, with pageCount 3 and curPageNum 3, no request
            // is made.
            if (pageCount == 0 || curPageNum == pageCount)
                return;
            curPageNum++;
            isLoading = true;
        } else {
            // The refresh path resets to page 1 but does not set isLoading.
            curPageNum = 1;
        }

        if (mPullRefreshScrollView != null) {
            mPullRefreshScrollView.setRefreshing();
        }

        requestPromotion();
    }

    // 请求优惠券
    private void requestPromotion() {
        if (isDebug) {
            // In debug mode, test data for the current status and page is rendered directly,
            // without any network call.
            inflateContentViews(TestDataBuilderMyCoupon.getGoodsReturnedApplyResponse(statusType + "", curPageNum));
        } else {
            PromotionListRequest promotionListRequest = new PromotionListRequest();
            promotionListRequest.userid = userid;
            promotionListRequest.status = "" + statusType;
            promotionListRequest.pageindex = curPageNum + "";
            promotionListRequest.displaycount = pageItemCount + "";
            // Numbers and the version go as strings because the request fields are strings.
            promotionListRequest.ver = "1.0";
            promotionListRequest.setShowLoading(true);
            DataServer.asyncGetData(promotionListRequest, PromotionListResponse.class, basicHandler);
        }
    }

    // 验证指定的优惠券信息
    private void validatePromotionRequest() {
        // Set before sending, so that an error callback for this request reports a redeem failure.
        isYanzheng = true;
        ActivePromotionsCodeRequest validatePromotionRequest = new ActivePromotionsCodeRequest();
        validatePromotionRequest.userid = userid;
        validatePromotionRequest.promotioncode = promotionEt.getText().toString();
        validatePromotionRequest.setShowLoading(true);
        DataServer.asyncGetData(validatePromotionRequest, ActivePromotionsCodeResponse.class, basicHandler);
    }

    @Override
    public void handleRequestError(BasicResponse mErrorInfo) {
        isLoading = false;
        mPullRefreshScrollView.onRefreshComplete();
        // This default text is used when the response is null or carries a blank message.
        String errTempMsg = "请求失败";
        if (mErrorInfo != null && !StringUtil.isBlank(mErrorInfo.getErrMsg())) {
            errTempMsg = mErrorInfo.getErrMsg();
        }
        ErrorInfo mErrorInfo1 = new ErrorInfo(6);
        mErrorInfo1.setErrorMsg(errTempMsg);
        // Routes the message through doErrorhandle first, so a pending redeem failure is reported,
        // and then runs the base handling.
        doErrorhandle(mErrorInfo1);
        super.handleRequestError(mErrorInfo);
    }

    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        super.doErrorhandle(mErrorInfo);
        // Only a pending redeem is reported, and the flag is cleared so later list errors are not
        // reported as redeem failures.
        if (isYanzheng) {
            isYanzheng = false;
            HashMap<String, Object> yanzhengParams = new HashMap<String, Object>();
            yanzhengParams.put("operate_result", "false");
            yanzhengParams.put("failure_reason", mErrorInfo.errorMsg);
            EvtemexBiAgent.onEvent(mContext, "280601", yanzhengParams);
        }
        //刷新适配器
        if (promotionAdapter != null) {
            if (promotionArray != null) {
                promotionArray.clear();
            } else {
                promotionArray = new ArrayList<PromotionListResponse.Item>();
            }
            promotionAdapter.setData(promotionArray);
            promotionAdapter.notifyDataSetChanged();
            promotionLv.setVisibility(View.GONE);
            noPromotionTv.setVisibility(View.VISIBLE);
            if (statusType == TYPE_STATUS_CAN_USE) {
                noPromotionTv.setText(R.string.no_to_use_promotion);
            } else if (statusType == TYPE_STATUS_USED) {
                noPromotionTv.setText(R.string.no_used_promotion);
            } else if (statusType == TYPE_STATUS_OUT_DATE) {
                noPromotionTv.setText(R.string.no_overdue_promotion);
            } else if (statusType == TYPE_STATUS_NO_VALID) {
                noPromotionTv.setText(R.string.no_not_to_use_promotion);
            }
        }
    }

    private void popPrompt() {
        // Shows an explanatory dialog whose buttons take no extra action.
        alertDialog(getString(R.string.promotion_prompt2),
                getString(R.string.promotion_tip),
                getString(R.string.sure), new DialogCallBack() {

                    @Override
                    public void positive() {

                    }

                    @Override
                    public void negative() {

                    }
                });
    }

}
