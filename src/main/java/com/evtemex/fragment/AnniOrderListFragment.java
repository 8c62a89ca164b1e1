/*
 * Shows one page-by-page list of the user's bought orders, filtered by the order type and trade
 * status read from the fragment arguments, and routes button taps on each row to a web page or a
 * native screen. onCreateView builds the adapter, list and status views, then starts the first
 * request for page 1. Each request goes through a fresh BoughtListBusiness, and its reply comes
 * back to handleMessage, which appends to or replaces boughtListInfos and switches between the
 * loading, error and no-content views. The list, the page number and the onLoadMore flag are
 * shared by the pull-to-refresh, load-more and retry paths, so each request sets them before its
 * reply is read.
 */
package com.evtemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;
import com.evtemex.activity.AnniRefundRightsActivity;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.TemporaryOrderDetailActivity;
import com.evtemex.adapter.AnniOrderListAdapter;
import com.evtemex.business.BoughtListBusiness;
import com.evtemex.business.MtopTaobaoXlifeOnsiteBoughtListResponseData;
import com.evtemex.business.datatype.BoughtListInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.WaterDropListView;

import java.util.ArrayList;
import java.util.Properties;

public class AnniOrderListFragment extends BaseContainerFragment
{
    /**
     * Argument key for the order type; its value is passed unchanged as orderType in every list
     * request.
     */
    public static final String ORDER_TYPE = "OREDER_TYPE";
    public static final String TRADE_STATUS = "TRADE_STATUS";
    public static final String WAIT_BUYER_PAY = "wait_buyer_pay";
    public static final String WAIT_BUYER_CONFIRM_GOODS = "wait_buyer_confirm_goods";
    /**
     * Values a caller may put under TRADE_STATUS; they are forwarded to the request unchanged,
     * with no check against this set.
     */
    public static final int trade_status_allorder = 1;
    public static final int trade_status_waitpay = 2;
    /**
     * Values a caller may put under ORDER_TYPE; with no arguments, orderType stays 0.
     */
    public static final int order_type_pos = 1;
    public static final int order_type_quan = 2;
    public static final int order_type_all = 9;
    private int tradeStatus;
    private int orderType;
    private String orderDetailUrl;
    private String orderRefundUrl;
    /**
     * Every request asks for this many rows per page, so a successful load-more adds at most this
     * many rows if the server honours it.
     */
    private static final int pageSize = 10;
    /**
     * 1-based page index of the most recent request. Refresh, reload and the first load reset it
     * to 1; load-more increments it before requesting.
     */
    private int pageNo = 1;
    private int currentIndex;
    /**
     * Backing rows for orderListAdapter, and the list every click handler indexes by the adapter
     * position it receives.
     */
    private ArrayList<BoughtListInfo> boughtListInfos = new ArrayList<BoughtListInfo>();
    private BoughtListBusiness mBoughtListBusiness;
    private AnniOrderListAdapter orderListAdapter;

    /**
     * True while the pending request is for a page after the first, so that handleMessage appends
     * its rows instead of replacing the list.
     */
    private boolean onLoadMore = false;
    private WaterDropListView mListView;

    private View tvLoading;
    private View tvNetworkError;
    private View tvNoContent;
    private View tipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        // Page-1 requests raise a progress dialog that only handleMessage or this call removes, so
        // pausing before the reply would otherwise leave it showing.
        super.onPause();
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    private void initViews()
    {
        // handleMessage edits boughtListInfos and then calls notifyDataSetChanged on this adapter,
        // so the two must stay built over the same list.
        orderListAdapter = new AnniOrderListAdapter(getContext(), boughtListInfos);
        orderListAdapter.setOnPayButtonClickListener(new AnniOrderListAdapter.OnPayButtonClickListener()
        {

            @Override
            public void onClick(View v, int position)
            {
                // Sub-types 1 and 3 go to web pages chosen by status: wait_buyer_pay opens the
                // order status page, wait_buyer_confirm_goods opens the refund page, and any other
                // status does nothing. Both comparisons ignore case and require statusCode to be
                // non-null.
                if (boughtListInfos.get(position).subOrderType == 3 || boughtListInfos.get(position).subOrderType == 1)
                {
                    if (boughtListInfos.get(position).statusCode.equalsIgnoreCase(WAIT_BUYER_PAY))
                    {
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderPay", properties);
                        orderDetailUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_STATUS_URL, null);
                        // The order id is appended as a plain query parameter, so the configured
                        // ORDER_STATUS_URL is expected to carry no query string of its own.
                        orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                        Intent intent = new Intent();
                        intent.setClass(getContext(), H5CommonActivity.class);
                        intent.putExtra("load_url_key", orderDetailUrl);
                        intent.putExtra("title_key", "订单详情");
                        startActivity(intent);

                    }
                    else if (boughtListInfos.get(position).statusCode.equalsIgnoreCase(WAIT_BUYER_CONFIRM_GOODS))
                    {
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderRefund", properties);
                        orderRefundUrl = CommonUtil
                                .getEnvValueOrDefault(ApiEnvEnum.ORDER_REFUND_URL, null);
                        // The refund page gets three parameters in this order: orderId from
                        // tradeNo, buyerId and sellerId.
                        orderRefundUrl = orderRefundUrl + "?orderId=" + boughtListInfos.get(position).tradeNo
                                + "&buyerId=" + boughtListInfos.get(position).buyerId + "&sellerId="
                                + boughtListInfos.get(position).sellerId;
                        Intent intent = new Intent();
                        intent.setClass(getContext(), H5CommonActivity.class);
                        intent.putExtra("load_url_key", orderRefundUrl);
                        intent.putExtra("title_key", "申请退款");
                        startActivity(intent);

                    }
                }
                else if (boughtListInfos.get(position).subOrderType == 4)
                {
                    // Only an operations list with exactly one entry, whose code is refund in any
                    // case, leads to the refund screen. A null list, an empty list, two entries or
                    // a different code opens the native order detail instead.
                    if(boughtListInfos.get(position).operations!= null && boughtListInfos.get(position).operations.size() == 1 && boughtListInfos.get(position).operations.get(0).code.equalsIgnoreCase("refund")){
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderRefund", properties);
                        
                        // couponValue is built from canRefundFee and ingotsAmount, where a literal
                        // "null" string counts as no ingots. With a fee above 0 and ingots "5" it
                        // reads ¥, the formatted fee, then 加5个元宝. With a fee of 0 and ingots "5"
                        // it reads 5个元宝. With a fee of 0 and no ingots it shows the formatted zero
                        // price. A negative fee leaves it empty.
                        String couponValue = new String();
                        if(boughtListInfos.get(position).canRefundFee >= 0){
                            if (boughtListInfos.get(position).canRefundFee > 0) {
                                couponValue = "¥ " + UIUtils.formatPrice(boughtListInfos.get(position).canRefundFee);
                                if( !TextUtils.isEmpty(boughtListInfos.get(position).ingotsAmount) && !boughtListInfos.get(position).ingotsAmount.equalsIgnoreCase("null")){
                                    couponValue += "加" + boughtListInfos.get(position).ingotsAmount + "个元宝"; 
                                }
                            }else if (boughtListInfos.get(position).canRefundFee == 0) {
                                if( !TextUtils.isEmpty(boughtListInfos.get(position).ingotsAmount) && !boughtListInfos.get(position).ingotsAmount.equalsIgnoreCase("null")){
                                    couponValue = boughtListInfos.get(position).ingotsAmount + "个元宝"; 
                                }else{
                                    couponValue = "¥ " + UIUtils.formatPrice(boughtListInfos.get(position).canRefundFee);
                                }
                            }
                        }
                        // AnniRefundRightsActivity reads the order through the extras trade_no and
                        // refund_fee, and refund_fee carries the display text built above, not a
                        // number.
                        Bundle bundle = new Bundle();
                        bundle.putString("trade_no", boughtListInfos.get(position).tradeNo);
                        bundle.putString("refund_fee", couponValue);
                        Intent intent = new Intent(getContext(),AnniRefundRightsActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        
                    }else{
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderPay", properties);
                        Intent intent = new Intent();        
                        intent.setClass(getContext(), TemporaryOrderDetailActivity.class);     
                        intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                        startActivity(intent);

                    }
                    
                }
                else if (boughtListInfos.get(position).subOrderType == 6
                        || boughtListInfos.get(position).subOrderType == 5
                        || boughtListInfos.get(position).subOrderType == 11)
                {

                    // Sub-types 5, 6 and 11 open the native detail without a tracking event, and
                    // any sub-type not matched above is ignored on this button.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
            }
        });
        orderListAdapter.setOnCancelButtonClickListener(new AnniOrderListAdapter.OnCancelButtonClickListener()
        {

            @Override
            public void onClick(View v, int position)
            {
                Properties properties = new Properties();
                properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                sendUserTrack("OrderCancel", properties);
                // The cancel button only opens detail screens; no cancel request is sent from
                // here. Sub-types 1 and 3 use the web status page, 4, 5, 6 and 11 use the native
                // detail, and others only send the tracking event.
                if (boughtListInfos.get(position).subOrderType == 3 || boughtListInfos.get(position).subOrderType == 1)
                {
                    orderDetailUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_STATUS_URL, null);
                    orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), H5CommonActivity.class);
                    intent.putExtra("load_url_key", orderDetailUrl);
                    intent.putExtra("title_key", "订单详情");
                    startActivity(intent);
                }
                else if (boughtListInfos.get(position).subOrderType == 4)
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
                else if (boughtListInfos.get(position).subOrderType == 5 || boughtListInfos.get(position).subOrderType == 6
                        || boughtListInfos.get(position).subOrderType == 11)
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
            }
        });
        orderListAdapter.setOnInformClickListener(new AnniOrderListAdapter.OnInformClickListener()
        {
            @Override
            public void onClick(View v, int position)
            {
                Properties properties = new Properties();
                properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                sendUserTrack("OrderEnter", properties);
                // A tap on the row body always opens some detail for every sub-type. The one
                // exception is a sub-type 3 movie order without movieURL, which only sends the
                // tracking event.
                if (boughtListInfos.get(position).subOrderType == 1)
                {
                    orderDetailUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_STATUS_URL, null);
                    orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), H5CommonActivity.class);
                    intent.putExtra("load_url_key", orderDetailUrl);
                    intent.putExtra("title_key", "订单详情");
                    startActivity(intent);

                }
                else if (boughtListInfos.get(position).subOrderType == 2)
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
                else if (boughtListInfos.get(position).subOrderType == 3)
                {
                    // marketing must be non-null for every sub-type 3 row, because
                    // equalsIgnoreCase is called on it directly.
                    if (boughtListInfos.get(position).marketing.equalsIgnoreCase("movie"))
                    {
                        if (!TextUtils.isEmpty(boughtListInfos.get(position).movieURL))
                        {
                            String startString = CommonUtil
                                    .getEnvValueOrDefault(ApiEnvEnum.TAOBAO_MOVIE_ORDER, null);
                            // movieURL only acts as a gate; the page loaded is the
                            // TAOBAO_MOVIE_ORDER prefix followed directly by tradeNo.
                            String url = startString + boughtListInfos.get(position).tradeNo;
                            Intent intent = new Intent();
                            intent.setClass(getContext(), H5CommonActivity.class);
                            intent.putExtra("load_url_key", url);
                            intent.putExtra("title_key", "电影票详情");
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        orderDetailUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_STATUS_URL, null);
                        orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                        Intent intent = new Intent();
                        intent.setClass(getContext(), H5CommonActivity.class);
                        intent.putExtra("load_url_key", orderDetailUrl);
                        intent.putExtra("title_key", "订单详情");
                        startActivity(intent);
                    }
                }
                else if (boughtListInfos.get(position).subOrderType == 4)
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);

                }
                else if (boughtListInfos.get(position).subOrderType == 6
                        || boughtListInfos.get(position).subOrderType == 5
                        || boughtListInfos.get(position).subOrderType == 11)
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
                else
                {
                    // Same target as the branches for 2, 4, 5, 6 and 11, so any unrecognised
                    // sub-type still reaches the native order detail.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData()
    {
        currentIndex = 0;
        // Without arguments, orderType and tradeStatus keep their previous values, which are 0 on
        // first creation, and the request is still sent.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            orderType = bundle.getInt(ORDER_TYPE);
            tradeStatus = bundle.getInt(TRADE_STATUS);
        }
        pageNo = 1;
        boughtListRequest(orderType, tradeStatus, pageNo);
    }

    /**
     * Public entry that restarts from page 1. It requires onCreateView to have run, since it
     * touches mListView and the status views. It also re-enables load-more, which an empty page
     * may have turned off.
     */
    public void reloadList()
    {
        mListView.setPullLoadEnable(true);
        pageNo = 1;
        boughtListRequest(orderType, tradeStatus, pageNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initViews runs before the list is found so the adapter exists for setAdapter below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_anni_orderlist, null);
        initViews();
        mListView = (WaterDropListView) root.findViewById(R.id.order_list_view);
        mListView.setPullLoadEnable(true);
        mListView.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener()
        {

            @Override
            public void onRefresh()
            {
                // With pageNo back at 1, boughtListRequest clears onLoadMore, so the reply
                // replaces the list rather than appending to it.
                pageNo = 1;
                boughtListRequest(orderType, tradeStatus, pageNo);
                // stop the refresh animation after a short delay
                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        mListView.stopRefresh();
                        // The spinner is stopped on a fixed 1000 ms timer whether or not the reply
                        // has arrived. Load-more is switched back on here because an earlier empty
                        // page may have disabled it.
                        mListView.setPullLoadEnable(true);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore()
            {
                // pageNo is incremented before the request, so a failed load-more leaves it
                // pointing at the page that failed, and the error retry asks for that same page
                // again.
                pageNo++;
                boughtListRequest(orderType, tradeStatus, pageNo);
                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        mListView.setAdapter(orderListAdapter);
        View emptyView = root.findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        tipLayout = root.findViewById(R.id.lt_tip);
        tvNetworkError = root.findViewById(R.id.network_error);
        tvNetworkError.setVisibility(View.GONE);
        tvNoContent = root.findViewById(R.id.no_content);
        tvNoContent.setVisibility(View.GONE);
        tvLoading = root.findViewById(R.id.loading);
        // initData must come last because boughtListRequest uses tipLayout and the status views,
        // which are only assigned above.
        initData();
        return root;
    }

    private void boughtListRequest(int orderType, int tradeStatus, int pageNo)
    {
        // The previous business object is detached with cancelListener and replaced, so that
        // onLoadMore and the list are driven by one pending request at a time.
        if (mBoughtListBusiness != null)
        {
            mBoughtListBusiness.cancelListener();
            mBoughtListBusiness = null;
        }
        // Example: after page 1, load-more requests page 2, so the flag becomes true and
        // handleMessage appends up to 10 more rows, for example growing the list from 10 to 20.
        onLoadMore = pageNo > 1;
        mBoughtListBusiness = new BoughtListBusiness(handler, getContext());
        mBoughtListBusiness.queryBoughtList(pageNo, pageSize, orderType, tradeStatus);
        // The tip area stays unclickable until an error reply installs errorListner;
        // setOnClickListener makes a view clickable again.
        tipLayout.setClickable(false);
        // Only page-1 requests show the blocking dialog; load-more relies on the list's own
        // footer.
        if (pageNo == 1)
        {
            ((BaseActivity) getActivity()).showProgressDialog("");
        }
        if (tvNetworkError != null)
        {
            tvNetworkError.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.GONE);
            tvLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Runs for every message, whatever its code, and ends by dismissing the progress dialog,
        // so a reply to either a page-1 request or a later page clears it.
        switch (msg.what)
        {
            // request did not deliver a list
            case 39313:
            case 80119:
                // msg.obj is cast to String here, so this case expects a String or null. The
                // visible rows are cleared only when that text is non-empty; otherwise the old
                // rows stay behind the error view.
                if (!TextUtils.isEmpty((String) msg.obj))
                {
                    boughtListInfos.clear();
                    orderListAdapter.notifyDataSetChanged();
                }
                tvNetworkError.setVisibility(View.VISIBLE);
                tvNoContent.setVisibility(View.GONE);
                tvLoading.setVisibility(View.GONE);
                // Registers the retry handler, which also re-enables clicks on the tip area that
                // boughtListRequest turned off.
                tipLayout.setOnClickListener(errorListner);
                mListView.stopLoadMore();
                break;
            // bought list received
            case 80117:
                // onLoadMore decides whether a reply is appended or replaces the list. Each request
                // sets it from its page number and it is reset here, so page 1 replies (first load,
                // refresh, reloadList) always start from an empty list.
                if (onLoadMore)
                {
                    onLoadMore = false;
                }
                else
                {
                    boughtListInfos.clear();
                    orderListAdapter.notifyDataSetChanged();
                }
                // A null payload skips all list and view updates, leaving the loading view visible
                // and only stopping the load-more footer.
                MtopTaobaoXlifeOnsiteBoughtListResponseData bBoughtListResponseData = (MtopTaobaoXlifeOnsiteBoughtListResponseData) msg.obj;
                if (bBoughtListResponseData != null)
                {
                    ArrayList<BoughtListInfo> temp = bBoughtListResponseData.getModel();
                    // An empty or missing page disables load-more, so no further page is requested
                    // until refresh or reloadList turns it back on.
                    if (temp == null || temp.size() == 0)
                    {
                        mListView.setPullLoadEnable(false);
                    }
                    else
                    {
                        for (int i = 0; i < temp.size(); i++)
                        {
                            boughtListInfos.add(temp.get(i));
                        }
                        mListView.setPullLoadEnable(temp.size() == 0 ? false : true);
                    }
                    // The no-content view shows only when the whole list is empty. An empty page 2
                    // after a full page 1 keeps the earlier rows on screen.
                    if (boughtListInfos.size() > 0)
                    {
                        orderListAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        boughtListInfos.clear();
                        orderListAdapter.notifyDataSetChanged();
                        tvNetworkError.setVisibility(View.GONE);
                        tvNoContent.setVisibility(View.VISIBLE);
                        tvLoading.setVisibility(View.GONE);
                    }
                }
                mListView.stopLoadMore();
                break;

            default:
                break;
        }
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * Retries with the current pageNo and orderType. A failed page after the first is therefore
     * fetched again and, because onLoadMore becomes true, appended.
     */
    private View.OnClickListener errorListner = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            boughtListRequest(orderType, tradeStatus, pageNo);
        }
    };

    private void sendUserTrack(String track, Properties properties)
    {
        // Every tracking event is reported with this fragment as its location argument, under the
        // given event name and the orderId property.
        TBSUtil.ctrlClickedWithLocation(this, track, properties);
    }

    @Override
    public boolean onBackPressed()
    {
        // Always returns false; the fragment takes no action of its own on back presses.
        return false;
    }

}
