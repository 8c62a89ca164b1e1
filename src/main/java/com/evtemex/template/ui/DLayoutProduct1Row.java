/*
 * Shows a template's items as a horizontally scrolling row of product cards, one card per item.
 * createView builds the root, a HorizontalScrollView and an inner horizontal LinearLayout.
 * refreshData keeps a pool of ViewHolders: it clears them all, hides the ones beyond the item
 * count, inflates only the missing cards with white dividers, and then binds item i into holder i.
 * Each bound card stores its item as the click area's tag, and onClick uses that tag to report a
 * BI event and jump.
 */
package com.evtemex.template.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.bi.util.BIPageType;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.bean.TemplateItemExtraInfo;
import com.evtemex.template.bean.TemplateProductDetail;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.span.SpanUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DLayoutProduct1Row extends BasicModelView implements
		View.OnClickListener, ITemplateControl {
	private HorizontalScrollView scrollView;
	private LinearLayout scrollViewLayout;
	/**
	 * Holder at index i always binds item i. The pool only grows; cards that are not needed are
	 * hidden, not removed.
	 */
	private ArrayList<ViewHolder> viewHolders = new ArrayList();
	/**
	 * Computed once, on the first refresh that has items, and kept from then on.
	 */
	public int containerWidth = 0;

	private int MAXITEM = 3;
	private int itemPadding = 8;
	private int itemWidth = 0;

	public DLayoutProduct1Row(Context context) {
		super(context);
	}

	public DLayoutProduct1Row(Context context,
			IImageViewOnclicKCallBack onclicKCallBack) {
		super(context, onclicKCallBack);
	}

	/**
	 * All margins and the divide padding are zero except a bottom margin of 4.
	 */
	protected void initMargins() {
		super.initMargins();
		this.topMargin = 0;
		this.bottomMargin = 4;
		this.leftMargin = 0;
		this.rightMargin = 0;
		this.dividePadding = 0;
	}

	protected void createView() {
		super.createView();
		this.mRootView = LayoutInflater.from(this.mContext).inflate(
				R.layout.dynamiclayout_root, null, false);
		LayoutUtils.setBGColor(this.mRootView, "#F1F1F1", getDefaultWhiteBG());
		this.dlayout_root = ((LinearLayout) this.mRootView
				.findViewById(R.id.dlayout_root));
		// setPadding takes raw pixels, so this is 18 px above and below the row.
		this.dlayout_root.setPadding(0, 18, 0, 18);
		LayoutUtils.setBGColor(this.dlayout_root, "", getDefaultWhiteBG());
		this.scrollViewLayout = getHLayoutByWeight();
		this.scrollView = getScrollView();
		this.scrollView.addView(this.scrollViewLayout);
		this.dlayout_root.addView(this.scrollView);
	}

	public void refreshData(TemplateInfo beans) {
		int i;
		if (beans != null) {
			ArrayList itemList = beans.getItemList();
			if ((itemList != null) && (itemList.size() > 0)) {
				// Uses the measured width minus horizontal padding, or the screen width if the
				// view is not measured yet. With a width of 1080 and no padding, itemWidth = (1080
				// - 2*8)/3 = 354 after integer division.
				if (containerWidth < 1) {
					containerWidth = dlayout_root.getMeasuredWidth()
							- (dlayout_root.getPaddingLeft() + dlayout_root
									.getPaddingRight());
					if (containerWidth < 1) {
						containerWidth = DeviceUtils.getScreenWidth(mContext);
					}
					itemWidth = (containerWidth
							- (MAXITEM - 1) * itemPadding) / MAXITEM;
				}
				int dataSize = itemList.size();

				int lineSize = viewHolders.size();

				// Every pooled card is emptied, and cards at index >= dataSize are hidden. For
				// example, with 5 pooled cards and 3 items, cards 3 and 4 become GONE.
				clearViewHolders(dataSize);
				// Only the shortfall is inflated. Each new card gets a leading white divider, and
				// the last new card also gets a trailing one.
				if (dataSize > lineSize) {
					int addNum = dataSize - lineSize;

					for (i = 0; i < addNum; i++) {
						View subView = LayoutInflater.from(mContext).inflate(
								R.layout.dlayout_product_1row_item,
								null,
								false);
						ViewHolder viewHolder = getViewHolder(subView);
						viewHolders.add(viewHolder);
						
						scrollViewLayout.addView(getWhiteDivideView(itemPadding));
						
						scrollViewLayout.addView(subView);

						if (i == addNum - 1)
							scrollViewLayout.addView(getWhiteDivideView(itemPadding));
					}

				}


				// An item without extra info or product detail leaves its card with the empty
				// texts set by clearViewHolders.
				for (i = 0; i < dataSize; i++)
					try {
						TemplateItem templateItem = (TemplateItem)
								itemList.get(i);
						TemplateItemExtraInfo extraInfo = templateItem
								.getExtraInfo();
						if (extraInfo != null) {
							TemplateProductDetail productdetail = extraInfo
									.getProductDetail();
							if (productdetail != null) {
								ViewHolder viewHolder = viewHolders.get(i);

								setViewHolderValue(viewHolder, templateItem,
										productdetail);
							}
						}
					} catch (Exception e) {
						YTLog.e(e);
						// The first failure stops the loop, so items after it stay unbound for
						// this refresh.
						return;
					}
			}

		}
	}

	private void clearViewHolders(int skip) {
		if ((this.viewHolders != null) && (this.viewHolders.size() > 0)) {
			for (int i = 0; i < this.viewHolders.size(); i++) {
				ViewHolder viewHolder = this.viewHolders.get(i);
				viewHolder.iv_product.setImageDrawable(null);

				viewHolder.tv_productlable.setText("");

				viewHolder.tv_productname.setText("");

				viewHolder.tv_mobileprice.setText("");

				viewHolder.tv_marketprice.setText("");

				// Cards below skip are not hidden here; setViewHolderValue makes each bound card
				// visible again.
				if (i >= skip)
					viewHolder.layout_parent.setVisibility(View.GONE);
			}
		}
	}

	protected View getWhiteDivideView(int width) {
		View divideView = getDivideView(width);
		// Gives the divider a white background on top of getDivideView's width.
		divideView.setBackgroundResource(R.color.white);
		return divideView;
	}

	protected HorizontalScrollView getScrollView() {
		HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(params);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		return scrollView;
	}

	protected LinearLayout getHLayoutByWeight() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Only the left side is padded, by 18 px.
		layout.setPadding(18, 0, 0, 0);
		return layout;
	}

	private void setViewHolderValue(ViewHolder viewHolder, TemplateItem item,
			TemplateProductDetail productdetail) {
		// Shows the card again in case an earlier, shorter refresh hid it.
		viewHolder.layout_parent.setVisibility(View.VISIBLE);
		loadingImg(item.getImageUrl(), viewHolder.iv_product);

		if (StringUtil.isBlank(productdetail.getPromotionLabel())) {
			viewHolder.tv_productlable.setVisibility(View.GONE);
		} else {
			viewHolder.tv_productlable.setVisibility(View.VISIBLE);
			viewHolder.tv_productlable.setText(StringUtil.nullToEmpty(productdetail
					.getPromotionLabel()));
		}

		// The span with mMiaoIcon is used only when isMiaowGoods is set; otherwise the name is set
		// as plain text. The icon is built once on first need.
		if (productdetail.isMiaowGoods()) {
			if (mMiaoIcon == null) {
				mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
			}
			SpanUtil.setMiaoTextValue(viewHolder.tv_productname,
					productdetail.getName(), mMiaoIcon);
		} else {
			viewHolder.tv_productname.setText(productdetail.getName());
		}

		// The price is the product_rmb string followed by getPrice(). The phone span is applied
		// only for exclusive-mobile products.
		if (productdetail.isExclusiveMobile()) {
			if (mPhoneIcon == null) {
				mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
			}
			SpanUtil.setPhoneTextValue(viewHolder.tv_mobileprice,
					mContext.getString(R.string.product_rmb)
							+ productdetail.getPrice(), mPhoneIcon);
		} else {
			viewHolder.tv_mobileprice.setText(mContext
					.getString(R.string.product_rmb)
					+ productdetail.getPrice());
		}

		// The market price is set whatever its value, even when it is blank or equal to the price.
		viewHolder.tv_marketprice.setText(productdetail.getMarketPrice());

		viewHolder.layout_clickArea.setTag(item);
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();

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
			if (!StringUtil.isBlank(pageSequence)) {
				pageSequence = pageSequence.replace("|", ",");
				pageSequence = BIPageType.getPageType(mContext.getClass()
						.getName()) + "," + pageSequence;
			}
			map.put("common_id",
					StringUtil.stringFilter(pageSequence));
			EvtemexBiAgent.onEvent((Activity) mContext,
					"300001", map);
		}
	}

	private ViewHolder getViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.layout_parent = (RelativeLayout) view
				.findViewById(R.id.dlayout_1row_layout_parent);
		viewHolder.layout_clickArea = (LinearLayout) view
				.findViewById(R.id.dlayout_1row_layout);
		viewHolder.iv_product = (ImageView) view
				.findViewById(R.id.dlayout_1row_iv_product);
		// Each image view's tag is the next value of lastImgViewIndex, so pooled cards carry
		// distinct integers.
		viewHolder.iv_product.setTag(Integer.valueOf(lastImgViewIndex++));
		viewHolder.tv_productname = ((TextView) view
				.findViewById(R.id.dlayout_1row_tv_productname));
		viewHolder.tv_mobileprice = ((TextView) view
				.findViewById(R.id.dlayout_1row_tv_mobileprice));
		viewHolder.tv_marketprice = ((TextView) view
				.findViewById(R.id.dlayout_1row_tv_marketprice));
		viewHolder.tv_productlable = ((TextView) view
				.findViewById(R.id.dlayout_1row_tv_promotion));
		viewHolder.tv_label_mobileprice = ((TextView) this.mRootView
				.findViewById(R.id.dlayout_1row_lable_mobileprice));
		// The listener goes on the click area, whose tag setViewHolderValue later sets to the
		// bound item.
		viewHolder.layout_clickArea.setOnClickListener(this);

		return viewHolder;
	}

	public class ViewHolder {
		RelativeLayout layout_parent;
		LinearLayout layout_clickArea;
		ImageView iv_product;
		TextView tv_productlable;
		TextView tv_productname;
		TextView tv_mobileprice;
		TextView tv_marketprice;
		TextView tv_label_mobileprice;

		public ViewHolder() {
		}
	}

	@Override
	public void onTemplateToScrapHeap() {
		// Releases the bitmaps of every pooled card when the template is scrapped. refreshData
		// reloads them through loadingImg.
		if(CListUtil.isNotEmpty(viewHolders)) {
			int size = viewHolders.size();
			for(int i = 0 ; i < size ; i++) {
				ViewHolder vh = viewHolders.get(i);
				if(vh !=null ) {
					vh.iv_product.setImageBitmap(null);
				}
			}
		
		}
	}
}
