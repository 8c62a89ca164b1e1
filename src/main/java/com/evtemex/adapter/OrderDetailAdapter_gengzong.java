/*
 * Draws an order's tracking history as a vertical timeline, one row per SoTracking showing its
 * date and description. refreshData replaces the list and notifies the view to rebind. Each
 * getView call styles its row by position. The last row is the current point, with darker text and
 * a shorter height; earlier rows use gray text and a taller height. Connector lines above and
 * below the point are shown or hidden so that lines appear only between rows.
 */
package com.evtemex.adapter;

import android.app.Activity;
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
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.tools.DPUtil;

import java.util.ArrayList;

public class OrderDetailAdapter_gengzong extends BaseAdapter {

	private Activity mContext = null;
    private ArrayList<OrderDetailNewBean.SoTracking> mSotrackings = null;
	private LayoutInflater mLayoutInflater = null;
    
    /**
     * The context must be an Activity because it is cast; its resources supply the colors and the
     * dp conversion.
     */
    public OrderDetailAdapter_gengzong(Context context, ArrayList<OrderDetailNewBean.SoTracking> sotrackings) {
        mContext = (Activity) context;
		mSotrackings = sotrackings;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

    public void refreshData(ArrayList<OrderDetailNewBean.SoTracking> sotrackings) {
        mSotrackings = sotrackings;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// A null list is treated as empty, so refreshData(null) shows no rows.
		return mSotrackings == null ? 0 : mSotrackings.size();
	}

	@Override
	public Object getItem(int position) {
		return mSotrackings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each item's hashCode, so items with equal hashes share an id.
		return mSotrackings.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
		    holder = new ViewHolder();
        	convertView = mLayoutInflater.inflate(R.layout.order_track_item, parent, false);
        	holder.tvDate = (TextView) convertView.findViewById(R.id.express_date);
        	holder.tvStatus = (TextView) convertView.findViewById(R.id.express_content);
        	holder.pointIv = (ImageView) convertView.findViewById(R.id.express_point);
        	holder.rootView = (RelativeLayout) convertView.findViewById(R.id.express_view);
        	holder.treeTop = (TextView) convertView.findViewById(R.id.tree_top);
			holder.treeBottom = (TextView) convertView.findViewById(R.id.tree_bottom);
			holder.devideLine = convertView.findViewById(R.id.divideLine);
        	convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		holder.tvDate.setText(mSotrackings.get(position).getOperateDate());
		holder.tvStatus.setText(mSotrackings.get(position).getDesc());
		// Width matches the parent and the height is replaced below; a LinearLayout params object
		// is used, which expects the root view's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The last row is the current point: it is 50dp tall, uses the current-point icon and
		// darker text, and shows only the top connector, with no divider after it.
		if (position == mSotrackings.size() - 1) {
		    params.height = DPUtil.dpToPx(mContext.getResources(), 50);
            holder.pointIv.setBackgroundResource(R.mipmap.express_current_point);
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.treeTop.setVisibility(View.VISIBLE);
            holder.treeBottom.setVisibility(View.GONE);
			holder.devideLine.setVisibility(View.GONE);
        } else {
			holder.devideLine.setVisibility(View.VISIBLE);
			params.height = DPUtil.dpToPx(mContext.getResources(), 65);
			holder.pointIv.setBackgroundResource(R.mipmap.express_other_point);
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			// Among the earlier rows, the first has no line above it. With three rows, row 0 shows
			// only the bottom connector, row 1 shows both, and row 2 shows only the top.
			if (position == 0) {
			    holder.treeTop.setVisibility(View.GONE);
			    holder.treeBottom.setVisibility(View.VISIBLE);
            } else {
                holder.treeTop.setVisibility(View.VISIBLE);
                holder.treeBottom.setVisibility(View.VISIBLE);
            }
        }
		
		// A single row is both first and last, so both connectors are hidden here, overriding the
		// last-row choice above.
		if (mSotrackings.size() == 1) {
			holder.treeTop.setVisibility(View.GONE);
			holder.treeBottom.setVisibility(View.GONE);
		}
		
		// Applied on every call so that a recycled row moving between last and non-last positions
		// gets the right height.
		holder.rootView.setLayoutParams(params);
		return convertView;
	}

	
	/**
	* 功　　能：ViewHolder对象 
	**/
	class ViewHolder {
		TextView tvDate;
		TextView tvStatus;
		ImageView pointIv;
		RelativeLayout rootView;
		TextView treeTop;
		TextView treeBottom;
		View devideLine;
	}

}
