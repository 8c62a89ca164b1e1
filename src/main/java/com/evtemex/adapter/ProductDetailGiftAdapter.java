/*
 * Shows each gift of a product as a row with its image and name; the list passed to ArrayAdapter
 * backs the rows and also supplies the row count.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.List;

public class ProductDetailGiftAdapter extends ArrayAdapter<ProductDetailBean.Gift> {
	Activity context;
	List<ProductDetailBean.Gift> productGiftList;// 对象集合
	ProductDetailBean.Gift product;
	TextView name;
	TextView marketPrice;
	TextView evtemexPrice;
	ImageView pic;
	TextView saleshow;// 促销信息

	String productName;
	String imgUrl;
	int type = 0;
	ListView listview;

	public ProductDetailGiftAdapter(Context context, List<ProductDetailBean.Gift> list, ListView listview) {

		super(context, R.layout.product_detail_gift_item, list);
		// The cast requires an Activity context, because getView uses its getLayoutInflater.
		this.context = (Activity) context;
		this.productGiftList = list;
		this.listview = listview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, and the shared fields below are
		// rewritten on each call, so they only hold the latest row.
		View view = context.getLayoutInflater().inflate(R.layout.product_detail_gift_item, parent, false);

		product = productGiftList.get(position);
		pic = (ImageView) view.findViewById(R.id.clothesIcon);
		// 图片
		imgUrl = this.product.getImageurl();
		// The image loads asynchronously through the Universal Image Loader singleton using the 60
		// option set.
		ImageLoader.getInstance().displayImage(imgUrl, pic, DisplayImageOptionsUtils.getPic60ImageOptions(context));

		name = (TextView) view.findViewById(R.id.clothesName);
		productName = this.product.getName();
		name.setText(productName);
		return view;
	}
}
