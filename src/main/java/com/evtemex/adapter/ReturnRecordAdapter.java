/*
 * Shows return records, one row per return order, with its order number, apply time, status,
 * return number, return type and a nested list of products. The activity either replaces the data
 * with setOrderList or appends a further batch with addOrderList; both pass the input through
 * CListUtil.filter and then refresh the list. Each row builds a ReturnProductAdapter in record
 * mode for its products. Both the row and its button open the return-detail screen for that order.
 */
package com.evtemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ReturnAndExchangeActivity;
import com.evtemex.bean.ReturnResponse;
import com.evtemex.tools.CListUtil;

import java.util.ArrayList;

/**
 * 退货记录的adapter
 * 
 */
public class ReturnRecordAdapter extends BaseAdapter {

    /**
     * Created on the first set or add call; until then it is null and getCount reports 0.
     */
    private ArrayList<ReturnResponse.ReturnOrder> orderList;

    private ReturnAndExchangeActivity mContext;

    public ReturnRecordAdapter(ReturnAndExchangeActivity context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the same list object instead of replacing it, so a reference obtained
     * earlier from getOrderList sees the new content.
     */
    public void setOrderList(ArrayList<ReturnResponse.ReturnOrder> orderList) {
        if (this.orderList == null) {
            this.orderList = new ArrayList<ReturnResponse.ReturnOrder>();
        }
        // The filtered result is cast back to ArrayList, so filter has to return an ArrayList or
        // this throws ClassCastException.
        final ArrayList<ReturnResponse.ReturnOrder> orderList1 = (ArrayList<ReturnResponse.ReturnOrder>) CListUtil
                .filter(orderList);
        this.orderList.clear();
        this.orderList.addAll(orderList1);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing records without clearing them, so repeated calls grow the list
     * batch by batch.
     */
    public void addOrderList(ArrayList<ReturnResponse.ReturnOrder> orderList) {
        if (this.orderList == null) {
            this.orderList = new ArrayList<ReturnResponse.ReturnOrder>();
        }
        final ArrayList<ReturnResponse.ReturnOrder> orderList1 = (ArrayList<ReturnResponse.ReturnOrder>) CListUtil
                .filter(orderList);
        this.orderList.addAll(orderList1);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, or null if no data has been set yet.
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderRecord holder;
        if (convertView == null) {
            holder = new ViewHolderRecord();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_return_and_exchange_record, null);
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.orderNo);
            holder.orderTimeTv = (TextView) convertView.findViewById(R.id.orderTime);
            holder.orderStateTv = (TextView) convertView.findViewById(R.id.orderState);
            holder.productLv = (ListView) convertView.findViewById(R.id.productList);
            holder.returnNoTv = (TextView) convertView.findViewById(R.id.recordOrder);
            holder.stateTv = (TextView) convertView.findViewById(R.id.recordReturnTip);
            holder.operateBtn = (Button) convertView.findViewById(R.id.returnAndExchange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderRecord) convertView.getTag();
        }

        final ReturnResponse.ReturnOrder order = orderList.get(position);
        holder.orderNoTv.setText(order.getOrderId());
        holder.orderTimeTv.setText(order.getApplyTime());
        holder.orderStateTv.setText(order.getStatus());

        // A new product adapter is built on every bind with the return flag off, so its rows hide
        // the action button and send taps to this order's return detail.
        ReturnProductAdapter adapter = new ReturnProductAdapter(order.getProductList(), false, order, mContext);
        holder.productLv.setAdapter(adapter);

        holder.returnNoTv.setText(order.getReturnOrder());
        // The return type is shown raw inside square brackets: a value X appears as "[X]".
        holder.stateTv.setText("[" + order.getReturnType() + "]");

        holder.operateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到退货详情页
                mContext.jumpToGoodsReturnedDetailActivity(order);
            }
        });
        // The row and the button share one action, so tapping anywhere on a record opens its
        // detail.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到退货详情页
                mContext.jumpToGoodsReturnedDetailActivity(order);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one record row and is reused through the row's tag.
     */
    class ViewHolderRecord {
        TextView orderNoTv;
        TextView orderTimeTv;
        TextView orderStateTv;
        ListView productLv;
        TextView returnNoTv;
        TextView stateTv;
        Button operateBtn;

    }

}
