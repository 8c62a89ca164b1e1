/*
 * Shows the first item of a template as a single product card. createView inflates the card and
 * builds its holder once. refreshData takes item 0's product detail and writes image, promotion
 * label, name, prices and icons into that holder, then stores the item as the click area's tag.
 * onClick reads that tag back, reports a BI event and jumps to the item's target, so clicks do
 * nothing until a bind has succeeded.
 */
package com.evtemex.template.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.bi.util.BIPageType;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.bean.TemplateProductDetail;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.span.SpanUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DLayoutProduct1Column extends BasicModelView implements
		View.OnClickListener, ITemplateControl {

	/**
	 * Views of the one inflated card. This stays null until createView runs, and refreshData does
	 * nothing while it is null.
	 */
	private ViewHolder holder;

	public DLayoutProduct1Column(Context context) {
		super(context);
	}

	public DLayoutProduct1Column(Context context,
			IImageViewOnclicKCallBack onclicKCallBack) {
		super(context, onclicKCallBack);
	}

	protected void createView() {
		super.createView();

		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.dlayout_product_1column, null, false);
		this.holder = getViewHolder(mRootView);
	}

	public void refreshData(TemplateInfo beans) {
		// Only item 0 is shown and later items are ignored. Any exception while binding is logged,
		// and the card keeps whatever it showed before.
		if ((beans != null) && (this.holder != null))
			try {
				ArrayList itemList = beans.getItemList();
				if (CListUtil.isNotEmpty(itemList)) {
					TemplateItem templateItem = (TemplateItem) ListUtils.get(
							itemList, 0);
					if ((templateItem != null)
							&& (templateItem.getExtraInfo() != null)) {
						TemplateProductDetail productdetail = templateItem
								.getExtraInfo().getProductDetail();
						if (productdetail != null)
							setViewHolderValue(this.holder, templateItem,
									productdetail);
					}
				}
			} catch (Exception e) {
				YTLog.e(e);
			}
	}

	private ViewHolder getViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.layout_clickArea = ((LinearLayout) view
				.findViewById(R.id.dlayout_1column_clickarea));
		viewHolder.iv_product = ((ImageView) view
				.findViewById(R.id.dlayout_1column_iv_product));
		viewHolder.tv_productlable = ((TextView) view
				.findViewById(R.id.dlayout_1column_promotion));
		viewHolder.tv_productname = ((TextView) view
				.findViewById(R.id.dlayout_1column_tv_productname));
		viewHolder.tv_mobileprice = ((TextView) view
				.findViewById(R.id.dlayout_1column_tv_mobileprice));
		viewHolder.layout_marketprice = ((LinearLayout) view
				.findViewById(R.id.dlayout_1column_layout_marketprice));
		viewHolder.tv_lable_marketprice = ((TextView) view
				.findViewById(R.id.dlayout_1column_lable_marketprice));
		viewHolder.tv_marketprice = ((TextView) view
				.findViewById(R.id.dlayout_1column_tv_marketprice));
		viewHolder.tv_label_mobileprice = ((TextView) view
				.findViewById(R.id.dlayout_1column_lable_mobileprice));

		setTextView(viewHolder.tv_lable_marketprice);
		setTextView(viewHolder.tv_marketprice);

		// Only the click area listens. onClick relies on the TemplateItem that setViewHolderValue
		// later stores as this view's tag.
		viewHolder.layout_clickArea.setOnClickListener(this);
		return viewHolder;
	}

	private void setViewHolderValue(ViewHolder holder, TemplateItem item,
			TemplateProductDetail productdetail) {
		loadingImg(item.getImageUrl(), holder.iv_product);

		// A blank promotion label is hidden with GONE so it takes no space.
		if (StringUtil.isBlank(productdetail.getPromotionLabel()))
			holder.tv_productlable.setVisibility(View.GONE);
		else {
			holder.tv_productlable.setVisibility(View.VISIBLE);
			holder.tv_productlable.setText(StringUtil.nullToEmpty(productdetail
					.getPromotionLabel()));
		}
		// mMiaoIcon is built only the first time a product with isMiaowGoods is bound, and it is
		// then reused. The flag is still passed to setMiaoTextValue every time.
		if ((productdetail.isMiaowGoods()) && (mMiaoIcon == null)) {
			mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
		}
		SpanUtil.setMiaoTextValue(productdetail.isMiaowGoods(),
				holder.tv_productname, productdetail.getName(), mMiaoIcon);

		// The market price row is hidden when blank or when its string equals the price string.
		// For example "99" and "99" hide it, but "99.0" and "99" are different strings and still
		// show it.
		if ((StringUtil.isBlank(productdetail.getMarketPrice()))
				|| (productdetail.getMarketPrice().equals(productdetail
						.getPrice())))
			holder.layout_marketprice.setVisibility(View.GONE);
		else {
			holder.layout_marketprice.setVisibility(View.VISIBLE);
			holder.tv_marketprice.setText(productdetail.getMarketPrice());
		}

		if ((productdetail.isExclusiveMobile()) && (mPhoneIcon == null))
			mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
		// The shown price is the product_rmb string followed by getPrice(). mPhoneIcon is built
		// lazily, the same way as mMiaoIcon.
		SpanUtil.setPhoneTextValue(productdetail.isExclusiveMobile(),
				holder.tv_mobileprice,
				mContext.getString(R.string.product_rmb)
						+ productdetail.getPrice(), mPhoneIcon);

		// The tag is set last, so a bind that throws earlier leaves the previous item as the click
		// target.
		holder.layout_clickArea.setTag(item);
	}

	private class ViewHolder {
		LinearLayout layout_clickArea;
		ImageView iv_product;
		TextView tv_productlable;
		TextView tv_productname;
		TextView tv_mobileprice;
		LinearLayout layout_marketprice;
		TextView tv_lable_marketprice;
		TextView tv_marketprice;
		TextView tv_label_mobileprice;

		private ViewHolder() {
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();

		// Before any successful bind the tag is not a TemplateItem, so the click is ignored.
		if ((tag instanceof TemplateItem)) {
			TemplateItem item = (TemplateItem) tag;
			setBI(item);
			jumpToURI(item.getToURl());
		}
	}

	/**
	 * Reports the click on the item to BI.
	 */
	private void setBI(TemplateItem beans) {
		if (beans != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String pageSequence = beans.getSequence();
			// Pipes in the sequence become commas and the page type of the hosting context is put
			// in front. For example "3|1" becomes the page type followed by ",3,1". A blank
			// sequence goes to stringFilter unchanged.
			if (!StringUtil.isBlank(pageSequence)) {
				pageSequence = pageSequence.replace("|", ",");
				pageSequence = BIPageType.getPageType(mContext.getClass()
						.getName()) + "," + pageSequence;
			}
			map.put("common_id",
					StringUtil.stringFilter(pageSequence));
			// The cast means mContext must be an Activity, or a ClassCastException is thrown here.
			EvtemexBiAgent.onEvent((Activity) mContext,
					"300001", map);
		}
	}

	@Override
	public void onTemplateToScrapHeap() {
		if (this.holder != null) {
			if (this.holder.iv_product != null) {
				// Drops the bitmap when the template is scrapped. The next refreshData loads it
				// again through loadingImg.
				this.holder.iv_product.setImageBitmap(null);
			}
		}
	}
}
