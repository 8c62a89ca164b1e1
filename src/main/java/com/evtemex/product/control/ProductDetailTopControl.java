/*
 * Fills the top part of a product detail screen from a detail bean and a product-info object: the
 * title, prices, brand, item code, image banner, favourite icon, property label, promotions,
 * seckill and cross-border sections, and an optional mobile-only price. The host activity builds
 * it with a container that is already inflated, and it acts as the click listener for several
 * rows. refreshView blanks the text fields, fills in values, and then lets changeUIByType show
 * sections by product type. Last, it posts a delayed pass that sizes the divider and favourite box
 * to the measured title height. The promotion, tax and property helpers read mProductDetailBean,
 * so they depend on refreshView having stored it; the match and recommendation carousels are
 * filled separately and torn down with the banner in destroyView.
 */
package com.evtemex.product.control;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.ProductListActivity;
import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.product.view.viewpager.ProductBanner;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.product.bean.ProductDetailBanner;
import com.evtemex.product.bean.ProductDetailResponse;
import com.evtemex.product.bean.PromotionBean;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.autoscroll.ui.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds view references that initView looks up once; each refresh reuses them rather than
 * inflating a new header.
 */
public class ProductDetailTopControl {

	/**
	 * Host activity, used as Context, as the click listener for the favourite, return, property,
	 * notice and brand rows, as the banner's click target, and as the source of the page id for
	 * analytics.
	 */
	private ProductDetailActivity mContext;
	private LinearLayout topLinearLayout;

	private LinearLayout mLLBanner = null;
	private BannerView mBannerView = null;
	/** 大图地址 */
	private ArrayList<String> mSuperBigUrlList = null;
	private View mVLine = null;
	private LinearLayout mLLFavority = null;
	private ImageView mIVFavority = null;
	/** 标题 */
	private TextView mTVTitle = null;
	/** 尹太价格 */
	private TextView mTVPriceEvtemex = null;
	/** 市场价格 */
	private TextView mPriceMarket = null;
	/**
	 * Currency sign next to the market price; always shown or hidden together with it.
	 */
	private TextView mMarketRmb = null;
	/** 品牌 */
	private TextView mTVBrand = null;
	/** 编码 */
	private TextView mTVCode = null;
	/** 剩余数量 */
	private TextView mTVSurplusQuantity = null;
	/** 剩余时间 */
	private TextView mTVSurplusTime = null;
	private LinearLayout mLLPromotion = null;
	private View vPromotionTopLine = null;
	private View vPromotionBottomLine = null;
	private RelativeLayout mRLSeckill = null;
	private TextView mTVHaitaoLable = null;
	private TextView mTVMiaoLable = null;
	private LinearLayout mLLHaitao = null;
	private RelativeLayout mRLChoiseColorSizeQuantity = null;
	private TextView mProductPropertyLabelTv = null;
	private RelativeLayout mRLHaitaoNoticel = null;
	private LinearLayout mLLReturnSendAll = null;
	private View vReturnSendAllTopLine = null;
	private LinearLayout mLLReturnProduct = null;
	private LinearLayout mLLSendProduct = null;

	/**
	 * Taken from the bean in changeUIByType; getPromotionGroup and getPromotionChild read this
	 * field, so they need a refresh to have run first.
	 */
	private ArrayList<ProductDetailBean.Promotion> mPromotionList;
	private ProductDetailBean mProductDetailBean;
	private ProductDetailResponse.ProductInfo mProductInfo;
	/**
	 * Type codes passed to refreshView: 1 and 3 show the seckill block, 2 and 3 show the
	 * cross-border (haitao) block and label.
	 */
	public static final int PRODUCT_TYPE_COMMON_PRODUCT_DETAIL = 0;
	public static final int PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL = 1;
	public static final int PRODUCT_TYPE_HAITAO_PRODUCT_DETAIL = 2;
	public static final int PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL = 3;

	/**
	 * Handler with no message handling, used only to post the delayed line-height pass; the
	 * no-argument constructor binds it to the looper of the thread that builds this object.
	 */
	private Handler myHandler = new Handler() {

	};
	private ImageView brandLogoIv;
	private TextView mHitaoMustKonwTv;
	private RelativeLayout brandRl;

	/**
	 * initView calls methods on several found views directly, so the container must already hold
	 * every id it looks up.
	 */
	public ProductDetailTopControl(ProductDetailActivity context, LinearLayout topLinearLayout) {
		this.mContext = context;
		this.topLinearLayout = topLinearLayout;
		initView();
	}

	private TextView mSendProductTipTv;

	/**
	 * Looks up all views once, hides the promotion, seckill and haitao sections, the labels and
	 * the divider lines so nothing shows before data arrives, and routes row clicks to the
	 * activity.
	 */
	private void initView() {

		mLLBanner = (LinearLayout) topLinearLayout.findViewById(R.id.banner_ll);
		mTVTitle = (TextView) topLinearLayout.findViewById(R.id.title_tv);
		mTVPriceEvtemex = (TextView) topLinearLayout.findViewById(R.id.price_evtemex_tv);
		mPriceMarket = (TextView) topLinearLayout.findViewById(R.id.price_market_tv);
		mMarketRmb = (TextView) topLinearLayout.findViewById(R.id.market_Rmb);
		mTVBrand = (TextView) topLinearLayout.findViewById(R.id.brand_tv);
		brandLogoIv = (ImageView) topLinearLayout.findViewById(R.id.brand_logo);
		brandRl = (RelativeLayout) topLinearLayout.findViewById(R.id.brandView);
		mTVCode = (TextView) topLinearLayout.findViewById(R.id.code_tv);
		mTVSurplusQuantity = (TextView) topLinearLayout.findViewById(R.id.surplus_quantity_tv);
		mTVSurplusTime = (TextView) topLinearLayout.findViewById(R.id.surplus_time_tv);
		hitaoTaxLl = (LinearLayout) topLinearLayout.findViewById(R.id.hitaoTax);
		// promotion
		mLLPromotion = (LinearLayout) topLinearLayout.findViewById(R.id.promotion_ll);
		vPromotionTopLine = topLinearLayout.findViewById(R.id.promotion_top_line);
		vPromotionBottomLine = topLinearLayout.findViewById(R.id.promotion_bottom_line);
		mPromotionLl = (LinearLayout) topLinearLayout.findViewById(R.id.promotionList);
		vPromotionTopLine.setVisibility(View.GONE);
		vPromotionBottomLine.setVisibility(View.GONE);
		// miao
		mRLSeckill = (RelativeLayout) topLinearLayout.findViewById(R.id.seckill_rl);
		mTVHaitaoLable = (TextView) topLinearLayout.findViewById(R.id.haitao_lable_tv);
		mTVMiaoLable = (TextView) topLinearLayout.findViewById(R.id.miao_lable_tv);
		miaoAutoPickRl = (RelativeLayout) topLinearLayout.findViewById(R.id.miaoAutoView);
		miaoAutoPickTv = (TextView) topLinearLayout.findViewById(R.id.miao_auto_pick);

		// haitao
		mLLHaitao = (LinearLayout) topLinearLayout.findViewById(R.id.haitao_ll);
		mRLHaitaoNoticel = (RelativeLayout) topLinearLayout.findViewById(R.id.haitao_notice_rl);
		mHitaoMustKonwTv = (TextView) topLinearLayout.findViewById(R.id.hitaoMustKnowTv);
		mRLChoiseColorSizeQuantity = (RelativeLayout) topLinearLayout
				.findViewById(R.id.choise_color_size_quantity_rl);
		mProductPropertyLabelTv = (TextView) topLinearLayout
				.findViewById(R.id.productdetail_property_label);

		mLLReturnSendAll = (LinearLayout) topLinearLayout.findViewById(R.id.return_send_all_ll);
		vReturnSendAllTopLine = topLinearLayout.findViewById(R.id.return_send_all_top_line);
		vReturnSendAllTopLine.setVisibility(View.GONE);
		mLLReturnProduct = (LinearLayout) topLinearLayout.findViewById(R.id.return_product_ll);
		mLLSendProduct = (LinearLayout) topLinearLayout.findViewById(R.id.send_product_ll);
		mSendProductTipTv = (TextView) topLinearLayout.findViewById(R.id.sendProductTip);

		mVLine = topLinearLayout.findViewById(R.id.line_v);
		mLLFavority = (LinearLayout) topLinearLayout.findViewById(R.id.favority_ll);
		mIVFavority = (ImageView) topLinearLayout.findViewById(R.id.favority_iv);

		initRecommendproduct(topLinearLayout);

		mLLPromotion.setVisibility(View.GONE);
		mRLSeckill.setVisibility(View.GONE);
		mLLHaitao.setVisibility(View.GONE);
		mTVHaitaoLable.setVisibility(View.GONE);
		mTVMiaoLable.setVisibility(View.GONE);

		mLLFavority.setOnClickListener(mContext);
		mLLReturnProduct.setOnClickListener(mContext);
		mRLChoiseColorSizeQuantity.setOnClickListener(mContext);
		mRLHaitaoNoticel.setOnClickListener(mContext);
		brandRl.setOnClickListener(mContext);
		mPhonePriceTV = (TextView)topLinearLayout.findViewById(R.id.phonePriceTip);
		mPhonePriceDescTv = (TextView)topLinearLayout.findViewById(R.id.phonePriceDesc);
		phonePriceLl = (LinearLayout)topLinearLayout.findViewById(R.id.phonePriceView);
	}

	private RelativeLayout miaoAutoPickRl;
	private TextView miaoAutoPickTv;

	/**
	 * Order matters: mProductDetailBean is stored before refreshBannerUI, getPropertyLabel and
	 * changeUIByType, which read the field rather than the parameter. Haitao types clear the
	 * bean's miaow flag, so for them the self-pickup row is hidden and the miao label is not
	 * turned on.
	 */
	public void refreshView(ProductDetailBean productDetailBean, int mProductCurrentType, ProductDetailResponse.ProductInfo productInfo) {
		this.mProductInfo = productInfo;
		setDefaultUI();
		this.mProductDetailBean = productDetailBean;
		// 标题
		mTVTitle.setText(productDetailBean.getLongName());
		// 尹太价格
		mTVPriceEvtemex.setText(productDetailBean.getEvtemexPrice());
		// 市场价格
		mPriceMarket.setText(productDetailBean.getMarketPrice());

		// The market price and its currency sign are hidden only when the price equals the Evtemex
		// price. INVISIBLE keeps their space so the layout does not shift. A null market price is
		// always shown.
		if (productDetailBean.getMarketPrice() != null && productDetailBean.getMarketPrice().equals(productDetailBean.getEvtemexPrice())) {
			mPriceMarket.setVisibility(View.INVISIBLE);
			mMarketRmb.setVisibility(View.INVISIBLE);
		} else {
			mPriceMarket.setVisibility(View.VISIBLE);
			mMarketRmb.setVisibility(View.VISIBLE);
		}

		// Strike-through marks the market price as the old price; setFlags replaces the whole
		// paint flag set rather than adding one flag.
		mPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Brand name comes from the product-info object, not the detail bean; string concatenation
		// turns a null name into the text null.
		mTVBrand.setText(mContext.getString(R.string.detail_brand) + mProductInfo.getBrandName());
		mTVCode.setText(mContext.getString(R.string.detail_product_number) + productDetailBean.getItemCode());

		mHitaoMustKonwTv.setText(productDetailBean.getHitaoMustKnow());
		mSendProductTipTv.setText(productDetailBean.getSendTimeDesc());

		// Universal Image Loader fetches the brand logo asynchronously into the ImageView.
		ImageLoader.getInstance().displayImage(productInfo.getBrandUrl(), brandLogoIv);

		refreshBannerUI();
		// 收藏状态标识刷新
		setFavorityStatus(mProductInfo.isFavorite());
		// 请选择
		String label = mContext.getString(R.string.detail_select) + getPropertyLabel();
		mProductPropertyLabelTv.setText(StringUtil.nullToEmpty(label));

		// The return row shows only for an announcement named RMA; with no announcement, its
		// visibility stays as the layout or an earlier refresh left it.
		if (productDetailBean.getAnnountcement() != null) {
			mLLReturnProduct.setVisibility(View.VISIBLE);
			if ("RMA".equals(productDetailBean.getAnnountcement().getName())) {
				mLLReturnProduct.setVisibility(View.VISIBLE);
			} else {
				mLLReturnProduct.setVisibility(View.GONE);
			}
		}

		// For non-haitao types the send row is hidden, and if the return row is also hidden, the
		// whole return/send block and the promotion bottom line go too.
		if (mProductCurrentType == ProductDetailTopControl.PRODUCT_TYPE_HAITAO_PRODUCT_DETAIL
				|| mProductCurrentType == ProductDetailTopControl.PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL) {
			// Forces the miao branch below to its else path for haitao products.
			productDetailBean.setMiaowGoods(false);
		} else {
			mLLSendProduct.setVisibility(View.GONE);
			if (View.GONE == mLLReturnProduct.getVisibility()) {
				mLLReturnSendAll.setVisibility(View.GONE);
				vPromotionBottomLine.setVisibility(View.GONE);
			}
		}

		// 喵购是否显示自提
		if (productDetailBean.isMiaowGoods()) {
			mTVMiaoLable.setVisibility(View.VISIBLE);
			// The pickup row needs both the miaow and own-take flags; its text is the bean's miaow
			// description.
			if (productDetailBean.isOwnTake()) {
				miaoAutoPickRl.setVisibility(View.VISIBLE);
				miaoAutoPickTv.setText(productDetailBean.getMiaowDescription());
			} else {
				miaoAutoPickRl.setVisibility(View.GONE);

			}
		} else {
			miaoAutoPickRl.setVisibility(View.GONE);
		}

		// Runs after return/send visibility is settled, because changeUIByType reads
		// mLLReturnSendAll to decide whether the promotion bottom line shows.
		changeUIByType(mProductCurrentType);

		//专属手机价格
		if(productDetailBean.isExclusiveMobile())
		{
			phonePriceLl.setVisibility(View.VISIBLE);
			mPhonePriceDescTv.setText(productDetailBean.getSavingAmountDesc());
			// The icon is loaded and bounded once, then kept for later refreshes; drawables handed
			// to an Html image getter need explicit bounds to get a size.
			if(mPhoneIcon == null)
			{
				mPhoneIcon = mContext.getResources().getDrawable(R.mipmap.phone_icon_detail);
				mPhoneIcon.setBounds(0, 0, mPhoneIcon.getIntrinsicWidth(), mPhoneIcon.getIntrinsicHeight());
			}
			// The leading space adds a gap after the icon; the flag is true in this branch, so the
			// HTML path with the icon is taken.
			setPhoneTextValue(productDetailBean.isExclusiveMobile(),mPhonePriceTV," "+productDetailBean.getExclusiveMobile(),mPhoneIcon);
		}else
		{
			phonePriceLl.setVisibility(View.GONE);
		}
		// The 100 ms delay lets the title go through layout so getMeasuredHeight has a value; if
		// it is still zero, resetLineHeight changes nothing.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				resetLineHeight();
			}
		}, 100);

	}

	private LinearLayout phonePriceLl;

	private TextView mPhonePriceDescTv;
    /**
     * With the flag set, renders an img tag followed by a non-breaking space and the price; the
     * getter ignores the source string and returns the given icon. Without the flag, sets the
     * plain price. A null price becomes empty text.
     */
    public static void setPhoneTextValue(boolean phoneTipValue,TextView tv,String price,final Drawable mPhoneIcon) {

		if (price == null) {
			price = "";
		}
        if (phoneTipValue) {
            tv.setText(Html.fromHtml("<img src=\"2130903223\"/>&nbsp;" + price, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    return mPhoneIcon;
                }
            }, null));

        }else
        {
            tv.setText(price);
        }
    }

	private TextView mPhonePriceTV;
	private Drawable mPhoneIcon;

	/**
	 * Matches the divider and favourite box to the title's measured height; for example, a title
	 * measuring 120 px gives a 2 by 120 px divider and a 120 px tall, wrap-width box. Existing
	 * layout params are edited in place so their parent-specific fields stay; new params are made
	 * only when none exist.
	 */
	private void resetLineHeight() {
		int height = mTVTitle.getMeasuredHeight();
		YTLog.d("height=" + height);
		if (height > 0) {
			ViewGroup.LayoutParams line_vLp = mVLine.getLayoutParams();
			if (null != line_vLp) {
				line_vLp.height = height;
				line_vLp.width = 2;
			} else {
				line_vLp = new RelativeLayout.LayoutParams(2, height);
			}
			mVLine.setLayoutParams(line_vLp);
			ViewGroup.LayoutParams favority_llLp = mLLFavority.getLayoutParams();
			if (null != favority_llLp) {
				favority_llLp.height = height;
				favority_llLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				favority_llLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			}
			mLLFavority.setLayoutParams(favority_llLp);
		}
	}

	/**
	 * Shows the remaining-time text exactly as given; the caller does the formatting.
	 */
	public void refreshKillTime(String time) {
		mTVSurplusTime.setText(time);
	}

	/**
	 * Hides every type section, shows the promotion block when the list has items, and picks its
	 * bottom line from the return/send block's current visibility. The switch then shows the
	 * sections for the type. Example: type 3 with two promotions shows promotions, seckill, the
	 * haitao block and label, fills stock and builds tax rows.
	 */
	private void changeUIByType(int mProductCurrentType) {
		mLLPromotion.setVisibility(View.GONE);
		mRLSeckill.setVisibility(View.GONE);
		mLLHaitao.setVisibility(View.GONE);
		mTVHaitaoLable.setVisibility(View.GONE);
		// The top line of the return/send block shows only when no promotion block sits above it.
		vReturnSendAllTopLine.setVisibility(View.VISIBLE);

		mPromotionList = mProductDetailBean.getPromotionList();
		if (null != mPromotionList && mPromotionList.size() > 0) {
			mLLPromotion.setVisibility(View.VISIBLE);
			addPromotionView(mPromotionList);
			vReturnSendAllTopLine.setVisibility(View.GONE);
			if (mLLReturnSendAll.getVisibility() == View.VISIBLE) {
				vPromotionBottomLine.setVisibility(View.VISIBLE);
			} else {
				vPromotionBottomLine.setVisibility(View.GONE);
			}
		} else {
			mLLPromotion.setVisibility(View.GONE);
			vReturnSendAllTopLine.setVisibility(View.VISIBLE);
		}
		switch (mProductCurrentType) {
			// 普通商品
			case PRODUCT_TYPE_COMMON_PRODUCT_DETAIL:
				if (null != mPromotionList && mPromotionList.size() > 0) {
					mLLPromotion.setVisibility(View.VISIBLE);
					vReturnSendAllTopLine.setVisibility(View.GONE);
				}
				vPromotionTopLine.setVisibility(View.VISIBLE);

				// Stock is filled for types 0, 1 and 3; type 2 keeps the blank quantity from
				// setDefaultUI.
				mTVSurplusQuantity.setText("" + mProductDetailBean.getInStock());

				break;
			// 秒杀商品
			case PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL:
				mRLSeckill.setVisibility(View.VISIBLE);
				vPromotionTopLine.setVisibility(View.VISIBLE);
				mTVSurplusQuantity.setText("" + mProductDetailBean.getInStock());

				break;
			// 海淘商品
			case PRODUCT_TYPE_HAITAO_PRODUCT_DETAIL:
				mTVHaitaoLable.setVisibility(View.VISIBLE);
				mLLHaitao.setVisibility(View.VISIBLE);
				vPromotionTopLine.setVisibility(View.VISIBLE);
				setHitaoValue();
				break;
			// 海淘秒杀商品
			case PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL:

				mRLSeckill.setVisibility(View.VISIBLE);
				mLLHaitao.setVisibility(View.VISIBLE);
				mTVHaitaoLable.setVisibility(View.VISIBLE);
				vPromotionTopLine.setVisibility(View.VISIBLE);
				mTVSurplusQuantity.setText("" + mProductDetailBean.getInStock());
				setHitaoValue();
				break;
			// Unknown type codes keep only the promotion decision made above.
			default:
				break;
		}
	}

	/**
	 * Returns one group with the names of at most the first three promotions; for example, five
	 * promotions give a single list with names 0 to 2.
	 */
	private ArrayList<ArrayList<String>> getPromotionGroup() {
		ArrayList<ArrayList<String>> promotionBeanss = new ArrayList<>();
		ArrayList<String> promotionBeans;
		if (3 < mPromotionList.size()) {
			promotionBeans = new ArrayList<>();
			for (int i = 0; i < 3; i++) {
				promotionBeans.add(mPromotionList.get(i).getName());
			}
		} else {
			promotionBeans = new ArrayList<>();
			for (ProductDetailBean.Promotion promotion : mPromotionList) {
				promotionBeans.add(promotion.getName());
			}
		}
		promotionBeanss.add(promotionBeans);
		return promotionBeanss;
	}

	/**
	 * Clears earlier rows first, so repeated refreshes don't stack duplicates; one inflater is
	 * shared by all rows.
	 */
	private void addPromotionView(ArrayList<ProductDetailBean.Promotion> mPromotionList) {
		mPromotionLl.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < mPromotionList.size(); i++) {
			addPromotionItem(mPromotionList.get(i), inflater);
		}
	}

	private LinearLayout mPromotionLl;

	/**
	 * When CListUtil reports the descriptions empty, the bean gets a one-item list holding an
	 * empty string, so promotionItemClick can read item 0; the content text then stays as
	 * inflated.
	 */
	private void addPromotionItem(final ProductDetailBean.Promotion promotion, LayoutInflater inflater) {
		// Inflated with no parent, so the item root's XML layout params are dropped and addView
		// applies default ones.
		LinearLayout itemLl = (LinearLayout) inflater.inflate(
				R.layout.productdetail_promotion_item, null);
		TextView titleTv = (TextView) itemLl.findViewById(R.id.promotion_title_tv);
		TextView contentTv = (TextView) itemLl.findViewById(R.id.promotion_content_tv);

		titleTv.setText(promotion.getName());
		if (!CListUtil.isEmpty(promotion.getPromotionDescList())) {
			contentTv.setText(promotion.getPromotionDescList().get(0));
		}else{
			ArrayList<String > desc = new ArrayList<>();
			desc.add("");
			promotion.setPromotionDescList(desc);
		}
		itemLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promotionItemClick(promotion);
			}
		});
		mPromotionLl.addView(itemLl);
	}

	/**
	 * Only promotions flagged goto react. They log a BI event with page id, promotion name and id,
	 * then open the product list with the promotion id as search condition and a title of name
	 * plus first description; for example, name "Sale" and description " 2 for 1" give "Sale 2 for
	 * 1".
	 */
	private void promotionItemClick(ProductDetailBean.Promotion promotion) {
		if (promotion.isGoto()) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			HashMap<String, Object> biMap = new HashMap<String, Object>();
			biMap.put("common_id",mContext.getPageId());
			biMap.put("promotion_type",promotion.getName());
			biMap.put("promotion_id",promotion.getPromotionId());
			EvtemexBiAgent.onEvent(mContext,"250005",biMap);
			intent.setClass(mContext, ProductListActivity.class);
			bundle.putString("titleContent", promotion.getName()
					+ promotion.getPromotionDescList().get(0));
			bundle.putString("searchCondition",
					promotion.getPromotionId());
			bundle.putBoolean("productlist_flag", false);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	private LinearLayout hitaoTaxLl;

	/**
	 * Rebuilds one row per tax entry in the map's insertion order. Each row gets zero width and
	 * weight 1, so in a horizontal container they share the width equally; one params object
	 * serves all rows. Screens narrower than 1000 px get 12 sp text.
	 */
	private void setHitaoValue() {
		hitaoTaxLl.removeAllViews();
		LinkedHashMap<String, String> hitaoTaxMapList = mProductDetailBean.getHitaoTaxMap();
		Iterator iterator = hitaoTaxMapList.entrySet().iterator();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		boolean isSmallScreen = (DeviceUtils.getScreenWidth(mContext) < 1000) ;
		while(iterator.hasNext()) {
			Map.Entry<String,String> entry = (Map.Entry<String,String>)iterator.next();
			addTaxView(entry, params, isSmallScreen);
		}
	}

	private void addTaxView(Map.Entry<String,String> entry,LinearLayout.LayoutParams params,boolean isSmallScreen){
		LinearLayout taxlL = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.product_detail_tax, null);
		TextView taxName = (TextView) taxlL.findViewById(R.id.taxName);
		TextView taxValue = (TextView)taxlL.findViewById(R.id.taxValue);
		taxName.setText(entry.getKey());
		taxValue.setText(entry.getValue());
		if(isSmallScreen)
		{
			taxName.setTextSize(12);
			taxValue.setTextSize(12);
		}
		hitaoTaxLl.addView(taxlL, params);
	}

	/**
	 * Builds one PromotionBean per description of each promotion, copying the promotion's name, id
	 * and goto flag into it.
	 */
	private ArrayList<ArrayList<PromotionBean>> getPromotionChild() {
		ArrayList<ArrayList<PromotionBean>> arrayLists = new ArrayList<>();
		ArrayList<PromotionBean> promotionBeans = new ArrayList<>();
		PromotionBean promotionBean;
		for (ProductDetailBean.Promotion promotion : mPromotionList) {
			ArrayList<String> descList = promotion.getPromotionDescList();
			for (String desc : descList) {
				promotionBean = new PromotionBean();
				promotionBean.setTitle(promotion.getName());
				promotionBean.setTitleTip(desc);
				promotionBean.setPromotionid(promotion.getPromotionId());
				promotionBean.setIsgoto(promotion.isGoto());
				promotionBeans.add(promotionBean);
			}
			arrayLists.add(promotionBeans);
		}
		return arrayLists;
	}

	/**
	 * 返回商品属性
	 */
	private String getPropertyLabel() {
		// Joins the distinct, non-empty SKU property names in first-seen order, each followed by a
		// space; for example, colour, size, colour gives "colour size ". With no bean, no list or
		// no names, it falls back to the detail_count string.
		String label = "";
		if (null != mProductDetailBean) {
			LinkedHashSet<String> propertySet = new LinkedHashSet<String>();
			List<ProductDetailBean.SkuProperty> skuPropertsList = mProductDetailBean.getSkuPropertyList();
			if (null != skuPropertsList) {
				for (ProductDetailBean.SkuProperty skuProperty : skuPropertsList) {
					if (!StringUtil.isEmpty(skuProperty.getName())) {
						propertySet.add(StringUtil.nullToEmpty(skuProperty.getName()));
					}
				}
			}
			for (String name : propertySet) {
				label = label + name + " ";
			}
		}
		if (StringUtil.isEmpty(label)) {
			label = mContext.getString(R.string.detail_count);
		}
		return label;
	}

	/**
	 * Blanks the text fields, including stock and remaining time, which are refilled only for some
	 * types or through refreshKillTime; visibility is left alone.
	 */
	private void setDefaultUI() {
		mTVTitle.setText("");
		mTVPriceEvtemex.setText("");
		mPriceMarket.setText("");
		mPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mTVBrand.setText("");
		mTVCode.setText("");
		mTVSurplusQuantity.setText("");
		mTVSurplusTime.setText("");

	}

	/**
	 * 设置收藏按钮状态
	 * 
	 * @param isFavority 是否收藏
	 */
	public void setFavorityStatus(boolean isFavority) {
		// Only swaps the icon; no favourite state is stored here.
		mIVFavority.setImageResource(isFavority ? R.mipmap.favority_selected_productdetail : R.mipmap.favority_normal_productdetail);
	}

	/**
	 * Turns the large-image URLs into banners indexed by position and shows them at half the
	 * screen height. The BannerView is built once and reused; its root view is removed from the
	 * container and added again on each refresh. A null URL list leaves the earlier banner
	 * untouched.
	 */
	private void refreshBannerUI() {
		mSuperBigUrlList = mProductDetailBean.getSuperLargeImgList();
		if (mSuperBigUrlList != null) {
			ArrayList<ProductDetailBanner> banners = new ArrayList<>();

			for (int i = 0; i < mSuperBigUrlList.size(); i++) {
				ProductDetailBanner banner = new ProductDetailBanner();
				banner.setImgUrl(mSuperBigUrlList.get(i));
				banner.setIndex(i);
				banners.add(banner);
			}
			int bannerHeight = DeviceUtils.getScreenHeight(mContext) / 2;

			if (mBannerView == null) {
				mBannerView = new BannerView(mContext, R.mipmap.bigs,
						CALLBACK_CLICK_BANNER, mContext,
						R.drawable.sel_productdetail_banner_dot, true);
				mBannerView.setBannerViewHeight(bannerHeight);
			}

			mBannerView.refreshBanner(banners);

			if (mLLBanner.getChildCount() > 0) {
				mLLBanner.removeAllViews();
			}
			ViewGroup.LayoutParams lps = mLLBanner.getLayoutParams();
			lps.height = bannerHeight;
			mLLBanner.setLayoutParams(lps);
			mLLBanner.addView(mBannerView.getRootView());

		}
	}

	private static final int CALLBACK_CLICK_BANNER = 423423423;
	public static final int CODE_CALLBACK_PRODUCTITEM = 0x3001;



	// 用传入的搭配精选列表刷新UI
	ProductBanner matchProductPB;
	/**
	 * Each parent is shown once its list arrives; the inner layout receives the ProductBanner
	 * view.
	 */
	private LinearLayout layout_matchproduct_parent = null;
	private LinearLayout layout_matchproduct = null;
	private LinearLayout layout_recommendproduct_parent = null;
	private LinearLayout layout_recommendproduct = null;

	/**
	 * Only caches the four carousel containers; no carousel exists until a refresh brings data.
	 */
	private void initRecommendproduct(LinearLayout topLinearLayout) {
		layout_matchproduct_parent = (LinearLayout) topLinearLayout
				.findViewById(R.id.layout_matchproduct_parent);
		layout_matchproduct = (LinearLayout) topLinearLayout
				.findViewById(R.id.layout_matchproduct);
		layout_recommendproduct_parent = (LinearLayout) topLinearLayout
				.findViewById(R.id.layout_recommendproduct_parent);
		layout_recommendproduct = (LinearLayout) topLinearLayout
				.findViewById(R.id.layout_recommendproduct);
	}

	/**
	 * An empty list changes nothing, so an earlier carousel stays visible. The ProductBanner is
	 * created and attached once at full width and only refreshed after that; the subtitle is
	 * applied only at creation.
	 */
	public void refreshMatchProduct(ArrayList list, String subTitle) {
		if(CListUtil.isNotEmpty(list)){
			layout_matchproduct_parent.setVisibility(View.VISIBLE);
			if(matchProductPB == null)
			{
				matchProductPB = new ProductBanner(mContext, R.drawable.sel_homebanner_dot,3,1);
				matchProductPB.setTitle("搭配精选",subTitle);
				LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layout_matchproduct.addView(matchProductPB.getView(),lp);
			}

			//设置数据
			matchProductPB.refresh(list);
		}
	}
	// 用传入的为你推荐列表刷新UI

	ProductBanner recommendProductPB;

	/**
	 * Same pattern as refreshMatchProduct, with no subtitle and a different last constructor
	 * argument.
	 */
	public void refreshRecommendProduct(ArrayList list) {
		if(CListUtil.isNotEmpty(list)){
			layout_recommendproduct_parent.setVisibility(View.VISIBLE);
			if(recommendProductPB == null)
			{
				recommendProductPB = new ProductBanner(mContext, R.drawable.sel_homebanner_dot,3,2);
				recommendProductPB.setTitle("为你推荐",null);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layout_recommendproduct.addView(recommendProductPB.getView(),lp);
			}
			//设置数据
			recommendProductPB.refresh(list);

		}
	}

	/**
	 * Hides both carousel sections, disposes the carousels and the banner, and nulls the banner
	 * field so a later refreshBannerUI builds a new one. Any exception is logged and swallowed,
	 * which skips the remaining steps.
	 */
	public void destroyView() {
		try {
			layout_matchproduct_parent.setVisibility(View.GONE);
			layout_matchproduct.removeAllViews();
			layout_recommendproduct_parent.setVisibility(View.GONE);
			layout_matchproduct.removeAllViews();

			if(matchProductPB != null)
			{
				matchProductPB.dispose();
			}
			if(recommendProductPB != null)
			{
				recommendProductPB.dispose();
			}
			if (mLLBanner != null) {
				mLLBanner.removeAllViews();
			}

			if (mBannerView != null) {
				mBannerView.dispose();
				mBannerView = null;
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
	}
}
