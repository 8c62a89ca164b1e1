/*
 * Renders flash-sale items as rows showing a name, a small image, the sale price, the remaining
 * count and a struck-through market price. The list is kept by reference from the constructor, so
 * the caller's list must be non-null. After changing that list, the caller has to call
 * notifyDataSetChanged for the rows to update.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.KillNewBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleNewAdapter extends BaseAdapter {
	private String currentName;
	private int current;
	private LayoutInflater inflater;
	private Context context;
	private List<KillNewBean.items> lists = new ArrayList<KillNewBean.items>();

	public SaleNewAdapter(Context context, List<KillNewBean.items> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.lists = list;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row and the image load targets a new
		// ImageView.
		View view = inflater.inflate(R.layout.killnew_listitem, null);
		TextView clothesName = (TextView) view.findViewById(R.id.clothesName);
		clothesName.setText(lists.get(position).name);
		ImageView clothesIcon = (ImageView) view
				.findViewById(R.id.clothesIcon);
		TextView evtemexPrice = (TextView) view.findViewById(R.id.evtemexPrice);
		TextView leftcount = (TextView) view.findViewById(R.id.leftcount);
		TextView marketPrice = (TextView) view
				.findViewById(R.id.marketPriceleft);
		ImageLoader.getInstance().displayImage(lists.get(position).imgurl,
				clothesIcon,
				DisplayImageOptionsUtils.getSmallImageOptions(context));
		// Each label is a string-resource prefix followed by the raw field value with no number
		// formatting; with killprice 99, the label reads as the prefix followed directly by "99".
		evtemexPrice.setText(context.getString(R.string.seckill_rmb)
				+ lists.get(position).killprice);
		leftcount.setText(context.getString(R.string.left_count)
				+ lists.get(position).leftcount);
		marketPrice.setText(context.getString(R.string.market_price)
				+ lists.get(position).price);
		// setFlags replaces every paint flag with strike-through alone, so flags the paint held
		// before, such as anti-aliasing, are cleared.
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return view;
	}

}
