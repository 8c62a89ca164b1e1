/*
 * Lists the waybills of an order, one row per WayBillInfo, numbering each row and filling it
 * according to the mode fixed at construction. Rows are inflated once and then recycled. Their
 * child views are looked up again on every getView call and kept in instance fields that only ever
 * hold the current row's views.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.OrderDetailBean;

import java.util.ArrayList;

/**
 * Lists split waybills. The mode chooses the layout: 1 shows title, status, company and waybill
 * number. 2 hides the company and product rows and shows the second title view on a rounded
 * background.
 */
public class OrderDetailAdapter_chaidan extends ArrayAdapter<OrderDetailBean.WayBillInfo> {
    /**
     * Cast from the constructor's Context, so callers must pass an Activity; its inflater and
     * string resources are used in getView.
     */
    Activity context;
    /**
     * The same list is handed to the ArrayAdapter superclass, so both read the same items.
     */
    ArrayList<OrderDetailBean.WayBillInfo> discontlist;
    /**
     * Reassigned to the current row's views on each getView call; they are not a per-row cache.
     */
    TextView chaidan_num, chaidan_typemsg, chaidan_productmsg, chaidan_emsmsg, chaidan_codemsg, chaidan_product, chaidan_text, chaidan_productmsg2, chaidan_ems;
    RelativeLayout chaidan_re;
    int mode = 0;

    public OrderDetailAdapter_chaidan(Context context, ArrayList<OrderDetailBean.WayBillInfo> discountList, int mode) {
        super(context, R.layout.orderdetailchaidan_item, discountList);
        this.context = (Activity) context;
        this.discontlist = discountList;
        this.mode = mode;
    }

    @Override
    public int getCount() {

        // Reads the same list the superclass holds, so the row count follows that list's current
        // size.
        return discontlist.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.orderdetailchaidan_item, parent, false);
        }
        // Views are found on every call because no holder is stored in the row's tag.
        chaidan_num = (TextView) rowView.findViewById(R.id.chaidan_num);
        chaidan_productmsg = (TextView) rowView.findViewById(R.id.chaidan_productmsg);
        chaidan_typemsg = (TextView) rowView.findViewById(R.id.chaidan_typemsg);
        chaidan_emsmsg = (TextView) rowView.findViewById(R.id.chaidan_emsmsg);
        chaidan_codemsg = (TextView) rowView.findViewById(R.id.chaidan_codemsg);
        chaidan_product = (TextView) rowView.findViewById(R.id.chaidan_product);
        chaidan_ems = (TextView) rowView.findViewById(R.id.chaidan_ems);
        chaidan_re = (RelativeLayout) rowView.findViewById(R.id.chaidan_re);
        chaidan_text = (TextView) rowView.findViewById(R.id.chaidan_text);
        chaidan_productmsg2 = (TextView) rowView.findViewById(R.id.chaidan_productmsg2);
        // Rows are numbered from 1: position 0 shows the waybill label followed by "1:".
        chaidan_num.setText(context.getString(R.string.waybill) + (position + 1) + ":");
        // For any other value of mode only the number label is set.
        if (mode == 1) {
            // Status, company and waybill number are each shown as key and value joined by a
            // full-width colon.
            chaidan_productmsg.setText(discontlist.get(position).title);
            chaidan_typemsg.setText(discontlist.get(position).status.key + "：" + discontlist.get(position).status.value);
            chaidan_emsmsg.setText(discontlist.get(position).company.key + "：" + discontlist.get(position).company.value);
            chaidan_codemsg.setText(discontlist.get(position).waybillno.key + "：" + discontlist.get(position).waybillno.value);
            // The second title view is hidden in mode 1, so only the first title view shows.
            chaidan_text.setVisibility(View.GONE);
        } else if (mode == 2) {
            // mode is fixed in the constructor, so every row uses the same mode and recycled rows
            // never need these visibilities reversed.
            chaidan_ems.setVisibility(View.GONE);
            chaidan_product.setVisibility(View.GONE);
            chaidan_emsmsg.setVisibility(View.GONE);
            chaidan_text.setVisibility(View.VISIBLE);
            chaidan_productmsg2.setVisibility(View.VISIBLE);
            chaidan_productmsg.setVisibility(View.GONE);
            chaidan_productmsg2.setText(discontlist.get(position).title);
            chaidan_typemsg.setText(discontlist.get(position).status.key + "：" + discontlist.get(position).status.value);
            chaidan_codemsg.setText(discontlist.get(position).waybillno.key + "：" + discontlist.get(position).waybillno.value);
            // The rounded background is set only in mode 2; mode 1 rows keep the layout's own
            // background.
            chaidan_re.setBackgroundResource(R.drawable.shape_rounded_rectangle);
        }

        return rowView;

    }
}
