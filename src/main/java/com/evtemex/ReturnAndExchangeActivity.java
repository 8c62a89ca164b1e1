/*
 * Shows two paged lists on one screen: return and refund orders the user can act on (request
 * status 1) and the history of past returns (status 2). Two tabs switch between them. getData
 * builds or reuses one request per tab, sets its page and status, and sends it through
 * DataServer.asyncGetData. inflateContentViews takes each response, fills the matching adapter,
 * moves that tab's page counter, toggles the shared empty view and clears the loading flags.
 * nowState decides which tab getData, isLoadding, isMore and the list callbacks act on, so it must
 * be set before getData is called. The public jump methods open the detail, apply and order
 * screens, and a successful apply result reloads the apply list.
 */
package com.evtemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.adapter.ReturnOrderAdapter;
import com.evtemex.adapter.ReturnRecordAdapter;
import com.evtemex.bean.ReturnRecordResponse;
import com.evtemex.bean.ReturnRequest;
import com.evtemex.bean.ReturnResponse;
import com.evtemex.module.goodsreturned.ui.GoodsReturnedActivity;
import com.evtemex.module.goodsreturned.ui.GoodsReturnedDetailActivity;
import com.evtemex.module.goodsreturned.view.moduleview.RMAModuleViewManage;
import com.evtemex.order.OrderDetailActivity;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.ui.listview.CXListView;

/**
 * 退货退款界面
 */
public class ReturnAndExchangeActivity extends BaseActivity implements
        AbsListView.OnScrollListener, CXListView.IXListViewListener {

    /**
     * Request code passed to startActivityForResult by jumpToGoodsReturnedActivity and matched
     * again in onActivityResult.
     */
    public static final int REQUEST_APPLY = 1001;// 申请退货退款
    private View applyView;
    private View applyDivideView;
    private TextView applyTitleTv;// 申请列表文本
    private View recordView;
    private View recordDivideView;
    private TextView recordTitleTv;// 记录列表文本

    private CXListView orderLv;// 用户退货退款列表
    private CXListView recordLv;// 用户退货退款历史列表
    private ReturnOrderAdapter orderAdapter;

    private ReturnRecordAdapter recordAdapter;

    /**
     * Current tab: 1 equals STATE_RETURN (apply list), 2 equals STATE_RECORD (history list); every
     * branch that picks a list or request compares against these two values.
     */
    private int nowState = 1;

    private final int STATE_RETURN = 1;
    private final int STATE_RECORD = 2;

    /**
     * Last page loaded for each tab, 1-based; a refresh resets it to 1 and load-more asks for this
     * value plus one.
     */
    private int pageIndexReturn = 1;
    private int pageIndexRecord = 1;

    /**
     * One new/more flag pair per tab; isLoadding ORs the pair for the current tab to block
     * overlapping requests, and inflateContentViews clears both flags after any response.
     */
    private volatile boolean isLoadingNewReturn = false;
    private volatile boolean isLoadingMoreReturn = false;
    private volatile boolean isLoadingNewRecord = false;
    private volatile boolean isLoadingMoreRecord = false;
    private RelativeLayout mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;
    /**
     * Kept between calls so only the first fetch per tab shows the loading indicator; setting it
     * back to null makes the next fetch show it again.
     */
    private ReturnRequest returnRequest;

    /**
     * Last successful page data per tab, null until the first good response; page clamping, isMore
     * and the scroll handler read it. The history data also uses the ReturnResponse.ReturnData
     * type.
     */
    private ReturnResponse.ReturnData mReturnData;
    private ReturnResponse.ReturnData mRecordData;
    private ReturnRequest recordRequest;
    private Context mContext = null;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        mHideTitleBar = true;
        mContext = this;
    }

    @Override
    protected View createLinearBody() {
        setTitleInfo(true, R.string.return_and_exchange);

        View layout = LayoutInflater.from(this).inflate(
                R.layout.return_exchange_activity, null);
        applyView = layout.findViewById(R.id.applyView);
        applyDivideView = layout.findViewById(R.id.applyDivide);
        applyTitleTv = (TextView) layout.findViewById(R.id.applyTitle);

        recordView = layout.findViewById(R.id.recordView);
        recordDivideView = layout.findViewById(R.id.recordDivide);
        recordTitleTv = (TextView) layout.findViewById(R.id.recordTitle);

        // The activity is the click listener for both tabs and the empty tip; onClickClient
        // dispatches on view id.
        applyView.setOnClickListener(this);
        recordView.setOnClickListener(this);

        orderLv = (CXListView) layout.findViewById(R.id.orderList);
        recordLv = (CXListView) layout.findViewById(R.id.recordList);

        mRLEmpty = (RelativeLayout) layout.findViewById(R.id.empty_ll);
        mIVEmptyTip = (ImageView) layout.findViewById(R.id.empty_tip_iv);
        mTVEmptyTip = (TextView) layout.findViewById(R.id.empty_tip_tv);

        mIVEmptyTip.setImageResource(R.mipmap.content_empty);
        mTVEmptyTip.setText(R.string.rerurn_record_no_data);
        // Tapping the empty message reloads the current tab from page 1 with the loading
        // indicator.
        mTVEmptyTip.setOnClickListener(this);

        // Load-more starts off; onScrollStateChanged turns it on once loaded data reports more
        // pages than the current one.
        orderLv.setPullLoadEnable(false);
        orderLv.setPullRefreshEnable(true);
        orderLv.setOnScrollListener(this);
        orderLv.setXListViewListener(this);

        // Both lists share this activity as scroll and pull listener, so the callbacks choose a
        // list by nowState, not by the view they receive.
        recordLv.setPullLoadEnable(false);
        recordLv.setPullRefreshEnable(true);
        recordLv.setOnScrollListener(this);
        recordLv.setXListViewListener(this);
        return layout;
    }

    /**
     * true selects the apply tab, false the history tab: the chosen divider is shown, title
     * colours swap and only that list is visible. If the chosen adapter holds an empty list, the
     * empty text is switched to that tab's message so the shared empty view matches the visible
     * list.
     */
    private void setApplyState(boolean isApply) {
        if (!isApply) {
            recordDivideView.setVisibility(View.VISIBLE);
            applyDivideView.setVisibility(View.GONE);
            applyTitleTv.setTextColor(getResources().getColor(
                    R.color.color_666666));
            recordTitleTv.setTextColor(getResources().getColor(
                    R.color.color_333333));

            orderLv.setVisibility(View.GONE);
            recordLv.setVisibility(View.VISIBLE);
            if(recordAdapter != null && recordAdapter.getOrderList() != null && recordAdapter.getOrderList().size() == 0){
                recordAdapter.notifyDataSetChanged();
                mTVEmptyTip.setText(R.string.rerurn_record_no_data);
            }

        } else {
            recordDivideView.setVisibility(View.GONE);
            applyDivideView.setVisibility(View.VISIBLE);

            applyTitleTv.setTextColor(getResources().getColor(
                    R.color.color_333333));
            recordTitleTv.setTextColor(getResources().getColor(
                    R.color.color_666666));
            orderLv.setVisibility(View.VISIBLE);
            recordLv.setVisibility(View.GONE);
            if(orderAdapter != null && orderAdapter.getOrderList() != null && orderAdapter.getOrderList().size() == 0){
                orderAdapter.notifyDataSetChanged();
                mTVEmptyTip.setText(R.string.rerurn_list_no_data);
            }
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        // First load, for the apply tab because nowState starts at 1.
        getData(false);
    }

    /**
     * 获取数据
     *
     * @param isLoadMore 是否加载更多
     */
    public void getData(boolean isLoadMore) {
        // Sets this tab's flags so that exactly one of new/more is true while the request is in
        // flight.
        if (nowState == STATE_RETURN) {
            isLoadingNewReturn = !isLoadMore;
            isLoadingMoreReturn = isLoadMore;

            if (returnRequest == null) {
                returnRequest = new ReturnRequest();
                returnRequest.setShowLoading(true);
            } else {
                returnRequest.setShowLoading(false);
            }
            if (!isLoadMore) {
                pageIndexReturn = 1;
                returnRequest.currentPageIndex = pageIndexReturn;

            } else {
                // Next page is last page plus one, clamped to the known page count; e.g. index 2
                // with 3 pages asks for page 3. more() only calls here when a further page exists.
                returnRequest.currentPageIndex = pageIndexReturn + 1;
                if (mReturnData != null
                        && returnRequest.currentPageIndex > mReturnData
                        .getPageCount()) {
                    returnRequest.currentPageIndex = mReturnData.getPageCount();
                }
            }
            // Status tells the server which list to return: 1 here, 2 in the history branch.
            returnRequest.status = 1;
            returnRequest.userid = getUserID();
            // The response arrives later through basicHandler and is handled in
            // inflateContentViews, which tells the tabs apart by response class.
            DataServer.asyncGetData(returnRequest, ReturnResponse.class,
                    basicHandler);

        } else {
            isLoadingNewRecord = !isLoadMore;
            isLoadingMoreRecord = isLoadMore;

            if (recordRequest == null) {
                recordRequest = new ReturnRequest();
                recordRequest.setShowLoading(true);
            } else {
                recordRequest.setShowLoading(false);
            }
            if (!isLoadMore) {
                pageIndexRecord = 1;
                recordRequest.currentPageIndex = pageIndexRecord;
            } else {
                recordRequest.currentPageIndex = pageIndexRecord + 1;
                if (mRecordData != null
                        && recordRequest.currentPageIndex > mRecordData
                        .getPageCount()) {
                    recordRequest.currentPageIndex = mRecordData.getPageCount();
                }
            }
            recordRequest.status = 2;
            recordRequest.userid = getUserID();
            DataServer.asyncGetData(recordRequest, ReturnRecordResponse.class,
                    basicHandler);

        }
    }

    @Override
    public void inflateContentViews(Object obj) {
        // Each branch handles one tab and ends by stopping both pull indicators and clearing its
        // flags.
        if (obj instanceof ReturnResponse) {
            ReturnResponse resp = (ReturnResponse) obj;
            // Only error code 32544 with non-null data is treated as a usable page; every other
            // response goes to the else branch.
            if (resp.getErrCode() == 32544 && resp.getReturnData() != null) {
                ReturnResponse.ReturnData returnData = resp.getReturnData();
                boolean isLoadMore = false;
                // Any page above 1 is appended to the adapter; page 1 replaces its contents.
                if (returnData.getCurrentPage() > 1) {
                    isLoadMore = true;
                }
                mReturnData = returnData;
                mTVEmptyTip.setText(R.string.rerurn_list_no_data);
                // The empty view is shown only for an empty first page, not for an empty later
                // page.
                if (returnData.getOrderList() != null
                        && returnData.getOrderList().size() == 0
                        && pageIndexReturn == 1) {
                    orderLv.setEmptyView(mRLEmpty);
                    mRLEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRLEmpty.setVisibility(View.GONE);
                }

                refreshReturnList(returnData, isLoadMore);
                // Keeps the server's page, clamped to the page count; e.g. current 3 with 2 pages
                // leaves index 2.
                pageIndexReturn = returnData.getCurrentPage();
                if (pageIndexReturn > returnData.getPageCount()) {
                    pageIndexReturn = returnData.getPageCount();
                }
            } else {
                // With nothing shown yet on page 1, the server's message becomes the empty tip.
                // Otherwise the list stays: code 32544 without data turns load-more off, and any
                // other code rolls the page index back to the last successful page.
                if ((mReturnData == null || mReturnData.getOrderList() == null || mReturnData
                        .getOrderList().size() == 0) && pageIndexReturn == 1) {
                    mTVEmptyTip.setText(resp.getErrMsg());
                    orderLv.setEmptyView(mRLEmpty);
                    mRLEmpty.setVisibility(View.VISIBLE);
                } else {
                    if (resp.getErrCode() == 32544) {
                        orderLv.setPullLoadEnable(false);
                    } else {
                        pageIndexReturn = mReturnData.getCurrentPage();
                    }
                }
            }
            // Runs on success and failure alike, so the spinners always stop and the next pull is
            // not blocked.
            stopLoadMore(STATE_RETURN);
            stopRefresh(STATE_RETURN);
            isLoadingNewReturn = false;
            isLoadingMoreReturn = false;
        } else if (obj instanceof ReturnRecordResponse) {
            ReturnRecordResponse resp = (ReturnRecordResponse) obj;
            // Same handling as the apply branch, applied to the history list, its page counter and
            // its data.
            if (resp.getErrCode() == 32544 && resp.getReturnData() != null) {
                ReturnResponse.ReturnData recordData = resp.getReturnData();
                boolean isLoadMore = false;
                if (recordData.getCurrentPage() > 1) {
                    isLoadMore = true;
                }

                mRecordData = recordData;
                refreshRecordList(recordData, isLoadMore);
                mTVEmptyTip.setText(R.string.rerurn_record_no_data);
                if (recordData.getOrderList() != null
                        && recordData.getOrderList().size() == 0
                        && pageIndexRecord == 1) {
                    recordLv.setEmptyView(mRLEmpty);
                    mRLEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRLEmpty.setVisibility(View.GONE);
                }

                // Same clamp as the apply list, e.g. current 4 with 3 pages gives 3.
                pageIndexRecord = recordData.getCurrentPage();
                if (pageIndexRecord > recordData.getPageCount()) {
                    pageIndexRecord = recordData.getPageCount();
                }
            } else {
                if ((mRecordData == null || mRecordData.getOrderList() == null || mRecordData
                        .getOrderList().size() == 0) && pageIndexRecord == 1) {
                    mTVEmptyTip.setText(resp.getErrMsg());
                    recordLv.setEmptyView(mRLEmpty);
                    mRLEmpty.setVisibility(View.VISIBLE);
                } else {
                    if (resp.getErrCode() == 32544) {
                        recordLv.setPullLoadEnable(false);
                    } else {
                        pageIndexRecord = mRecordData.getCurrentPage();
                    }
                }
            }
            stopLoadMore(STATE_RECORD);
            stopRefresh(STATE_RECORD);
            isLoadingNewRecord = false;
            isLoadingMoreRecord = false;

        }
    }

    /**
     * Creates and attaches the adapter on the first response, then appends or replaces depending
     * on isLoadMore.
     */
    private void refreshRecordList(ReturnResponse.ReturnData recordData, boolean isLoadMore) {
        if (recordAdapter == null) {
            recordAdapter = new ReturnRecordAdapter(this);
            recordLv.setAdapter(recordAdapter);
        }
        if (isLoadMore) {
            recordAdapter.addOrderList(recordData.getOrderList());
        } else {
            recordAdapter.setOrderList(recordData.getOrderList());
        }
    }

    /**
     * On a page-1 response with items, an empty ReturnOrder is inserted at position 0 before the
     * list is handed over. This changes the response's own list, which mReturnData also holds.
     * Later pages and empty lists get no such row.
     */
    private void refreshReturnList(ReturnResponse.ReturnData returnData, boolean isLoadMore) {
        if (returnData != null
                && !CListUtil.isEmpty(returnData.getOrderList())
                && !isLoadMore) {

            returnData.getOrderList().add(0, new ReturnResponse.ReturnOrder());
        }
        if (orderAdapter == null) {
            orderAdapter = new ReturnOrderAdapter(this);
            orderLv.setAdapter(orderAdapter);
        }
        if (isLoadMore) {
            orderAdapter.addOrderList(returnData.getOrderList());
        } else {
            orderAdapter.setOrderList(returnData.getOrderList());
        }
    }

    /**
     * Checks only the current tab, so the other tab can load at the same time.
     */
    private boolean isLoadding() {
        if (nowState == STATE_RETURN) {
            return isLoadingMoreReturn || isLoadingNewReturn;
        } else {
            return isLoadingMoreRecord || isLoadingNewRecord;
        }
    }

    private void stopRefresh(int type) {
        if (type == STATE_RETURN) {
            orderLv.stopRefresh();
        } else {
            recordLv.stopRefresh();
        }
    }

    private void stopLoadMore(int type) {
        if (type == STATE_RETURN) {
            orderLv.stopLoadMore();
        } else {
            recordLv.stopLoadMore();
        }
    }

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            // Dropping the request makes getData build a new one with the loading indicator on.
            case R.id.empty_tip_tv:
                if (nowState == STATE_RETURN) {
                    returnRequest = null;
                } else {
                    recordRequest = null;
                }
                getData(false);
                break;
            case R.id.applyView:
                // The tab is shown before nowState changes; a fetch happens only if this tab has
                // never had a successful response.
                setApplyState(true);
                nowState = 1;
                if (mReturnData == null) {
                    getData(false);
                }
                break;
            case R.id.recordView:
                setApplyState(false);
                nowState = 2;
                if (null == mRecordData) {
                    getData(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes into the activity's inherited extras bundle rather than a new one, so the intent
     * carries whatever that bundle already holds along with these four keys.
     */
    public void jumpToGoodsReturnedDetailActivity(ReturnResponse.ReturnOrder order) {
        Intent intent = new Intent(this, GoodsReturnedDetailActivity.class);
        extras.putString(GoodsReturnedDetailActivity.KEY_ORDERID, order.getOrderId());
        extras.putString(GoodsReturnedDetailActivity.KEY_RMAID, order.getReturnOrder());
        extras.putString(GoodsReturnedDetailActivity.KEY_RETURNTYPE, order.getReturnType());
        extras.putString(GoodsReturnedDetailActivity.KEY_RMASTATUS_CODE, order.getStatus());
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * jumpToGoodsReturnedActivity: 进入申请退货页面, whose result reloads the apply list
     *
     * @param orderid
     * @param itemcode
     */
    public void jumpToGoodsReturnedActivity(String orderid, String itemcode) {
        // Its own extras, not the screen's shared bundle: a ui_type left there would override the
        // type that a return record's detail takes from its status.
        Intent intent = new Intent(this, GoodsReturnedActivity.class);
        intent.putExtra(GoodsReturnedActivity.KEY_UI_TYPE, RMAModuleViewManage.UI_TYPE_RETURNEDGOODS);
        intent.putExtra(GoodsReturnedActivity.KEY_ORDERID, orderid);
        // The item code is sent as a one-element array under the item-codes key.
        intent.putExtra(GoodsReturnedActivity.KEY_ITEMCODES, new String[]{itemcode});
        startActivityForResult(intent, REQUEST_APPLY);
    }

    /**
     * jumpToOrderDetailActivity: 进入订单详情页面
     *
     * @param orderid
     */
    public void jumpToOrderDetailActivity(String orderid) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // Uses the literal key "orderid" in the shared extras bundle.
        extras.putString("orderid", orderid);
        intent.putExtras(extras);
        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the apply screen counts. On the apply tab it reloads page 1 with
        // the indicator; on the history tab it only drops the request, so the next fetch shows the
        // indicator.
        if (requestCode == REQUEST_APPLY && resultCode == Activity.RESULT_OK) {
            if (nowState == STATE_RETURN) {
                returnRequest = null;
                getData(false);
            } else {
                recordRequest = null;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (nowState == STATE_RETURN) {
            if (mReturnData != null) {
                // Load-more is on only while the page count exceeds the current page: 3 pages at
                // page 2 enables it, 2 at page 2 disables it.
                orderLv.setPullLoadEnable(mReturnData.getPageCount() > mReturnData
                        .getCurrentPage());
            }
        } else {
            if (mRecordData != null) {
                recordLv.setPullLoadEnable(mRecordData.getPageCount() > mRecordData.getCurrentPage());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRefresh(View v) {
        // A pull while this tab is loading is ignored; the spinner is stopped when the pending
        // response arrives.
        if (!isLoadding()) {
            getData(false);
        }
    }

    @Override
    public void more(View v) {
        // When loading or on the last page, both lists' load-more spinners are stopped so neither
        // stays spinning.
        if (!isLoadding() && isMore()) {
            getData(true);
        } else {
            orderLv.stopLoadMore();
            recordLv.stopLoadMore();
        }
    }

    /**
     * false until the tab has data, then the same page-count test as onScrollStateChanged.
     */
    private boolean isMore() {
        boolean isMore = false;
        if (nowState == STATE_RETURN) {
            if (mReturnData != null) {
                isMore = mReturnData.getPageCount() > mReturnData
                        .getCurrentPage();
            }
        } else {
            if (mRecordData != null) {
                isMore = mRecordData.getPageCount() > mRecordData
                        .getCurrentPage();
            }
        }
        return isMore;
    }

    @Override
    public void toUp(View v) {

    }

    @Override
    public void toDown(View v) {

    }
}
