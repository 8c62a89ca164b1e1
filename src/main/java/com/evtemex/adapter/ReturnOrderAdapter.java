/*
 * Shows return-eligible orders in a ListView, each row holding a nested list of its products.
 * setOrderList replaces the orders and addOrderList appends them; both first run the input through
 * CListUtil.filter and both keep one list object, which getOrderList hands out live. Rows have two
 * view types, so blank orders and real orders are recycled separately. Real rows cache their views
 * in a ViewHolderOrder tag and send taps to the activity's order detail.
 */
package com.evtemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ReturnAndExchangeActivity;
import com.evtemex.bean.ReturnResponse;
import com.evtemex.tools.CListUtil;

import java.util.ArrayList;

/**
 * 可退换货订单的adapter: each order with its products, whose buttons start a return. A blank
 * order (no order id, the first row of a fresh page) shows as an empty row; tapping an order opens
 * its detail.
 */
public class ReturnOrderAdapter extends BaseAdapter {

    /**
     * This stays null until the first set or add; after that the same object is only cleared and
     * refilled.
     */
    private ArrayList<ReturnResponse.ReturnOrder> orderList;

    /**
     * The activity is both the context for inflating rows and the target of detail jumps.
     */
    private ReturnAndExchangeActivity mContext;

    public ReturnOrderAdapter(ReturnAndExchangeActivity context) {
        this.mContext = context;
    }

    /**
     * Keeps the same list object and replaces its contents.
     */
    @SuppressWarnings("unchecked")
    public void setOrderList(ArrayList<ReturnResponse.ReturnOrder> orderList) {
        if (this.orderList == null) {
            this.orderList = new ArrayList<ReturnResponse.ReturnOrder>();
        }
        // The filtered result is copied before clear, so its contents survive even if it is
        // this.orderList itself.
        ArrayList<ReturnResponse.ReturnOrder> filtered = new ArrayList<ReturnResponse.ReturnOrder>(
                (ArrayList<ReturnResponse.ReturnOrder>) CListUtil.filter(orderList));
        this.orderList.clear();
        this.orderList.addAll(filtered);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addOrderList(ArrayList<ReturnResponse.ReturnOrder> orderList) {
        if (this.orderList == null) {
            this.orderList = new ArrayList<ReturnResponse.ReturnOrder>();
        }
        // New orders go after the existing ones, so paged loads accumulate; nothing here removes
        // duplicates.
        this.orderList.addAll((ArrayList<ReturnResponse.ReturnOrder>) CListUtil.filter(orderList));
        notifyDataSetChanged();
    }

    /**
     * The live list; null before the first set or add.
     */
    public ArrayList<ReturnResponse.ReturnOrder> getOrderList() {
        return orderList;
    }

    @Override
    public int getCount() {
        return (orderList == null) ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for an order with no id and type 1 for all others. ListView hands back only a
        // recycled view of the same type, which keeps the casts and the tag below valid.
        return orderList.get(position).getOrderId() == null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReturnResponse.ReturnOrder order = orderList.get(position);
        if (getItemViewType(position) == 0) {
            // A blank order shows as a bare View with no content and no click handling.
            return convertView != null ? convertView : new View(mContext);
        }
        ViewHolderOrder holder;
        if (convertView == null) {
            holder = new ViewHolderOrder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_return_and_exchange_order, parent, false);
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.orderNo);
            holder.orderTimeTv = (TextView) convertView.findViewById(R.id.orderTime);
            holder.orderStateTv = (TextView) convertView.findViewById(R.id.orderState);
            holder.productLv = (ListView) convertView.findViewById(R.id.productList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderOrder) convertView.getTag();
        }
        holder.orderNoTv.setText(order.getOrderId());
        holder.orderTimeTv.setText(order.getApplyTime());
        holder.orderStateTv.setText(order.getStatus());
        // isReturnState is true, so the product rows show the return button.
        holder.productLv.setAdapter(new ReturnProductAdapter(order.getProductList(), true, order, mContext));
        // The listener is set on every bind and replaces the one from the row's previous order, so
        // a tap opens the order now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.jumpToOrderDetailActivity(order.getOrderId());
            }
        });
        return convertView;
    }

    class ViewHolderOrder {
        TextView orderNoTv;
        TextView orderTimeTv;
        TextView orderStateTv;
        ListView productLv;
    }
}
