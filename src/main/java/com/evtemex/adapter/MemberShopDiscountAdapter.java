/*
 * Shows parking discounts as rows with an icon, a value and a details text. Each entry's
 * discountType decides the icon and which field fills the details. Each row's cancel control
 * passes the click and the row position to the one listener set through setOnInformClickListener.
 * The constructor keeps the caller's list rather than a copy, so the owner must call
 * notifyDataSetChanged after changing it.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.DiscountParkingInfo;

import java.util.ArrayList;

public class MemberShopDiscountAdapter extends BaseAdapter {

    /**
     * Receives the tapped cancel view and the adapter position of its row.
     */
    public interface OnInformClickListener {

        public void onClick(View v, int position);
    }

    private LayoutInflater mInflater = null;
    private Context mContext = null;

    static class HolderDiscount {

        ImageView icon;
        TextView value;
        TextView details;
    }

    private ArrayList<DiscountParkingInfo> mListData = new ArrayList<DiscountParkingInfo>();

    public OnInformClickListener mInformListener = null;

    public void setOnInformClickListener(OnInformClickListener listener) {
        mInformListener = listener;
    }

    public MemberShopDiscountAdapter(Context mContext, ArrayList<DiscountParkingInfo> data) {
        super();
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        mListData = data;
    }

    /**
     * The discountType values that getView handles. Type 6 uses the member-card icon and couponId
     * as details. Type 7 uses the shop-code icon and discountDesc. Any other type leaves the icon
     * and details untouched.
     */
    public static final int member_discount = 6;
    public static final int shopcode_discount = 7;

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index the list without a
        // check.
        return null != mListData ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderDiscount holder = null;
        if (null == convertView) {
            holder = new HolderDiscount();
            convertView = mInflater.inflate(R.layout.membershop_discount_listview, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.discount_icon);
            holder.value = (TextView) convertView.findViewById(R.id.discount_value);
            holder.details = (TextView) convertView.findViewById(R.id.dicount_details);
            convertView.setTag(holder);
        } else {
            holder = (HolderDiscount) convertView.getTag();
        }

        // Binding again on every call replaces the listener left from the row's previous position,
        // so clicks report the current position.
        bindItemEvent(holder, convertView, position);

        // Details are written only when the chosen field is non-empty; otherwise the TextView
        // keeps what it last showed.
        if (mListData.get(position).discountType == member_discount) {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.member_card_gray));
            if (!TextUtils.isEmpty(mListData.get(position).couponId)) {
                holder.details.setText(mListData.get(position).couponId);
            }
        }

        if (mListData.get(position).discountType == shopcode_discount) {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_shopcode));
            if (!TextUtils.isEmpty(mListData.get(position).discountDesc)) {
                holder.details.setText(mListData.get(position).discountDesc);
            }

        }
        // Formats the value as a minus sign, the string and the yuan sign, so "5" becomes "-5元".
        // An empty value clears the text so a recycled row does not keep an old amount.
        if (!TextUtils.isEmpty(mListData.get(position).discountValueStr)) {
            holder.value.setText("-" + mListData.get(position).discountValueStr + "元");
        } else {
            holder.value.setText("");
        }
        return convertView;
    }

    /**
     * Looks up the cancel view inside the row each time it binds, rather than keeping it in the
     * holder.
     */
    private void bindItemEvent(HolderDiscount holder, View convertView, final int position) {
        //设置取消监听器
        View cancelBtn = convertView.findViewById(R.id.cancel_discount);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (null != mInformListener) {
                    mInformListener.onClick(v, position);
                }
            }
        });

    }
}
