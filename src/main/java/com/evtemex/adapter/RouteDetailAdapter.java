/*
 * Shows a route as a vertical list: a start row, one row per RouteStep, then an end row. Row p,
 * for 0 < p < count-1, shows step p-1, whose direction picks a turn icon and whose description
 * fills the text. The top view is hidden on the first row and the bottom view on the last. resize
 * makes the icon 10dp for the two endpoints and 20dp for steps.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.MapRouteDetailActivity;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

/**
 * 路线详情配置适配器
 */
public class RouteDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ArrayList<MapRouteDetailActivity.RouteStep> mListData = new ArrayList<MapRouteDetailActivity.RouteStep>();

	public RouteDetailAdapter(Context context, ArrayList<MapRouteDetailActivity.RouteStep> routestep) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = routestep;
	}

	@Override
	public int getCount() {
		// Example: 3 steps give 5 rows, where 0 is start, 1 to 3 are steps 0 to 2, and 4 is end;
		// an empty list still gives the start and end rows, and null gives none.
		return mListData != null ? (2 + mListData.size()) : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderMessage holder;
		if (convertView == null) {
			holder = new HolderMessage();
			convertView = mInflater.inflate(R.layout.route_detail_listview,
					null);
			holder.bottom = convertView.findViewById(R.id.bottom);
			holder.top = convertView.findViewById(R.id.top);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_direction);
			holder.tvRouteDesc = (TextView) convertView
					.findViewById(R.id.tv_route_desc);
			convertView.setTag(holder);
		}

		else {
			holder = (HolderMessage) convertView.getTag();
		}
		// Top and bottom visibility are set on every call because rows are recycled across
		// positions.
		if (position == 0) {//第一个，顶部不显示
			holder.top.setVisibility(View.GONE);
		} else {
			holder.top.setVisibility(View.VISIBLE);
		}
		if (position == (getCount() - 1)) {//最后一个，底部不显示
			holder.bottom.setVisibility(View.GONE);
		} else {
			holder.bottom.setVisibility(View.VISIBLE);
		}
		// Endpoint rows take fixed labels and icons and never read mListData, so they work with
		// zero steps.
		if (position == 0) {//第一个，起点
			holder.tvRouteDesc.setText("起点");
			holder.iconView.setImageResource(R.drawable.outdoor_route_start);
			resize(holder.iconView,10);//修正后的点，10x10
		}else if(position == (getCount() - 1)){//最后一个，终点
			holder.tvRouteDesc.setText("终点");
			holder.iconView.setImageResource(R.drawable.outdoor_route_end);
			resize(holder.iconView,10);//修正后的点，10x10
		}
		else {
			resize(holder.iconView,20);//修正后的点，20x20
			// Matches the literal direction strings; any other value, including null, falls
			// through to the default arrow, since equals is called on the literal.
			if("左转".equals(mListData.get(position - 1).getDirection())){//左转图标
				holder.iconView.setImageResource(R.drawable.amap_goleft);
			}
			else if("右转".equals(mListData.get(position - 1).getDirection())){//右转图标
				holder.iconView.setImageResource(R.drawable.amap_goright);
			}
			else{//默认图标
				holder.iconView.setImageResource(R.drawable.route_down_arraw);
			}
			holder.tvRouteDesc.setText(mListData.get(position - 1)
					.getRouteDesc());
		}
		return convertView;
	}
	
	static class HolderMessage {
		View top, bottom;
		ImageView iconView;
		TextView tvRouteDesc;
	}
	/**
	 * Sets the view to dip×dip and its left margin to 20−dip, so the right edge stays at 20dp: dip
	 * 10 gives a 10×10 icon with a 10dp margin, and dip 20 gives a 20×20 icon with no margin.
	 */
	private void resize(View view,int dip)
	{
		// The cast requires the view's parent to be a RelativeLayout; new params are built only
		// when the view has none yet.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(params==null)
		{
			params = new RelativeLayout.LayoutParams (UIUtils.dip2px(mContext, dip),UIUtils.dip2px(mContext, dip));
			params.leftMargin = UIUtils.dip2px(mContext, 20-dip);
		}
		else
		{
			params.width = UIUtils.dip2px(mContext, dip);
			params.height = UIUtils.dip2px(mContext, dip);
			params.leftMargin = UIUtils.dip2px(mContext, 20-dip);
		}
		view.setLayoutParams(params);
	}
}
