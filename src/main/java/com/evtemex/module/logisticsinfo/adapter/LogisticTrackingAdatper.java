/*
 * Binds a list of tracking steps to timeline rows. Row 0 is drawn as the current step, with its
 * own dot and darker text, and every later row uses the other dot and grey text. The last row is
 * made shorter than the rest. changeData replaces the whole contents and refreshes the list, so
 * the adapter can be reused for new data.
 */
package com.evtemex.module.logisticsinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse;
import com.evtemex.tools.DPUtil;

import java.util.ArrayList;

/**
 * 物流跟踪数据适配器
 *
 */

public class LogisticTrackingAdatper extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Never null once the constructor returns, because changeData assigns a list even when given
     * null.
     */
    private ArrayList<LogisticsInfoResponse.ChildData> mList;

    /**
     * @param mContext             上下文
     * @param data                 数据
     */
    public LogisticTrackingAdatper(Context mContext, ArrayList<LogisticsInfoResponse.ChildData> data) {
        this.mContext = mContext;
        changeData(data);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument installs a new empty list. Otherwise the elements of data are added into
     * this adapter's own list, so later changes to the caller's list do not show here. Both paths
     * end in notifyDataSetChanged.
     */
    public void changeData(ArrayList<LogisticsInfoResponse.ChildData> data) {
        if (data == null) {
            mList = new ArrayList<LogisticsInfoResponse.ChildData>();
        } else {
            if (mList == null) {
                mList = new ArrayList<LogisticsInfoResponse.ChildData>();
            } else {
                mList.clear();
            }
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Uses ArrayList.get, so a position outside 0..getCount()-1 throws.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // Reuses the child views cached in the tag of a recycled row, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.logisticsinfo_list_item_tracking, null);
            holder.expressView = (RelativeLayout) convertView.findViewById(R.id.express_view);
            holder.point = (ImageView) convertView.findViewById(R.id.express_point);
            holder.express_content = (TextView) convertView.findViewById(R.id.express_content);
            holder.express_time = (TextView) convertView.findViewById(R.id.express_date);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        LogisticsInfoResponse.ChildData bean = (LogisticsInfoResponse.ChildData) getItem(position);
        if (null != bean) {
            holder.express_content.setText(bean.step);
            holder.express_time.setText(bean.steptime);
            // The colors and dot are set in both branches, so a recycled row that was row 0 loses
            // its highlight when it is bound at a later position.
            if (position > 0) {
                holder.point.setBackgroundResource(R.mipmap.express_other_point);
                holder.express_content.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                holder.express_time.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                holder.point.setBackgroundResource(R.mipmap.express_current_point);
                holder.express_time.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                holder.express_content.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            // New params are set on every bind, and both branches assign a height. This keeps a
            // recycled row from carrying over the height it had at its last position.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // For 4 steps, positions 0 to 2 get 65dp and position 3 gets 50dp. With a single step,
            // position 0 is both highlighted and 50dp.
            if (position == getCount() - 1) {
                layoutParams.height = DPUtil.dpToPx(mContext.getResources(), 50);
            } else {
                layoutParams.height = DPUtil.dpToPx(mContext.getResources(), 65);
            }
            holder.expressView.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row's tag.
     */
    public class HolderView {
        public RelativeLayout expressView;
        public ImageView point;
        public TextView express_content;
        public TextView express_time;
    }

}
