/*
 * Builds a popup menu view that shows how many coupons can be used and lists them in a ListView.
 * Each entry in the list is either a String section heading or a QueryCouponTask.Coupon. The
 * constructor captures the items and the count from the built coupons, and getMenuView inflates
 * the layout, fills in the count text and attaches a CouponAdapter. refresh redraws rows from the
 * items list and only works once getMenuView has created the adapter.
 */
package com.evtemex.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.business.datamanager.QueryCouponTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponsView implements MenuView {
	private Context context;
	private TextView countView;
	private int count;
	private ListView listView;
	/**
	 * Mixed list that the adapter reads by position: String entries become headings and Coupon
	 * entries become coupon rows; any other type falls back to BaseAdapter's view type.
	 */
	private List<Object> items;
	private CouponAdapter adapter;

	public CouponsView(final Context context, final QueryCouponTask.BuildedCoupons coupons) {
		this.context = context;
		items = coupons.getItems();
		count = coupons.getCount();
	}

	@Override
	public View getMenuView(final Context context, final NotificationMenuManager menuManager) {
		// Inflates with the context given to the constructor; this method's own context argument
		// is not used.
		final View view = LayoutInflater.from(this.context).inflate(R.layout.view_app_pop_coupon, null);
		countView = (TextView)view.findViewById(R.id.tv_coupon_count);
		// The count from the constructor is put into the header message through %s, so it need not
		// equal the number of entries in items.
		countView.setText(String.format("您有%s张优惠券可选择使用", count));
		listView = (ListView) view.findViewById(R.id.lst_coupon);
		adapter = new CouponAdapter();
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Only redraws the rows; the header count set in getMenuView is not updated.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	class CouponAdapter extends BaseAdapter {
		private final static int TYPE_TITLE = 1;
		private final static int TYPE_ITEM = 2;

		public CouponAdapter() {
		}

		public class ViewHolder {
			public LinearLayout itemContainer;
			public RelativeLayout typeContainer;
			public TextView typeView;
			public TextView deductionView;
			public TextView nameView;
			public TextView availableDateView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row layout holds both a heading container and a coupon container, and the row's
		 * type decides which one is visible, so a recycled view of either kind can be reused for
		 * any position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.view_app_pop_coupon_item, parent, false);
				holder.itemContainer = (LinearLayout)convertView.findViewById(R.id.coupon_item_container);
				holder.typeContainer = (RelativeLayout)convertView.findViewById(R.id.coupon_type_container);
				holder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
				holder.deductionView = (TextView)convertView.findViewById(R.id.tv_deduction);
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
				holder.availableDateView = (TextView)convertView.findViewById(R.id.tv_available_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			if (getItemViewType(position) == TYPE_TITLE) {
				showCouponType(holder);
			} else {
				showCouponItem(holder);
			}

			if (getItemViewType(position) == TYPE_TITLE) {
				// A heading string equal to "NORMAL" gets the first label; any other heading
				// string gets the second.
				if (((String)getItem(position)).equals("NORMAL")) {
					holder.typeView.setText("优惠券");
				} else {
					holder.typeView.setText("现金券");
				}
			} else {
				final QueryCouponTask.Coupon coupon = (QueryCouponTask.Coupon)getItem(position);
				holder.deductionView.setText(coupon.codeAmount);
				holder.nameView.setText(coupon.codeName);
				// Both dates pass through formatDate, so an empty or unparsable date leaves its
				// side of the range blank.
				holder.availableDateView.setText(String.format("使用期限：%s-%s", formatDate(coupon.startDate), formatDate(coupon.endDate)));
			}
			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			if (items.get(position) instanceof String) {
				return TYPE_TITLE;
			} else if (items.get(position) instanceof QueryCouponTask.Coupon) {
				return TYPE_ITEM;
			}
			return super.getItemViewType(position);
		}

		private void showCouponItem(final ViewHolder holder) {
			holder.itemContainer.setVisibility(View.VISIBLE);
			holder.typeContainer.setVisibility(View.GONE);
		}

		private void showCouponType(final ViewHolder holder) {
			holder.itemContainer.setVisibility(View.GONE);
			holder.typeContainer.setVisibility(View.VISIBLE);
		}

		/**
		 * Parses a "yyyy-MM-dd HH:mm:ss" string and rewrites it as "yyyy-M-d", which drops the
		 * time and any leading zero of month and day, so month "03" and day "05" become "3" and
		 * "5". Null, empty or unparsable input gives an empty string.
		 */
		private String formatDate(String str) {
			if (TextUtils.isEmpty(str)) {
				return "";
			}
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-M-d");
			try {
				final Date date = formatter.parse(str);
				return outputFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
	}
}
