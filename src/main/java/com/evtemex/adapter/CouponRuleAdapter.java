/*
 * Lists coupon rules, one row per DescItemsInfo, showing its name, a colored status and a stack of
 * title/detail blocks built from the item's noteBlocks map. getView caches the three views in a
 * HolderCouponRule tag. For each block it inflates a separate child view through getCouponView. A
 * null list reports zero rows.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.DescItemsInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class CouponRuleAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<DescItemsInfo> mListData;
    private Context mContext = null;

    public CouponRuleAdapter(Context context, ArrayList<DescItemsInfo> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListData = list;
    }

    @Override
    public int getCount() {
        return (mListData != null) ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DescItemsInfo data = mListData.get(position);

        HolderCouponRule holder = null;
        if (convertView == null) {
            holder = new HolderCouponRule();
            convertView = mInflater.inflate(R.layout.coupon_des_list, null);

            holder.ruleText = (TextView) convertView.findViewById(R.id.coupon_rule);
            holder.statusText = (TextView) convertView.findViewById(R.id.coupon_status);

            holder.ruleDesLayout = (LinearLayout)convertView.findViewById(R.id.rule_des_layout);

            convertView.setTag(holder);
        } else {
            holder = (HolderCouponRule) convertView.getTag();
        }

        //显示名称
        if (!TextUtils.isEmpty(data.name)) {
            // Runs only for a non-empty name; otherwise a reused row keeps the name it already
            // shows.
            holder.ruleText.setText(data.name);
        }

        //显示状态
        if (!TextUtils.isEmpty(data.status)) {
            // Only the status "可用" (ignoring case) gets the usable color; any other non-empty
            // status gets the unusable color.
            if(data.status.equalsIgnoreCase("可用")){
                holder.statusText.setText(data.status);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.coupon_status_canuse));
            }else{
                holder.statusText.setText(data.status);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.coupon_status_nouse));
            }
        } else {
            holder.statusText.setText("");
        }

        //显示内容
        // Clearing first keeps a recycled row from stacking the previous item's blocks.
        holder.ruleDesLayout.removeAllViews();
        if(data.noteBlocks != null) {
            // Keys are cast to String and values rendered with toString. Pairs where either is
            // empty are skipped, and blocks appear in the map's key iteration order.
            Map noteBlk = data.noteBlocks;
            Set keys = noteBlk.keySet();
            for (Object key : keys) {
                if (!TextUtils.isEmpty(((String) key)) && !TextUtils.isEmpty(noteBlk.get(key).toString())) {
                    View v = getCouponView((String) key, noteBlk.get(key).toString());
                    holder.ruleDesLayout.addView(v);
                }
            }
        }

        return convertView;
    }

    static class HolderCouponRule {
        TextView ruleText;
        TextView statusText;
        LinearLayout ruleDesLayout;
    }


    /**
     * Inflates one detached rule block; an empty title or detail leaves that TextView at its
     * layout default.
     */
    public View getCouponView(String ruleTitle, String descripText) {
        View v = mInflater.inflate(R.layout.item_rule_view, null);
        TextView ruleTitleDesText = (TextView) v.findViewById(R.id.rule_title);
        TextView ruleDesText = (TextView) v.findViewById(R.id.rule_detail);

        // 设置规则文字
        if (!TextUtils.isEmpty(ruleTitle)) {
            ruleTitleDesText.setText(ruleTitle);
        }
        // 设置描述文字
        if (!TextUtils.isEmpty(descripText)) {
            ruleDesText.setText(descripText);
        }

        return v;
    }
}
