/*
 * Fills a product grid in which each cell shows a product image, the promotion label, the evtemex
 * price and a market price with a strikethrough span, both prices prefixed with ￥. The image is
 * loaded asynchronously through the shared ImageLoader. getView inflates a cell once and caches
 * its views in a holder kept as the cell's tag. The current holder, product and image URL sit in
 * fields that each call overwrites.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.List;

/**
 * 九宫格商品列表适配器
 */

public class NineGridProductListAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductListBean.ProductListItem> productList;
	private GridView gridView;
	private String imgUrl;
	private ProductListBean.ProductListItem product;
	private viewHolder viewholder;
	public NineGridProductListAdapter(Context mContext,
			List<ProductListBean.ProductListItem> productList,GridView gridView) {
		this.mContext = mContext;
		this.productList = productList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// The context must be an Activity because its layout inflater is used; any other
			// Context fails this cast.
			Activity context = (Activity)mContext;
			convertView = context.getLayoutInflater().inflate(R.layout.ninegridproductlist_item, parent,false);
			viewholder = new viewHolder();
			viewholder.pic = (ImageView)convertView.findViewById(R.id.gridview_img);
			viewholder.markectPrice = (TextView) convertView.findViewById(R.id.market_price);
			viewholder.evtemexPrice = (TextView) convertView.findViewById(R.id.evtemex_price);
			viewholder.tag = (TextView) convertView.findViewById(R.id.tag_text);
			convertView.setTag(viewholder);
		}else{
			viewholder = (viewHolder) convertView.getTag();
		}
		
		product = productList.get(position);
		imgUrl = product.getMidimageurl();
		// The image loads asynchronously with the mid-size display options into this cell's
		// ImageView.
		ImageLoader.getInstance().displayImage(imgUrl,viewholder.pic, DisplayImageOptionsUtils.getMidImageOptions(mContext));
		viewholder.tag.setText(product.getPromotionlabel());
		viewholder.evtemexPrice.setText("￥"+product.getEvtemexPrice());
		SpannableString ss = new SpannableString("￥" + product.getPrice());
		ss.setSpan(new StrikethroughSpan(), 0, ss.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewholder.markectPrice.setText(ss);
		// Label visibility is decided in two steps: stock status first, then a missing or empty
		// label hides it anyway. For example, an in-stock product with label "" ends up GONE, and
		// an out-of-stock product is GONE whatever its label.
		if(product.isInstock()){
			viewholder.tag.setVisibility(View.VISIBLE);
		}else{
			viewholder.tag.setVisibility(View.GONE);
		}
		if(product.getPromotionlabel() == null || product.getPromotionlabel().equals("")){
			viewholder.tag.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Holds a cell's views; it is created once per inflated cell and stored as the cell's tag.
	 */
	class viewHolder {
		private ImageView pic;
		private TextView  markectPrice = null;
		private TextView evtemexPrice = null;
		private TextView tag = null;
	}

}
