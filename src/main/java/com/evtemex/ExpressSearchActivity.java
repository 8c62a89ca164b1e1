/*
 * Shows the shipment tracking for one order. initialize reads the title and order id from the
 * launching intent's extras. requestNetData sends an "order.express" request with that order id
 * and the saved user id through DataRequestTask, with ExpressParser decoding the reply.
 * inflateContentViews then receives the parsed ExpressMainBean, writes its order id and fills the
 * outer list. The outer adapter builds one row per parcel, and each row that has tracking steps
 * nests a second adapter that lists those steps, styling the first step as the current one.
 */
package com.evtemex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.bean.ExpressBean;
import com.evtemex.bean.ExpressMainBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ExpressParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.Tools;
import com.evtemex.ui.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpressSearchActivity extends BaseActivity {
    private TextView express_id;
    private InnerListView express_goodslist;
    private OrderExpressMainAdapter orderExpressMainAdapter;
    String strFid;
    private String title;
    private String orderid;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        mHideTitleBar = true;

        // If the intent carries no extras, getExtras returns null and the next line throws; the
        // catch only prints the error, so title and orderid stay null.
        try {
            intent = getIntent();
            extras = intent.getExtras();
            title = extras.getString("titlecontent");
            orderid = extras.getString("express_orderid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createLinearBody() {
        // The inflated layout becomes the body, and the two views are kept in fields because
        // inflateContentViews fills them only once the network result arrives.
        RelativeLayout ExpressActivity = (RelativeLayout) getLayoutInflater().inflate(R.layout.express_activity, null);
        express_id = (TextView) ExpressActivity.findViewById(R.id.express_id);
        express_goodslist = (InnerListView) ExpressActivity.findViewById(R.id.express_goodslist);
        return ExpressActivity;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        // title is the value read from the extras in initialize and is null if that read failed.
        setTitleInfo(title);
    }

    @Override
    public void inflateContentViews(Object object) {
        super.inflateContentViews(object);
        // Only an ExpressMainBean result is handled; any other object passed to this callback
        // leaves the views as they were.
        if (object instanceof ExpressMainBean) {
            ExpressMainBean expressMainBean = (ExpressMainBean) object;
            if (expressMainBean != null) {
                express_id.setText(expressMainBean.getOrderid());
                orderExpressMainAdapter = new OrderExpressMainAdapter(this, expressMainBean.getExpressMainList());
                express_goodslist.setAdapter(orderExpressMainAdapter);
            }
        }

    }

    @Override
    protected void requestNetData() {
        // The default parameter map gets the method name, the order id, the user id from the
        // "publicfile" preferences (an empty string when none is saved) and a fixed API version.
        // It is then handed to a new task together with the parser class.
        HashMap<String, String> map = (HashMap<String, String>) Tools.getDefaultMap(this);
        pref = getSharedPreferences("publicfile", ExpressSearchActivity.MODE_PRIVATE);
        String userid = pref.getString(Constant.USER_USERID, "");
        map.put("method", "order.express");
        map.put("orderid", orderid);
        map.put("userId", userid);
        map.put("ver", "3.1.1");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), ExpressParser.class, map);
    }

    @Override
    protected void onClickClient(View v) {

    }

    /**
     * Builds one row per parcel; getCount reads the list size directly, so a null parcel list
     * throws a NullPointerException when the list view asks for the count.
     */
    public class OrderExpressMainAdapter extends ArrayAdapter {
        Activity context;
        ArrayList<ExpressBean> sotrackings;
        private TextView express_name;
        private TextView express_danhao;
        private TextView express_tel;
        private TextView express_title;
        private View exproess_no_data;
        private InnerListView express_goodslist;
        private OrderExpressAdapter orderExpressAdapter;

        public int getCount() {
            return sotrackings.size();
        }

        public OrderExpressMainAdapter(Context context, ArrayList<ExpressBean> sotrackings) {
            super(context, R.layout.express_parent_item, sotrackings);
            this.context = (Activity) context;
            this.sotrackings = sotrackings;
        }

        /**
         * A recycled row is reused as is, but its child views are looked up again on every call,
         * so the adapter fields always point at the row being bound.
         */
        public View getView(final int p, View recycledView, ViewGroup parent) {
            View rowView = recycledView;
            if (rowView == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                rowView = inflater.inflate(R.layout.express_parent_item, parent, false);
            }
            express_name = (TextView) rowView.findViewById(R.id.express_name);
            express_danhao = (TextView) rowView.findViewById(R.id.express_danhao);
            express_tel = (TextView) rowView.findViewById(R.id.express_tel);
            express_title = (TextView) rowView.findViewById(R.id.express_title);
            express_goodslist = (InnerListView) rowView.findViewById(R.id.express_list);
            exproess_no_data = rowView.findViewById(R.id.express_no_data);
            // The title is the parcel string followed by a 1-based number, e.g. p = 2 gives that
            // string followed by "3".
            express_title.setText(getString(R.string.parcel) + (p + 1));
            express_name.setText(sotrackings.get(p).getExpresscompany());
            express_danhao.setText(sotrackings.get(p).getExpressnumber());
            express_tel.setText(sotrackings.get(p).getExpressphone());


            // A null or empty step list hides the nested list and shows the no-data view. Both
            // visibilities are set in each branch because a recycled row may still hold the
            // opposite state.
            if (sotrackings.get(p).getExpressList() != null && sotrackings.get(p).getExpressList().size() > 0) {
                exproess_no_data.setVisibility(View.GONE);
                express_goodslist.setVisibility(View.VISIBLE);
                orderExpressAdapter = new OrderExpressAdapter(context, sotrackings.get(p).getExpressList());
                express_goodslist.setAdapter(orderExpressAdapter);
            } else {
                express_goodslist.setVisibility(View.GONE);
                exproess_no_data.setVisibility(View.VISIBLE);
            }
            return rowView;
        }
    }

    /**
     * Lists the tracking steps of one parcel inside a parent row, with the same reliance on a
     * non-null list in getCount.
     */
    public class OrderExpressAdapter extends ArrayAdapter {
        Activity context;
        ArrayList<ExpressBean.ExpressListBean> sotrackings;
        TextView express_content;
        TextView express_time;
        RelativeLayout expressView;
        ImageView point;

        public int getCount() {
            return sotrackings.size();
        }

        public OrderExpressAdapter(Context context, ArrayList<ExpressBean.ExpressListBean> sotrackings) {
            super(context, R.layout.express_item, sotrackings);
            this.context = (Activity) context;
            this.sotrackings = sotrackings;
        }

        public View getView(final int p, View recycledView, ViewGroup parent) {
            View rowView = recycledView;
            if (rowView == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                rowView = inflater.inflate(R.layout.express_item, parent, false);
            }
            point = (ImageView) rowView.findViewById(R.id.express_point);
            express_content = (TextView) rowView.findViewById(R.id.express_content);
            express_time = (TextView) rowView.findViewById(R.id.express_date);
            express_content.setText(sotrackings.get(p).getStep());
            express_time.setText(sotrackings.get(p).getSteptime());
            expressView = (RelativeLayout) rowView.findViewById(R.id.express_view);

            // Position 0 is treated as the current step and gets the current-point icon with
            // darker text (333333 content, 666666 time). Each later step gets the other-point icon
            // and 999999 text.
            if (p > 0) {
                point.setBackgroundResource(R.mipmap.express_other_point);
                express_content.setTextColor(getResources().getColor(R.color.color_999999));
                express_time.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                point.setBackgroundResource(R.mipmap.express_current_point);
                express_time.setTextColor(getResources().getColor(R.color.color_666666));
                express_content.setTextColor(getResources().getColor(R.color.color_333333));
            }
            // Fresh params are built on every call so a recycled row never keeps the height from
            // its previous position. The last row gets 50dp and the others get 65dp. For example,
            // with 3 steps, p = 0 and p = 1 get 65dp and p = 2 gets 50dp. A single step is both
            // current and last, so it gets 50dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (p == (sotrackings.size() - 1)) {
                layoutParams.height = DPUtil.dpToPx(getResources(), 50);
            } else {
                layoutParams.height = DPUtil.dpToPx(getResources(), 65);
            }
            expressView.setLayoutParams(layoutParams);
            return rowView;
        }
    }
}
