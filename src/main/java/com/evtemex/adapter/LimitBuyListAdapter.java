/*
 * Binds limited-time-sale products to list rows. chageData refills the backing list. getView
 * inflates a row or reuses a recycled one, and keeps its child views in a ViewHolder stored as the
 * row's tag. It then fills the image, the name, up to two promotion labels, a stock marker, the
 * current price and a struck-through previous price. Each row's click records an analytics event
 * when the context is a LimitBuyProdutListActivity, then opens the product detail. bargainid is
 * read when the click happens, so a value set after binding still goes into the event.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.LimitBuyProdutListActivity;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean.ProductListItem;
import com.evtemex.bean.ProductListBean.PromotionTag;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ToJumpHelper;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.span.SpanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitBuyListAdapter extends BaseAdapter {
	/**
	 * The constructor casts the given Context to Activity, so passing any other Context throws
	 * ClassCastException when the adapter is built.
	 */
	private Activity mContext = null;
	private LayoutInflater mInflater = null;
	private List<ProductListItem> mProductList = new ArrayList<ProductListItem>();
	private DisplayImageOptions mOptions = null;
	/**
	 * Both icons are created on first use and then shared by every row that needs them.
	 */
	private Drawable mMiaoIcon = null;
	private Drawable mPhoneIcon = null;
	private String bargainid = null;


	public LimitBuyListAdapter(Context ctx) {
		super();
		this.mContext = (Activity) ctx;
		this.mInflater = mContext.getLayoutInflater();
		this.mOptions = DisplayImageOptionsUtils.getSmallImageOptions(mContext);
	}

	public String getBargainid() {
		return bargainid;
	}

	public void setBargainid(String bargainid) {
		this.bargainid = bargainid;
	}

	/**
	 * A null result swaps in a new empty list. Otherwise the items are copied into the existing
	 * list, so the caller's list is not shared with the adapter. notifyDataSetChanged is not
	 * called here; the caller must call it.
	 */
	public void chageData(List<ProductListItem> result) {
		if (result == null) {
			mProductList = new ArrayList<ProductListItem>();
		} else {
			mProductList.clear();
			mProductList.addAll(result);
		}
	}

	@Override
	public int getCount() {
		return mProductList == null ? 0 : mProductList.size();
	}

	@Override
	public Object getItem(int position) {

		return mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode, so whether ids stay stable across refreshes
		// depends on how ProductListItem defines hashCode.
		return mProductList.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.limitbuyproductlist_item, parent, false);
			holder.pic = (ImageView) convertView.findViewById(R.id.clothesIcon);
			holder.name = (TextView) convertView
					.findViewById(R.id.clothesName);
			holder.tvProductStatus = (TextView) convertView
					.findViewById(R.id.product_status_tv);
			holder.tag = (TextView) convertView.findViewById(R.id.discount);
			holder.subTag = (TextView) convertView
					.findViewById(R.id.subDiscount);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.beforeprice = (TextView) convertView
					.findViewById(R.id.beforeprice);

			// Storing the holder in the tag lets recycled rows take the else branch and skip every
			// findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final ProductListItem product = mProductList.get(position);

		ImageLoader.getInstance().displayImage(product.getImageUrl(),
				holder.pic, mOptions);

		// Items flagged this way get their name drawn with the lazily created icon span; all other
		// items get plain text.
		if (product.isMiaowGoods()) {
			if (mMiaoIcon == null) {
				mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
			}
			SpanUtil.setMiaoTextValue(holder.name, product.getName(), mMiaoIcon);
		} else {
			holder.name.setText(product.getName());
		}

		// Promotion entries 0 and 1 feed the two tag views. A missing entry or a blank label
		// becomes an empty string through getDataText.
		TextViewUtils
				.setTextViewValueAndVisiable(
						holder.tag,
						getDataText(product.getPromotions(),
								0), View.INVISIBLE);
		TextViewUtils.setTextViewValueAndVisiable(holder.subTag,
				getDataText(product.getPromotions(), 1), View.INVISIBLE);
 
		// INVISIBLE rather than GONE keeps the row layout the same whether or not the out-of-stock
		// marker shows.
		holder.tvProductStatus.setVisibility(product.isInstock() ? View.INVISIBLE
				: View.VISIBLE);

		if (StringUtil.isBlank(product.getEvtemexPrice())) {
			holder.price.setVisibility(View.INVISIBLE);
		} else {
			holder.price.setVisibility(View.VISIBLE);
			// Mobile-exclusive prices use the product_rmb prefix plus the phone icon span; all
			// other prices use the seckill_rmb prefix.
			if (product.isExclusiveMobile()) {
				if (mPhoneIcon == null) {
					mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
				}
				SpanUtil.setPhoneTextValue(
						holder.price,
						mContext.getString(R.string.product_rmb)
								+ product.getEvtemexPrice(), mPhoneIcon);
			} else {
				holder.price.setText(mContext
						.getString(R.string.seckill_rmb)
						+ product.getEvtemexPrice());
			}
		}

		if (StringUtil.isBlank(product.getPrice())) {
			holder.beforeprice.setVisibility(View.INVISIBLE);
		} else {
			holder.beforeprice.setVisibility(View.VISIBLE);
			SpannableString ss = new SpannableString(
					mContext.getString(R.string.seckill_rmb)
							+ product.getPrice());
			// The span ends at length() - 1, so the last character is not struck. For a
			// 5-character string, characters 0 to 3 are struck and character 4 is not.
			ss.setSpan(new StrikethroughSpan(), 0, ss.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.beforeprice.setText(ss);
			// This runs after the text is set. When the previous price equals yt_price, the
			// previous price is hidden again.
			if(product.getPrice() != null && product.getPrice().equals(product.yt_price))
			{
				holder.beforeprice.setVisibility(View.INVISIBLE);
			}
		}
		// A new listener is attached on every bind, so a recycled row always captures the product
		// and position of its current item, not an older one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put("product_id", product.getProductCode());
				maps.put("product_sort", position + "");
				maps.put("common_id", bargainid);
				if (mContext instanceof LimitBuyProdutListActivity) {
					EvtemexBiAgent
							.onEvent((LimitBuyProdutListActivity) mContext,
									"210001", maps);
				}
				// The H5 URL is passed only when the product asks for it and the URL is non-empty;
				// otherwise null goes to toProductDetail.
				String Jump2H5URL = null;
				if (product.isJump2H5() && !StringUtil.isEmpty(product.getJump2H5URL())) {
					Jump2H5URL = product.getJump2H5URL();
				}
				ToJumpHelper.toProductDetail(mContext,
						product.getProductCode(), Jump2H5URL);

			}
		});

		return convertView;
	}

	/**
	 * Returns the label at index, or an empty string when the lookup yields null or the label is
	 * blank.
	 */
	private String getDataText(ArrayList<PromotionTag> subTagList, int index) {
		PromotionTag entity = DataConvertUtils.getListData(subTagList, index);
		return entity == null || StringUtil.isBlank(entity.getPlabel()) ? "" : entity
				.getPlabel();
	}

	private class ViewHolder {
		ImageView pic = null;
		TextView name = null;
		TextView tvProductStatus = null;
		TextView discount = null;
		TextView price = null;
		TextView beforeprice = null;
		private TextView tag = null;
		private TextView subTag = null;
	}
}
