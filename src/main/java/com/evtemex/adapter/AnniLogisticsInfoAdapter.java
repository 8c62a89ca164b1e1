/*
 * Fills a ListView with logistics trace entries. The entry at position 0 is drawn as the current
 * step, with the current icon and the enabled colour. Every other row gets the earlier-step icon
 * and the disabled colour. The three banner views are switched per position: banner1 is hidden on
 * the first row, banner2 and banner3 on the last, and all three show on rows in between. Views are
 * reused through a tag-held holder, so every bind resets icon, visibility and colours for its
 * position.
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
import com.evtemex.business.datatype.LogistcsTraceInfo;

import java.util.ArrayList;

public class AnniLogisticsInfoAdapter extends BaseAdapter {
        /**
         * Used only to resolve the enabled and disabled colours on each bind.
         */
        private Context mContext = null;
        private LayoutInflater mInflater;
        /**
         * The caller's list is used as is; a null list yields zero rows in getCount, but getItem
         * and getView index it directly.
         */
        private ArrayList<LogistcsTraceInfo> mListData;

        public AnniLogisticsInfoAdapter(Context context, ArrayList<LogistcsTraceInfo> data) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mListData = data;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so the ListView never asks getView for one.
            return (mListData != null) ? mListData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the ListView cannot rely on ids here.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogistcsTraceInfo info = mListData.get(position);
            HolderLogisticsInfo holder;
            // Views are looked up only when a row is first inflated; recycled rows take the cached
            // references from the tag.
            if (convertView == null) {
                holder = new HolderLogisticsInfo();
                // Inflated without a parent, so the layout_ attributes on the item's root element
                // are not applied.
                convertView = mInflater.inflate(R.layout.anni_logistics_item, null);
                holder.icon = (ImageView)convertView.findViewById(R.id.ic_logistics);
                holder.banner1 = convertView.findViewById(R.id.banner_1);
                holder.banner2 = convertView.findViewById(R.id.banner_2);
                holder.banner3 = convertView.findViewById(R.id.banner_3);
                holder.description = (TextView)convertView.findViewById(R.id.logistics_des);
                holder.time = (TextView)convertView.findViewById(R.id.logistics_time);
                convertView.setTag(holder);
            } else {
                holder = (HolderLogisticsInfo)convertView.getTag();
            }

            // With a single entry only this branch runs: banner1 is hidden while banner2 and
            // banner3 stay visible.
            if (position == 0) {
                holder.icon.setImageResource(R.drawable.current_logistics);
                holder.banner1.setVisibility(View.INVISIBLE);
                holder.banner2.setVisibility(View.VISIBLE);
                holder.banner3.setVisibility(View.VISIBLE);
                holder.description.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
                holder.time.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
            } else if (position == (mListData.size() - 1)) {
                holder.icon.setImageResource(R.drawable.before_logistics);
                holder.banner1.setVisibility(View.VISIBLE);
                holder.banner2.setVisibility(View.INVISIBLE);
                // banner3 is GONE and frees its space, while banner2 is only INVISIBLE and keeps
                // its space in the layout.
                holder.banner3.setVisibility(View.GONE);
                holder.description.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
                holder.time.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
            } else {
                // Middle rows show all three banners; every attribute is set again because the
                // holder may come from a row that had the first-row or last-row style.
                holder.icon.setImageResource(R.drawable.before_logistics);
                holder.banner1.setVisibility(View.VISIBLE);
                holder.banner2.setVisibility(View.VISIBLE);
                holder.banner3.setVisibility(View.VISIBLE);
                holder.description.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
                holder.time.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
            }

            //物流信息
            if (!TextUtils.isEmpty(info.desc)) {
                holder.description.setText(info.desc);
            }

            if (!TextUtils.isEmpty(info.time)) {
                holder.time.setText(info.time);
            }

            return convertView;
        }
        /**
         * Caches the row's child views on the row's tag.
         */
        static class HolderLogisticsInfo {
            ImageView icon;
            View banner1;
            View banner2;
            View banner3;
            TextView description;
            TextView time;
        }
}
