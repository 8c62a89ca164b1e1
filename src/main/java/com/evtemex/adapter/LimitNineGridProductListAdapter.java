/*
 * Shows a grid of limited-sale products, each with a large image, a prefixed yt_price, a discount
 * in parentheses and a struck-through original price. The adapter holds the caller's list by
 * reference, so the caller's changes show up after a data-set notification. Rows are recycled, but
 * child views are looked up again on every getView call.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean.ProductListItem;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.List;

public class LimitNineGridProductListAdapter extends BaseAdapter {

	/**
	 * These fields are overwritten on every getView call and hold the views and product of the
	 * most recently bound cell. They only mean anything inside that call.
	 */
	Context mContext;
	List<ProductListItem> productList;
	ImageView pic;
	RelativeLayout layout;
	RelativeLayout item_re;
	TextView name;
	TextView text;
	String imgUrl;
	GridView gridView;
	ProductListItem product;
	/**
	 * The list is kept, not copied, and must be non-null because getCount calls size on it
	 * directly.
	 */
	public LimitNineGridProductListAdapter(Context con,List<ProductListItem> productList,GridView gridView){
		this.mContext=con;
		this.productList=productList;
		this.gridView = gridView;
	}
	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
              // mContext must be an Activity for this cast; it is only needed on the inflation
              // path.
              Activity context = (Activity) mContext;
              convertView = context.getLayoutInflater().inflate(R.layout.limininegridproductlist_item, parent, false); 
        }
		item_re=(RelativeLayout)convertView.findViewById(R.id.item_Re);
		pic = (ImageView) convertView.findViewById(R.id.categoryIcon);
		pic = (ImageView) convertView.findViewById(R.id.categoryIcon);
		product=productList.get(position);
		imgUrl=product.getBigimageurl();
		ImageLoader.getInstance().displayImage(imgUrl, pic, DisplayImageOptionsUtils.getMidImageOptions(mContext));
		TextView yintaiprice = (TextView) convertView.findViewById(R.id.yintaiprice);
		yintaiprice.setText(mContext.getString(R.string.limt_rmb)+product.yt_price);
		TextView discount = (TextView) convertView.findViewById(R.id.discount);
		// Only the opening parenthesis is added here; the rest of the text comes from the
		// limt_discount_right resource.
		discount.setText("("+product.discount+mContext.getString(R.string.limt_discount_right));
		TextView price =(TextView) convertView.findViewById(R.id.price);
        SpannableString ss = new SpannableString( mContext.getString(R.string.limt_rmb)+product.getPrice());
        // Unlike the list adapter, this span covers the whole string, prefix included.
        ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(ss);	
		return convertView;
	}
}
