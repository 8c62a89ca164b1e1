/*
 * Fills a return-goods list from canReturnBean.productitemsList. Its entries are either product
 * rows (ProductitemsBean) or String order-number headers, and each call inflates a fresh row. A
 * product row shows an image, a name, SKU properties and a quantity. Tapping the quantity opens a
 * single-choice dialog of 1..itemnum that writes the pick into the bean's choosenum. The return
 * button starts HuanCheckActivity for a result with that bean and count. Both click listeners find
 * their row through the position stored as the view tag, and the chosen count lives in the bean,
 * so it survives row rebuilds.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.HuanCheckActivity;
import com.evtemex.R;
import com.evtemex.bean.CanReturnBean;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class CanReturnAdapter extends BaseAdapter {

	CanReturnBean canReturnBean;
	CanReturnBean.ProductitemsBean productitemsBean;
	Activity context;
	ViewGroup linearLayout;
	ImageView imageView;
	TextView name;
	TextView num;
	TextView btn;
	TextView line;
	RelativeLayout title;
	RelativeLayout body;
	TextView pnum;
	/**
	 * Last product resolved by either click listener; it is reassigned only when the tagged entry
	 * is a ProductitemsBean, otherwise the previous value is used.
	 */
	CanReturnBean.ProductitemsBean product;

	private TextView orderno;

	/**
	 * Passed through unchanged as the "rule" extra when a return is started.
	 */
	private ArrayList<CanReturnBean> tuiList;

	public CanReturnAdapter(Context context, ListView list,
			CanReturnBean canReturnBean, ArrayList<CanReturnBean> tuiList) {
		super();

		// The context must be an Activity: its layout inflater builds the rows and it launches the
		// return screen for a result.
		this.context = (Activity) context;
		this.canReturnBean = canReturnBean;
		this.tuiList = tuiList;

	}

	@Override
	public int getCount() {

		// Counts headers and products alike, since both occupy rows.
		return canReturnBean.productitemsList.size();

	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return canReturnBean.productitemsList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		YTLog.i("System.out", "postion:" + position);
		if (canReturnBean.productitemsList.get(position) instanceof CanReturnBean.ProductitemsBean) {
			// A new row is inflated on every call and convertView is not reused, so the fields
			// above always refer to the views of the row just built.
			convertView = context.getLayoutInflater().inflate(
					R.layout.tui_item, parent, false);
			productitemsBean = (CanReturnBean.ProductitemsBean) canReturnBean.productitemsList
					.get(position);
			convertView.setTag(productitemsBean);
			imageView = ((ImageView) convertView.findViewById(R.id.orderpic));
			name = (TextView) convertView.findViewById(R.id.productname);
			body = (RelativeLayout) convertView.findViewById(R.id.body);
			linearLayout = (ViewGroup) convertView
					.findViewById(R.id.lineLayout);
			pnum = (TextView) convertView.findViewById(R.id.numbody);
			// Storing the position on the quantity and button views lets the shared listeners look
			// up this row's entry later.
			pnum.setTag(position);
			btn = (TextView) convertView.findViewById(R.id.tuihuan_btn);
			btn.setText("退货");
			btn.setTag(position);
			String url = productitemsBean.imageurl;
			String itemName = productitemsBean.itemname;

			// A choosenum of 0 means no count has been picked yet, so it defaults to the full
			// itemnum; for example, itemnum "4" sets choosenum to 4 and shows 4. itemnum must
			// parse as a decimal integer.
			if (productitemsBean.choosenum != 0) {
				pnum.setText("" + productitemsBean.choosenum);
			} else {
				productitemsBean.choosenum = Integer
						.parseInt(productitemsBean.itemnum);
				pnum.setText(productitemsBean.itemnum);
			}

			name.setText(itemName);

			ImageLoader.getInstance().displayImage(url, imageView,
					DisplayImageOptionsUtils.getPic90ImageOptions(context));
			// Each SKU property adds one row showing the name, a full-width colon and the value.
			if (productitemsBean.skuPropertyList.size() > 0) {
				if (linearLayout != null) {
					linearLayout.removeAllViews();
				}

				for (int i = 0; i < productitemsBean.skuPropertyList.size(); i++) {
					View view = context.getLayoutInflater().inflate(
							R.layout.tuihuansku1, null);
					TextView title = (TextView) view
							.findViewById(R.id.tuihuantitle);
					TextView body = (TextView) view
							.findViewById(R.id.tuihuanbody);
					title.setText(productitemsBean.skuPropertyList.get(i)
							.getName() + "：");
					body.setText(productitemsBean.skuPropertyList.get(i)
							.getValue());
					linearLayout.addView(view);
				}

			}

			pnum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					final int myPositon = (Integer) v.getTag();
					final TextView textView = (TextView) v
							.findViewById(R.id.numbody);

					if (canReturnBean.productitemsList.get(myPositon) instanceof CanReturnBean.ProductitemsBean) {
						product = (CanReturnBean.ProductitemsBean) canReturnBean.productitemsList
								.get(myPositon);
					}

					if (product != null) {

						// The options are the strings 1..itemnum. With itemnum "3" the dialog
						// lists 1, 2 and 3, and picking index 1 shows 2 and stores choosenum 2, so
						// a stored pick is never 0.
						int len = Integer.parseInt(product.itemnum);

						String[] num = new String[len];

						for (int i = 0; i < len; i++) {
							num[i] = Integer.toString(i + 1);
						}

						AlertDialog.Builder ad1 = new AlertDialog.Builder(
								context);
						ad1.setTitle("列表");

						ad1.setSingleChoiceItems(num, len,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										textView.setText(which + 1 + "");
										product.choosenum = which + 1;
										dialog.cancel();
									}
								});
						ad1.setPositiveButton(R.string.cancel, null);
						ad1.show();
					}

				}
			});

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int myPositon = (Integer) v.getTag();
					Intent intent = new Intent();
					intent.setClass(context, HuanCheckActivity.class);
					Bundle bundle = new Bundle();

					if (canReturnBean.productitemsList.get(myPositon) instanceof CanReturnBean.ProductitemsBean) {
						product = (CanReturnBean.ProductitemsBean) canReturnBean.productitemsList
								.get(myPositon);
					}

					if (product != null) {

						// The extras carry the bean, the chosen count as text, the rule list and
						// the order id; request code 5555 identifies this result in the host
						// Activity.
						bundle.putSerializable("order", product);
						bundle.putString("num", product.choosenum + "");

						bundle.putSerializable("rule", tuiList);
						bundle.putString("orderid", product.orderid);
						intent.putExtras(bundle);

						context.startActivityForResult(intent, 5555);
					}
				}
			});

		} else if (canReturnBean.productitemsList.get(position) instanceof String) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.tui_item_title, parent, false);
			orderno = (TextView) convertView.findViewById(R.id.orderno);

			// A header is shown only when it is not the last entry and the entry after it is
			// non-null; a trailing header, or one followed by null, is hidden with GONE.
			if (canReturnBean.productitemsList.size() - 1 > position) {
				if (canReturnBean.productitemsList.get(position + 1) != null) {
					orderno.setText((String) canReturnBean.productitemsList
							.get(position));
					convertView.setVisibility(View.VISIBLE);
				} else {
					convertView.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

}
