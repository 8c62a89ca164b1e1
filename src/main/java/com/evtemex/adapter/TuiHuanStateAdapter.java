/*
 * Shows return and exchange progress as a mixed list. String entries act as order-number headers
 * and ProductitemsBean entries are product rows. getView picks the layout from the runtime type of
 * each entry and inflates a fresh view on every call. A header is visible only when a non-null
 * entry follows it. Any other entry, including null, becomes a hidden header row. Product rows
 * list each SKU property as a name and value line added to a container.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.CanReturnBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

public class TuiHuanStateAdapter extends BaseAdapter {
	private CanReturnBean canReturnBean;
	private Activity mActivity;
	private ListView listView;
	private TextView num;
	private TextView jindu;
	private TextView state;
	private TextView line;
	private TextView pnum;
	private TextView name;
	private ImageView imageView;
	private RelativeLayout orderLayout;
	private RelativeLayout title;
	private CanReturnBean.ProductitemsBean productitemsBean;
	/**
	 * A raw list read by position; it is the same object as canReturnBean.productitemsList, which
	 * getCount uses.
	 */
	private ArrayList productitemsList;
	private ViewGroup linearLayout;

	public TuiHuanStateAdapter(Activity mActivity, ListView listView,
			CanReturnBean canReturnBean) {
		this.mActivity = mActivity;
		this.listView = listView;
		this.canReturnBean = canReturnBean;
		productitemsList = canReturnBean.productitemsList;
	}

	@Override
	public int getCount() {
		return canReturnBean.productitemsList.size();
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
		// instanceof is false for null, so a null entry falls through to the hidden branch at the
		// end.
		if (productitemsList.get(position) instanceof CanReturnBean.ProductitemsBean) {
			this.productitemsBean = (CanReturnBean.ProductitemsBean) productitemsList
					.get(position);
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.tuihuan_item, parent, false);
			title = (RelativeLayout) convertView.findViewById(R.id.thtitle);
			orderLayout = (RelativeLayout) convertView
					.findViewById(R.id.orderlayout);
			line = (TextView) convertView.findViewById(R.id.line);
			imageView = (ImageView) convertView.findViewById(R.id.orderpic);
			name = (TextView) convertView.findViewById(R.id.productname);
			num = (TextView) convertView.findViewById(R.id.orderno);
			jindu = (TextView) convertView.findViewById(R.id.jdtext);
			state = (TextView) convertView.findViewById(R.id.state);
			linearLayout = (ViewGroup) convertView
					.findViewById(R.id.lineLayout);
			pnum = (TextView) convertView.findViewById(R.id.productnum);
			String url = productitemsBean.imageurl;
			String name1 = productitemsBean.itemname;
			name.setText(name1);

			jindu.setText(productitemsBean.progress);
			state.setText(productitemsBean.status);
			pnum.setText(mActivity.getString(R.string.product_count)
					+ productitemsBean.itemnum);
			ImageLoader.getInstance().displayImage(url, imageView,
					DisplayImageOptionsUtils.getSmallssImageOptions(mActivity));

			// Each property inflates one line into the container. Because the row itself is newly
			// inflated, the container starts empty and lines don't pile up across binds.
			if (productitemsBean != null
					&& productitemsBean.skuPropertyList != null
					&& productitemsBean.skuPropertyList.size() > 0) {
				for (int i = 0; i < productitemsBean.skuPropertyList.size(); i++) {
					View view = mActivity.getLayoutInflater().inflate(
							R.layout.tuihuansku1, null);
					TextView title = (TextView) view
							.findViewById(R.id.tuihuantitle);
					TextView body = (TextView) view
							.findViewById(R.id.tuihuanbody);
					// A full-width colon is appended to the name, so the property (Color, Red)
					// shows as "Color：" and "Red".
					title.setText(productitemsBean.skuPropertyList.get(i)
							.getName() + "：");
					body.setText(productitemsBean.skuPropertyList.get(i)
							.getValue());
					linearLayout.addView(view);
				}
			} else {
				// When a product has no properties, the whole container is hidden.
				linearLayout.setVisibility(View.GONE);
			}
		} else if (productitemsList.get(position) instanceof String) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.tui_item_title, parent, false);
			TextView orderno = (TextView) convertView
					.findViewById(R.id.orderno);

			// A header needs a following entry: at the last position, or when the next entry is
			// null, the header row is hidden. For the list ["A1", item, "A2"], "A1" shows and "A2"
			// is hidden.
			if (productitemsList.size() - 1 > position) {
				if (productitemsList.get(position + 1) != null) {
					orderno.setText((String) productitemsList.get(position));
					convertView.setVisibility(View.VISIBLE);
				} else {
					convertView.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}
		} else {
			// An entry of any other type still gets an inflated view so getView returns a non-null
			// row, but that row is hidden.
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.tui_item_title, parent, false);
			convertView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
