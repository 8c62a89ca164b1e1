/*
 * Shows a full-screen, bottom-anchored popup where the user picks a product variant, sets a
 * quantity, and then adds it to the cart or buys it at once. Each variant is one
 * ProductDetailBean; its first SKU property is treated as the color and its second as the size.
 * The host calls makePopupWindow first, because that is where every view field is created. It then
 * calls setClickFrom and updatePopData; initSku groups the sibling beans into color entries with
 * size lists and binds the two grids. Clicks in the grids update the shared selection fields
 * (mColorText, mSizeText, mProductId) and swap the current bean. addShopcart and nowBuy validate
 * those fields and mProductNum before calling ShopcartHelper or BuyHelper.
 */
package com.evtemex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.BaseActivity.DialogCallBack;
import com.evtemex.LoginActivity;
import com.evtemex.R;
import com.evtemex.ShopcartActivity;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.bean.ProductDetailBean.Color;
import com.evtemex.bean.ProductDetailBean.Size;
import com.evtemex.bean.ProductDetailBean.SkuProperty;
import com.evtemex.bean.EvtemexProduct2;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.dealcenter.bean.BuyHelper;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.product.ShopItemAdapter;
import com.evtemex.product.bean.ColorBean;
import com.evtemex.product.bean.ViewLevel;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.LowApiUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.view.LongClickButton.LongClickRepeatListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页面，点击“选择规格”按钮时，弹出的选择产品规格popupwindow
 * （应用场景：产品详情页、商品列表页）
 */
public class ShopPopupWindow implements OnClickListener {

	/**
	 * Click-source values stored through setClickFrom; changeUIByType compares mClickFrom against
	 * them to decide which action buttons show and what they say.
	 */
	public static int FROM_CLICK_CHOICE_CLOLORS_SIZES = 0;
	public static int FROM_CLICK_ADD_SHOPCART = 1;
	public static int FROM_CLICK_NOW_BUY = 2;

	private PopupWindow mPopupWindow = null;

	/**
	 * Product type codes used by this class: 1 and 3 lock the quantity buttons and make the
	 * now-buy button follow kill_leftSec; 1, 2 and 3 hide add-to-cart when the popup is opened
	 * from the spec chooser.
	 */
	private int mProductCurrentType = 0;// 记录产品类型

	private ScrollView mScrollView = null;
	private RelativeLayout content_rl = null;
	private View top_empty_v = null;

	private ImageView mIVClose = null;
	private ImageView mIVImg = null;
	private TextView mTVTitle = null;
	private TextView mTVPrice = null;
	private LinearLayout mLLChoiceSizeColor = null;
	private TextView mTVPopChoiceSize = null;// 选择“规格”
	private TextView mTVPopChoiceColor = null;// 选择“颜色”
	private LinearLayout mLLColor = null;
	private GridView mGVColor = null;
	private LinearLayout mLLSize = null;
	private GridView mGVSize = null;
	private ImageView mIVQuantityLine = null;
	private LongClickButton mIVPopQuantityReduction = null;// 减少数量
	private TextView mTVPopQuantityValue = null;
	private LongClickButton mIVPopQuantityPlus = null;// 添加数量
	private LinearLayout mLLShopcar = null;
	private TextView mTVShopCartQuantity = null; // 购物车数量
	private TextView mTVAddShopcart = null;// 添加购物车
	private TextView mTVNowBuy = null;// 立即购买

	private View mLLDialog = null;
	private ImageView mIVLoadingAnimation = null;// 加载动画
	private AnimationDrawable mADLoading = null;

	/**
	 * Quantity being bought. The public updatePopData resets it to 1, and updateProductNum keeps
	 * it between 0 and 99.
	 */
	private int mProductNum = 0;// 产品购买数量

	private String mColorText = null;// 保存颜色值
	private String mColorTextName = null;// 保存颜色名
	private String mColorName = null;// 保存颜色属性名
	/**
	 * Holds the selected size value. initSku overwrites it when a second property exists, the size
	 * grid overwrites it on click, and a color with no sizes sets it to "".
	 */
	private String mSizeText = "-1";// 保存尺码值
	private String mSizeTextName = null;// 保存尺码名
	private String mSizeName = null;// 保存尺码属性名

	private List<ProductDetailBean> mProductDetailBeans = null;// 产品详情
	private ProductDetailBean mProductDetailBean = null;// 产品详情
	/**
	 * One of the FROM_CLICK_* values. It is read only by changeUIByType, which runs inside the
	 * public updatePopData.
	 */
	private int mClickFrom = 0;// 来自“选择规格”点击方式；“添加购物车”点击方式；“立即购买”点击方式

	/**
	 * Passed to BuyHelper. When it is non-blank, getBIPageId prefers it over mProductId.
	 */
	private String mKillId = null;// 秒杀品id
	/**
	 * Item code of the selected size. showSizes highlights the grid cell whose item code matches
	 * this value, and color and size clicks rewrite it.
	 */
	private String mProductId = null;// 大sku

	private ShopItemAdapter mColorsAdapter = null;
	private ShopItemAdapter mSizesAdapter = null;

	private String flagColor = "";

	/**
	 * Working SKU property that several methods reassign. Its value before showColors decides
	 * which branch builds the color adapter, so callers set it to the color property first.
	 */
	private SkuProperty skuProperty;
	private List<SkuProperty> mSkuPropertyList;
	private String firstpropertyname;

	/**
	 * Becomes true once a second property or a color with sizes is seen. When true, addShopcart
	 * and nowBuy refuse to proceed while mSizeText is blank.
	 */
	private boolean isHaveSize = false;

	@SuppressWarnings("rawtypes")
	private ArrayList<Size> mSizeList;
	@SuppressWarnings("rawtypes")
	private ArrayList<Size> mSizeList1;
	private ArrayList<Color> mColorList;

	private DisplayImageOptions mDisplayImageOptions = null;
	/**
	 * Cache of sibling beans grouped by color. null means initColorAndSize rebuilds it, so the
	 * public updatePopData clears it for each product.
	 */
	private ArrayList<ColorBean> mColorBeanList = null;

	@SuppressWarnings("unused")
	private String userId;
	/**
	 * Seconds left in a flash sale. For type 1, showColors binds the color grid only while this is
	 * at least 1.
	 */
	private int kill_leftSec;
	private BaseActivity mActivity;
	private View loaddingLayout = null;
	private int location;

	private Bundle mExtras;

	public ShopPopupWindow(BaseActivity context) {
		mActivity = context;
	}

	/**
	 * Returns the popup unchanged if it is already showing. Otherwise it inflates a new view tree,
	 * which replaces every view field, so updatePopData must be called again afterwards to fill
	 * it.
	 */
	public PopupWindow makePopupWindow(Context cx, View parent) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			return mPopupWindow;
		}
		mPopupWindow = new PopupWindow(getFillView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

		// A non-null background, together with the outside-touchable and focusable settings below,
		// lets touches outside the popup and the back key dismiss it.
		Drawable transDrawable = mActivity.getResources().getDrawable(R.color.transparent);
		mPopupWindow.setBackgroundDrawable(transDrawable);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Lets the popup show without interacting with the soft keyboard, since it has no text
		// input.
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// The popup is match_parent in both directions and sits at the bottom. top_empty_v fills
		// the space above the content, and a tap there closes the popup.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();
		return mPopupWindow;
	}

	/**
	 * 填充布局
	 * 
	 * @return
	 */
	private View getFillView() {
		// Inflates the popup layout, looks up every view, and wires the click, long-press and text
		// listeners; it keeps no product data.
		LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		View contentView = layoutInflater.inflate(R.layout.shop_pop_activity, null);
		loaddingLayout = contentView.findViewById(R.id.load_layout);
		LowApiUtil.setAlpha(loaddingLayout, 0.5f);
		// Setting a listener makes the half-transparent overlay clickable, so it absorbs taps
		// while visible. onClick has no case for its id, so those taps do nothing.
		loaddingLayout.setOnClickListener(this);
		content_rl = (RelativeLayout) contentView.findViewById(R.id.content_rl);
		showLoaddingView(false);

		top_empty_v = contentView.findViewById(R.id.top_empty_v);
		top_empty_v.setOnClickListener(this);

		mIVClose = (ImageView) contentView.findViewById(R.id.pop_close_iv);
		mIVImg = (ImageView) contentView.findViewById(R.id.pop_img_iv);
		mTVTitle = (TextView) contentView.findViewById(R.id.pop_title_tv);
		mTVPrice = (TextView) contentView.findViewById(R.id.pop_price_tv);
		mLLChoiceSizeColor = (LinearLayout) contentView.findViewById(R.id.choice_size_color_ll);
		mTVPopChoiceSize = (TextView) contentView.findViewById(R.id.pop_choice_size_tv);
		mLLColor = (LinearLayout) contentView.findViewById(R.id.color_ll);
		mGVColor = (GridView) contentView.findViewById(R.id.pop_color_gv);
		mLLSize = (LinearLayout) contentView.findViewById(R.id.size_ll);
		mGVSize = (GridView) contentView.findViewById(R.id.pop_size_gv);

		// 加上了选择大小规格和颜色规格的标题
		product_color_title = (TextView) contentView.findViewById(R.id.product_color_title);
		product_size_title = (TextView) contentView.findViewById(R.id.product_size_title);

		mScrollView = (ScrollView) contentView.findViewById(R.id.pop_center_scrollview);

		mLLDialog = contentView.findViewById(R.id.pop_center_dialog);

		mIVLoadingAnimation = (ImageView) contentView.findViewById(R.id.animimage);
		// The layout must give this ImageView an AnimationDrawable, or the cast throws
		// ClassCastException.
		mADLoading = (AnimationDrawable) mIVLoadingAnimation.getDrawable();

		mIVQuantityLine = (ImageView) contentView.findViewById(R.id.quantity_line_iv);
		mIVPopQuantityReduction = (LongClickButton) contentView.findViewById(R.id.pop_quantity_reduction_iv);
		mTVPopQuantityValue = (TextView) contentView.findViewById(R.id.pop_quantity_value_tv);
		mIVPopQuantityPlus = (LongClickButton) contentView.findViewById(R.id.pop_quantity_plus_iv);
		mIVPopQuantityReduction.setOnClickListener(this);
		mIVPopQuantityPlus.setOnClickListener(this);

		// 设置改变数量的连续响应事件
		mIVPopQuantityReduction.setLongClickRepeatListener(new LongClickRepeatListener() {
			@Override
			public void repeatAction() {
				mProductNum--;
				updateProductNum();
			}
		}, 50);

		mIVPopQuantityPlus.setLongClickRepeatListener(new LongClickRepeatListener() {
			@Override
			public void repeatAction() {
				mProductNum++;
				updateProductNum();
			}
		}, 50);

		mLLShopcar = (LinearLayout) contentView.findViewById(R.id.shopcar_ll);
		mTVShopCartQuantity = (TextView) contentView.findViewById(R.id.shop_cart_quantity);
		mTVAddShopcart = (TextView) contentView.findViewById(R.id.add_shopcart_tv);
		mTVNowBuy = (TextView) contentView.findViewById(R.id.now_buy_tv);
		mLLShopcar.setOnClickListener(this);
		mTVAddShopcart.setOnClickListener(this);
		mTVNowBuy.setOnClickListener(this);
		mIVClose.setOnClickListener(this);

		// These confirm labels are only defaults; changeUIByType may replace them when
		// updatePopData runs.
		mTVAddShopcart.setText(R.string.productdetail_popup_addconfrim);// 设置确认文字
		mTVNowBuy.setText(R.string.productdetail_popup_buyconfrim);

		// Logs an analytics event on every change to the quantity text, including the setText
		// calls made by updatePopData and updateProductNum.
		mTVPopQuantityValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				MobclickAgent.onEvent(mActivity, "20028");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		return contentView;
	}

	/**
	 * 设置初始数据
	 * 
	 * @param productDetailBean
	 *            产品详细信息
	 * @param productType
	 *            产品类型
	 * @param extras
	 * @param killId
	 *            秒杀品id
	 * @param productId 大sku
	 */
	@SuppressWarnings("boxing")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updatePopData(ProductDetailBean productDetailBean, ArrayList<ProductDetailBean> productDetailBeans,
			int productType, Bundle extras, String killId, String productId, String userid) {
		// The views come from makePopupWindow, so it must run before this. The order here matters:
		// image options are built before loadProductImage uses them, and changeUIByType reads the
		// mClickFrom that setClickFrom stored earlier.
		this.mProductDetailBean = productDetailBean;
		this.mProductDetailBeans = productDetailBeans;
		mKillId = killId;
		mProductId = productId;
		userId = userid;
		mProductCurrentType = productType;
		mExtras = extras;
		mProductNum = 1;// 初始化购买商数量是一
		mTVPopQuantityValue.setText("" + mProductNum);
		this.initImageLoaderOptions();
		changeUIByType();
		mTVTitle.setText(mProductDetailBean.getName());
		mTVPrice.setText("￥" + mProductDetailBean.getEvtemexPrice());
		refreshShopcarNumber();// 加载购物车基本信息
		final ArrayList<String> strings = mProductDetailBean.getLargeImgList();
		if (strings != null && strings.size() > 0) {
			loadProductImage(mIVImg, strings.get(0));
		}

		// Types 1 and 3 keep the quantity fixed at the 1 set above by disabling both stepper
		// buttons and showing their disabled icons.
		if (1 == mProductCurrentType || 3 == mProductCurrentType) {
			mIVPopQuantityReduction.setEnabled(false);
			mIVPopQuantityPlus.setEnabled(false);
			mIVPopQuantityReduction.setImageDrawable(mActivity.getResources().getDrawable(
					R.mipmap.reduction_icon_unenable));
			mIVPopQuantityPlus.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.plus_icon_unensble));
		} else {
			mIVPopQuantityReduction.setEnabled(true);
			mIVPopQuantityPlus.setEnabled(true);
			mIVPopQuantityReduction.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_reduction));
			mIVPopQuantityPlus.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_plus));
		}
		mColorBeanList = null;
		// Index 0 is the fallback color position initSku uses when mColorText matches no grouped
		// color.
		initSku(productDetailBean, 0);
		// Passing false means this is the first load. The private overload then sets the buy
		// buttons from stock and resets skuProperty to the color property.
		updatePopData(productDetailBean, false);
	}

	/**
	 * 加载购物车基本信息
	 */
	public void refreshShopcarNumber() {
		/** 购物车数量 */
		int shopnum = ShopcartHelper.getShopQuantity(mActivity);
		// The badge shows the count for 1 to 99 and "..." above 99 (for example 120 gives "...");
		// for zero or negative it is hidden. The null check covers calls made before the views
		// exist.
		if (mTVShopCartQuantity != null) {
			if (shopnum > 0 && shopnum <= 99) {
				mTVShopCartQuantity.setText("" + shopnum);
				mTVShopCartQuantity.setVisibility(View.VISIBLE);
			} else if (99 < shopnum) {
				mTVShopCartQuantity.setText("...");
				mTVShopCartQuantity.setVisibility(View.VISIBLE);
			} else {
				mTVShopCartQuantity.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 加载数据
	@SuppressWarnings("boxing")
	private void updatePopData(ProductDetailBean productDetailBean, boolean isRefresh) {
		if (isRefresh && mActivity instanceof ProductDetailActivity) {

		}
		// A null bean changes nothing. Otherwise it becomes the current bean, and the stock check,
		// title, price and skuProperty all follow it.
		if (productDetailBean != null) {
			mProductDetailBean = productDetailBean;
			resumeBuyStatus(productDetailBean);// 获取库存信息
			if (mProductDetailBean != null) {
				mTVTitle.setText(StringUtil.nullToEmpty(mProductDetailBean.getName()));
				mTVPrice.setText("￥" + StringUtil.nullToEmpty(mProductDetailBean.getEvtemexPrice()));
			}
			// Resets skuProperty to the first (color) property so the next showColors call sees
			// the color's image URL.
			if (productDetailBean.getSkuPropertyList() != null && productDetailBean.getSkuPropertyList().size() > 0) {
				skuProperty = productDetailBean.getSkuPropertyList().get(0);
			}
		}
	}

	/**
	 * 
	 * @param productDetailBean
	 * @param index
	 */
	@SuppressWarnings({ "rawtypes", "boxing" })
	private void initSku(ProductDetailBean productDetailBean, int index) {
		// Reads the product's own property list to fill the selection chip and grid titles, then
		// binds the grids from the grouped sibling beans.
		mSkuPropertyList = productDetailBean.getSkuPropertyList();
		// With no properties, the whole selection area and divider are hidden and only quantity
		// and buttons remain.
		if (mSkuPropertyList == null || mSkuPropertyList.size() == 0) {
			mLLColor.setVisibility(View.GONE);
			mLLSize.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			mLLChoiceSizeColor.setVisibility(View.INVISIBLE);
			mIVQuantityLine.setVisibility(View.GONE);
		} else {
			mScrollView.setVisibility(View.VISIBLE);
			mLLChoiceSizeColor.setVisibility(View.VISIBLE);
			mIVQuantityLine.setVisibility(View.VISIBLE);
			// Index 0 fills the color fields and every later index fills the size fields, so the
			// last property wins. For example [("Color","Red"),("Size","M")] sets the chip to
			// "Red:M".
			for (int i = 0; i < mSkuPropertyList.size(); i++) {// 拿到sku中选择的要显示title到button里面去
				skuProperty = mSkuPropertyList.get(i);
				// Stamps the product's stock onto each property object.
				skuProperty.setLeftcount(productDetailBean.getInStock());
				if (i == 0) {
					mGVColor.setVisibility(View.VISIBLE);
					mColorText = skuProperty.getValue();
					mColorTextName = skuProperty.getName();
					mColorName = skuProperty.getName();
					product_color_title.setText(skuProperty.getName());
					if (!StringUtil.isBlank(mColorText)) {
						mTVPopChoiceSize.setText(mColorText);
					}
				} else {
					isHaveSize = true;
					product_size_title.setText(skuProperty.getName());
					mSizeText = skuProperty.getValue();
					mSizeTextName = skuProperty.getName();
					mSizeName = skuProperty.getName();
					if (!StringUtil.isBlank(mColorText) && !StringUtil.isBlank(mSizeText)) {
						mTVPopChoiceSize.setText(mColorText + ":" + mSizeText);
					}
				}
			}
			// Must run before the branches below, because they index into mColorBeanList.
			initColorAndSize();
			// With one property only the color grid is bound, and the size section is hidden.
			if (mSkuPropertyList.size() == 1) {
				skuProperty = mSkuPropertyList.get(0);
				showColors();// 展示 / 颜色
				mLLSize.setVisibility(View.GONE);
			}
			// Finds the grouped color whose value equals mColorText and shows its sizes. If none
			// matches, it uses the index argument, which the public caller passes as 0. Lists with
			// three or more properties match neither branch, so no adapter is set here.
			if (mSkuPropertyList.size() == 2) {
				int tempIndex = index;
				if (!StringUtil.isBlank(mColorText)) {
					for (int i = 0; i < mColorBeanList.size(); i++) {
						if (mColorText.equals(mColorBeanList.get(i).getValue())) {
							tempIndex = i;
							break;
						}
					}
				}
				// skuProperty is switched to the color property before showColors and to the size
				// property before showSizes, because each one reads it.
				skuProperty = mSkuPropertyList.get(0);
				mSizeList = mColorBeanList.get(tempIndex).getSizeList();
				showColors();// 展示 / 颜色
				skuProperty = mSkuPropertyList.get(1);
				showSizes();// 展示 / 尺码

			}
		}
	}

	/**
	 * 设置点击方式，弹出时，展现效果不同。
	 * 
	 * 点击方式为，点击“选择规格”按钮，点击“添加购物车”按钮，点击“立即购买”按钮
	 */
	public void setClickFrom(int clickFrom) {
		// Takes effect only on the next updatePopData call, since that is the only place
		// changeUIByType runs.
		this.mClickFrom = clickFrom;
	}

	/**
	 * 更新剩余时间，在秒杀时，继续购买按钮使用
	 * 
	 * @param kill_leftSec
	 */
	@SuppressWarnings("deprecation")
	public void updateintKillLeftSec(int kill_leftSec) {
		// Stores the remaining seconds for showColors. For types 1 and 3 it enables the now-buy
		// button only while time remains; for example 0 turns it grey and disabled.
		// resumeBuyStatus also sets this button, so whichever runs last decides its state.
		this.kill_leftSec = kill_leftSec;
		if (1 == mProductCurrentType || 3 == mProductCurrentType) {
			if (kill_leftSec <= 0) {
				mTVNowBuy.setEnabled(false);
				mTVNowBuy.setBackgroundColor(mActivity.getResources().getColor(R.color.color_B5B5B5));
			} else {
				mTVNowBuy.setEnabled(true);
				mTVNowBuy.setBackgroundColor(mActivity.getResources().getColor(R.color.color_e5004f));
			}
		}
	}

	/**
	 * 判断是否正在显示
	 */
	public boolean isShowing() {
		// Returns false before makePopupWindow has ever run.
		return mPopupWindow != null ? mPopupWindow.isShowing() : false;
	}

	/**
	 * 取消
	 */
	public void dismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intentShopcart;
		HashMap<String, Object> biMap;
		// Dispatches by view id. Ids with no case, such as the loading overlay's, fall through to
		// default and are ignored.
		switch (v.getId()) {
		case R.id.top_empty_v:// 取消
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		// The quantity is stepped first, and updateProductNum then clamps it or rolls it back.
		case R.id.pop_quantity_reduction_iv:// 减少数量
			mProductNum--;
			updateProductNum();
			break;
		case R.id.pop_quantity_plus_iv:// 添加数量
			mProductNum++;
			updateProductNum();
			break;
		case R.id.shopcar_ll:// 跳到购物车
		{
			// The source page id is added only when the host is a ProductDetailActivity that is
			// not finishing.
			biMap = new HashMap<String, Object>();
			if (mActivity != null && mActivity instanceof ProductDetailActivity && !mActivity.isFinishing()) {
				biMap.put("common_id", ((ProductDetailActivity)mActivity).getPageId());//来源id
			}
			EvtemexBiAgent.onEvent(mActivity, "250014", biMap);

			// Opens the cart screen with the cart URL from ShopcartHelper; the popup itself stays
			// open.
			intentShopcart = new Intent(mActivity, ShopcartActivity.class);
			intentShopcart.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, ShopcartHelper.getShopcartUrl());
			mActivity.startActivity(intentShopcart);
			break;
		}
		case R.id.add_shopcart_tv:// 添加购物车
			addShopcart();
			break;
		case R.id.now_buy_tv:// 立即购买
			nowBuy();
			break;
		case R.id.pop_close_iv:// x
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加购物车
	 */
	private void addShopcart() {
		// Checks run in order: a null bean does nothing; stock at or below 0 shows the sold-out
		// alert; a quantity of 0 asks for a count; a required but blank size shows a toast. Only
		// after all of these pass is the request sent.
		if (mProductDetailBean != null)
			if (mProductDetailBean.getInStock() <= 0) {
				mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip),
						mActivity.getString(R.string.detail_product_sell_out),
						mActivity.getString(R.string.ditail_sure), new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
			} else if (mProductNum == 0) {
				mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip),
						mActivity.getString(R.string.detail_input_buy_count),
						mActivity.getString(R.string.ditail_sure), new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
			} else if ((isHaveSize && StringUtil.isBlank(mSizeText))) {
				Toast.makeText(mActivity, R.string.detail_select_product_size, Toast.LENGTH_LONG).show();

			} else {
				// The loading overlay is shown before ShopcartHelper gets the request and the
				// activity's basicHandler; nothing in this class hides it again.
				showLoaddingView(true);
				ShopcartHelper.addShopcart(mProductDetailBean.getItemCode(), mProductNum, mActivity, mActivity.basicHandler);
				MobclickAgent.onEvent(mActivity, "20031");
				HashMap<String, Object> maps = new HashMap<String, Object>();
				ArrayList<EvtemexProduct2> product = new ArrayList<EvtemexProduct2>();
				EvtemexProduct2 yp = new EvtemexProduct2();
				yp.product_id = mProductDetailBean.getItemCode();
				yp.product_number = "" + mProductNum;
				yp.product_price = mProductDetailBean.getEvtemexPrice();
				yp.product_size = mSizeText;
				yp.product_color = mColorText;
				product.add(yp);
				// The analytics map carries the item code, the quantity as a string, and the page
				// id from getBIPageId.
				maps.put("product_id", mProductDetailBean.getItemCode());
				maps.put("product_number", "" + mProductNum);
				maps.put("common_id", getBIPageId());
				EvtemexBiAgent.onEvent(mActivity, "250016", maps);

				CommonSettingUitl.onAddCar(mActivity, mProductNum, mProductDetailBean);
			}
	}

	/**
	 * 立即购买
	 */
	public void nowBuy() {
		Intent intent = new Intent();
		// Uses the same validation order as addShopcart, then requires a logged-in user before
		// buying.
		if (mProductDetailBean != null)
			if (mProductDetailBean.getInStock() <= 0) {
				mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip),
						mActivity.getString(R.string.detail_product_sell_out),
						mActivity.getString(R.string.ditail_sure), new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
			} else if (mProductNum == 0) {
				mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip),
						mActivity.getString(R.string.detail_input_buy_count),
						mActivity.getString(R.string.ditail_sure), new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
			} else if ((isHaveSize && StringUtil.isBlank(mSizeText))) {
				Toast.makeText(mActivity, R.string.detail_select_product_size, Toast.LENGTH_LONG).show();
			} else {
				// The user id is re-read from shared preferences on every tap. An empty id sends
				// the user to LoginActivity with request code 1111 and leaves the popup open.
				mActivity.userid = BaseActivity.pref.getString(Constant.USER_USERID, "");
				if ("".equals(mActivity.userid)) {
					Intent intentBuy = new Intent(mActivity, LoginActivity.class);
					intentBuy.putExtra("isShould", true);
					intentBuy.putExtra("istoppage", false);
					mActivity.startActivityForResult(intentBuy, 1111);
				} else {
					MobclickAgent.onEvent(mActivity, "20030");
					HashMap<String, Object> maps = new HashMap<String, Object>();
					ArrayList<EvtemexProduct2> product = new ArrayList<EvtemexProduct2>();
					EvtemexProduct2 yp = new EvtemexProduct2();
					yp.product_id = mProductDetailBean.getItemCode();
					yp.product_number = "" + mProductNum;
					yp.product_price = mProductDetailBean.getEvtemexPrice();
					yp.product_size = mSizeText;
					yp.product_color = mColorText;
					product.add(yp);
					maps.put("product_id", mProductDetailBean.getItemCode());
					maps.put("product_number", "" + mProductNum);
					maps.put("common_id",getBIPageId());
					EvtemexBiAgent.onEvent(mActivity, "250015", maps);

					// Passes the kill id and product type so BuyHelper can tell a flash-sale
					// purchase from a normal one. The popup closes only on this path.
					BuyHelper.immediatelyBuy(mProductDetailBean.getItemCode(), "" + mProductNum, mKillId,
							mProductCurrentType, mActivity);
					mPopupWindow.dismiss();
				}
			}
	}

	/**
	 * 更新产品数量
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void updateProductNum() {
		// The caller has already stepped mProductNum. Reaching 99 also shows the alert: for
		// example 98 plus one gives 99, the alert appears, and the plus button is disabled.
		if (99 <= mProductNum) {// 产品购买的数量有没有大于上限99
			mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip), "件数不能超过99件",
					mActivity.getString(R.string.ditail_sure), new DialogCallBack() {
				@Override
				public void positive() {
				}

				@Override
				public void negative() {
				}
			});
			mProductNum = 99;
			mIVPopQuantityPlus.setEnabled(false);
			mIVPopQuantityPlus.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.mipmap.plus_icon_unensble));
		} else {
			// 商品总价1000元限制
			if ((mProductDetailBean.getProducttype().equals("8") || mProductDetailBean.getProducttype().equals("9"))
					&& (Double.parseDouble(mProductDetailBean.getEvtemexPrice()) * mProductNum) > 1000) {
				mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip),
						mActivity.getString(R.string.your_buy_product_has_problem_and_see_hitao_must_know),
						mActivity.getString(R.string.ditail_sure), new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
				mProductNum--;
				if (mProductNum < 1) {
					mProductNum = 1;
				}
				mTVPopQuantityValue.setText("" + mProductNum);
				// The early return skips the lower-bound step below, so the minus button keeps its
				// previous state.
				return;
			}

			mIVPopQuantityPlus.setEnabled(true);
			mIVPopQuantityPlus.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_plus));
		}
		// Zero is allowed and disables minus; for that reason addShopcart and nowBuy reject a
		// quantity of 0.
		if (mProductNum <= 0) {// 产品购买的数量有没有小于下限0
			mProductNum = 0;
			mIVPopQuantityReduction.setEnabled(false);
			mIVPopQuantityReduction.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.mipmap.reduction_icon_unenable));
		} else {
			mIVPopQuantityReduction.setEnabled(true);
			mIVPopQuantityReduction.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_reduction));
		}
		mTVPopQuantityValue.setText("" + mProductNum);
	}

	@SuppressWarnings("deprecation")
	private void resumeBuyStatus(ProductDetailBean productDetailBean) {
		// Runs on every bean change, so picking a sold-out variant greys and disables both action
		// buttons, and picking one in stock re-enables them.
		if (productDetailBean.getInStock() <= 0) {
			mTVAddShopcart.setBackgroundColor(mActivity.getResources().getColor(R.color.color_cccccc));
			mTVNowBuy.setBackgroundColor(mActivity.getResources().getColor(R.color.color_B5B5B5));
			mTVAddShopcart.setEnabled(false);
			mTVNowBuy.setEnabled(false);
		} else {
			mTVAddShopcart.setBackgroundColor(mActivity.getResources().getColor(R.color.color_FF7038));
			mTVNowBuy.setBackgroundColor(mActivity.getResources().getColor(R.color.color_e5004f));
			mTVAddShopcart.setEnabled(true);
			mTVNowBuy.setEnabled(true);
		}
	}

	/**
	 * 显示产品图片
	 * 
	 * @param view
	 *            显示的图片控件
	 * @param imageUrl
	 *            图片的url
	 */
	private void loadProductImage(ImageView view, String imageUrl) {
		// Relies on mDisplayImageOptions, which the public updatePopData builds before its first
		// image load.
		ImageLoader.getInstance().displayImage(imageUrl, view, mDisplayImageOptions);
	}

	/**
	 * 初始化options，必要
	 */
	private void initImageLoaderOptions() {

		// The same placeholder is used while loading, for an empty URI, and when loading fails.
		int res = R.mipmap.mid;

		Drawable loadingImg = mActivity.getResources().getDrawable(res);

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Screens of 240 dpi or more decode images as ARGB_8888 at 4 bytes per pixel; lower
		// densities use RGB_565 at 2 bytes per pixel, which halves bitmap memory.
		builder.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)

		.considerExifParams(true).displayer(new SimpleBitmapDisplayer())

		.bitmapConfig(

		(DeviceUtils.getDensityDpi(mActivity) >= 240) ? Bitmap.Config.ARGB_8888

		: Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnLoading(loadingImg).showImageForEmptyUri(loadingImg)
				.showImageOnFail(loadingImg);

		mDisplayImageOptions = builder.build();
	}

	/**
	 * 改变ui见面
	 */
	private void changeUIByType() {
		// From the spec chooser, both buttons get their normal labels and visibility follows the
		// product type; types outside 0 to 3 leave visibility unchanged. The other two sources
		// show only the matching confirm button, and an unknown source changes nothing.
		if (FROM_CLICK_CHOICE_CLOLORS_SIZES == mClickFrom) {
			mTVAddShopcart.setText(mActivity.getString(R.string.add_shopcart));
			mTVNowBuy.setText(mActivity.getString(R.string.now_buy));
			switch (mProductCurrentType) {
			case 0:// 显示“加入购物车”和“立即购买”两个按钮；
				mTVAddShopcart.setVisibility(View.VISIBLE);
				mTVNowBuy.setVisibility(View.VISIBLE);
				break;
			case 1:// 仅显示“立即购买”按钮；
				mTVAddShopcart.setVisibility(View.GONE);
				mTVNowBuy.setVisibility(View.VISIBLE);
				break;
			case 2:// 仅显示“立即购买”按钮；
				mTVAddShopcart.setVisibility(View.GONE);
				mTVNowBuy.setVisibility(View.VISIBLE);
				break;
			case 3:// 仅显示“立即购买”按钮；
				mTVAddShopcart.setVisibility(View.GONE);
				mTVNowBuy.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else if (FROM_CLICK_ADD_SHOPCART == mClickFrom) {
			mTVAddShopcart.setText(mActivity.getString(R.string.productdetail_popup_addconfrim));
			mTVAddShopcart.setVisibility(View.VISIBLE);
			mTVNowBuy.setVisibility(View.GONE);
		} else if (FROM_CLICK_NOW_BUY == mClickFrom) {

			mTVNowBuy.setText(mActivity.getString(R.string.productdetail_popup_buyconfrim));
			mTVAddShopcart.setVisibility(View.GONE);
			mTVNowBuy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 返显所有颜色，尺寸
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initColorAndSize() {
		// Builds the color list when it is null. The public updatePopData clears it for each new
		// product, so it follows mProductDetailBeans. Each bean's first SKU property is taken as its color
		// and its second as its size. Beans that share a color value are merged into one
		// ColorBean, and their sizes are appended in bean order.
		if (mColorBeanList == null) {
			mColorBeanList = new ArrayList<ColorBean>();
			List<SkuProperty> skuPropertyList;
			for (int m = 0; m < mProductDetailBeans.size(); m++) {
				ProductDetailBean productDetail = mProductDetailBeans.get(m);
				skuPropertyList = productDetail.getSkuPropertyList();
				SkuProperty skuProperty;

				ColorBean colorBean = null;
				ArrayList<Size> sizeList = null;
				boolean isHaveSameColor = false;
				// Only indexes 0 and 1 are read. A bean with an empty property list leaves
				// colorBean null and is skipped, and each sibling bean must have a non-null
				// property list.
				for (int n = 0; n < skuPropertyList.size(); n++) {
					skuProperty = skuPropertyList.get(n);
					if (n == 0) {
						colorBean = new ColorBean();
						sizeList = new ArrayList<Size>();
						colorBean.setImageUrl(skuProperty.getUrl());
						colorBean.setName(skuProperty.getName());
						colorBean.setValue(skuProperty.getValue());
						colorBean.setLeft_count(productDetail.getInStock());
						// 只有Color，没有其他尺码，所以此时加ItemCode。
						if (1 == skuPropertyList.size()) {
							colorBean.setItemCode(productDetail.getItemCode());
						}
					} else if (n == 1) {
						// Size is an inner class of ProductDetailBean, so it needs an enclosing
						// instance; the current bean supplies it.
						Size size = mProductDetailBean.new Size();
						size.setName(skuProperty.getName());
						size.setValue(skuProperty.getValue());
						size.setImageUrl(skuProperty.getUrl());
						size.setItemCode(productDetail.getItemCode());
						size.setLeft_count(productDetail.getInStock());
						sizeList.add(size);
						colorBean.setSizeList(sizeList);
					}
				}
				if (colorBean != null) {
					// Example: beans (Red,M), (Red,L) and (Blue,M) give Red with [M, L] and Blue
					// with [M], in the order the beans first appear.
					if (mColorBeanList != null && mColorBeanList.size() > 0) {
						for (ColorBean tempColorBean : mColorBeanList) {
							if (tempColorBean.getValue().equals(colorBean.getValue())) {
								isHaveSameColor = true;
								if (tempColorBean.getSizeList() != null && colorBean.getSizeList() != null) {
									tempColorBean.getSizeList().addAll(colorBean.getSizeList());
								} else if (tempColorBean.getSizeList() != null && colorBean.getSizeList() == null) {
									tempColorBean.getSizeList().addAll(new ArrayList<Size>());
								} else if (tempColorBean.getSizeList() == null && colorBean.getSizeList() != null) {
									tempColorBean.setSizeList(colorBean.getSizeList());
								} else {
									tempColorBean.setSizeList(new ArrayList<Size>());
								}
								break;
							}
						}
					}
					if (!isHaveSameColor) {
						mColorBeanList.add(colorBean);
					}
				}
			}
			// Each color's stock becomes that of its first size with stock above 0. For example
			// Red with M at 0 and L at 5 gets 5; if no size has stock, the first bean's stock is
			// kept.
			for (ColorBean colorBeanTemp : mColorBeanList) {
				ArrayList<Size> sizes = colorBeanTemp.getSizeList();
				if (sizes != null) {
					for (Size sizeTemp : sizes) {
						if (sizeTemp.getLeft_count() > 0) {
							colorBeanTemp.setLeft_count(sizeTemp.getLeft_count());
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 展示 / 颜色
	 */
	private void showColors() {
		// For type 1 the color grid is bound only while flash-sale time remains. With a null bean
		// or no grouped colors nothing is bound.
		if (kill_leftSec >= 1 || mProductCurrentType != 1) {
			if (mProductDetailBean == null) {
				return;
			}

			if (mColorBeanList != null && mColorBeanList.size() != 0) {
				if (skuProperty == null || StringUtil.isBlank(skuProperty.getUrl())) {
					mColorsAdapter = new ShopItemAdapter(ViewLevel.COLORLEVEL, mActivity);
					mColorsAdapter.setColorData(mColorBeanList);
					mColorsAdapter.setColorCurrent(mColorText);
					mGVColor.setAdapter(mColorsAdapter);
				} else {
					mColorsAdapter = new ShopItemAdapter(ViewLevel.COLORLEVEL, mActivity);
					mColorsAdapter.setColorData(mColorBeanList);
					mColorsAdapter.setColorCurrent(mColorText);
					mGVColor.setAdapter(mColorsAdapter);
				}
				mGVColor.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						@SuppressWarnings("rawtypes")
						ColorBean colorBean = mColorBeanList.get(position);
						// Tapping the color that is already selected does nothing.
						if (!mColorText.equals(colorBean.getValue())) {
							// 如果有尺寸
							if (colorBean.getSizeList() != null && colorBean.getSizeList().size() > 0) {
							}

							loadProductImage(mIVImg, colorBean.getImageUrl());
							mColorText = colorBean.getValue();
							mColorTextName = colorBean.getName();

							mTVPopChoiceSize.setText(mColorText);

							mSizeList = colorBean.getSizeList();
							// Picking a color with sizes selects its first size and that size's
							// item code, so the chip shows "color:size".
							if (mSizeList != null && mSizeList.size() > 0) {// 有大小

								isHaveSize = true;
								mLLSize.setVisibility(View.VISIBLE);
								mSizeText = mSizeList.get(0).getValue();
								mProductId = mSizeList.get(0).getItemCode();// 点尺寸，修改产品id
								mSizeTextName = mSizeList.get(0).getName();

								if (!StringUtil.isBlank(mSizeText))
									mTVPopChoiceSize.setText(mColorText + ":" + mSizeText);
							} else { // 不带大小
								// A color without sizes clears the size and the product id, and it
								// also turns off the size requirement for the buy checks.
								isHaveSize = false;
								mSizeText = "";
								mProductId = "";

								if ( StringUtil.isBlank(mColorText) && StringUtil.isBlank(mSizeText))
									mTVPopChoiceSize.setText("");
							}

							// 根据点击的颜色,修改产品详情
							int index = 0;
							// Finds the bean to switch to, starting from 0. A color without sizes
							// is matched by its own item code, which is set only for
							// single-property beans. A color with sizes is matched by its first
							// size, and that loop keeps the last match.
							if (mSizeList == null || mSizeList.size() == 0) {
								for (int m = 0; m < mProductDetailBeans.size(); m++) {
									ProductDetailBean productDetail = mProductDetailBeans.get(m);
									if (productDetail.getItemCode().equals(colorBean.getItemCode())) {
										index = m;
										break;
									}
								}
							} else {
								Size size = mSizeList.get(0);
								for (int m = 0; m < mProductDetailBeans.size(); m++) {
									ProductDetailBean productDetail = mProductDetailBeans.get(m);
									if (productDetail.getItemCode().equals(size.getItemCode())) {
										index = m;
									}
								}
							}
							// Both grids are rebuilt so the highlight follows the new selection;
							// then the swapped bean refreshes stock, title and price.
							showColors();// 展示 / 颜色
							showSizes();// 展示 / 尺码
							updatePopData(mProductDetailBeans.get(index), true);// 修改产品详情

							HashMap<String, String> purchase = new HashMap<String, String>();
							purchase.put("sku_attribute", mColorName);
							MobclickAgent.onEvent(mActivity, "20027", purchase);
						}

					}
				});
			}
		}
	}

	/**
	 * 展示 / 尺码
	 */
	private void showSizes() {
		// A new adapter is created on each call, and it marks the cell whose item code equals
		// mProductId.
		mSizesAdapter = new ShopItemAdapter(ViewLevel.SIZELEVEL, mActivity);
		mSizesAdapter.setSizeData(mSizeList);
		mSizesAdapter.setSizeCurrentItemCode(mProductId);
		mGVSize.setAdapter(mSizesAdapter);
		mGVSize.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSizeList != null) {
					Size size = mSizeList.get(position);

					mSizeText = size.getValue();
					mProductId = size.getItemCode();// 点尺寸，修改产品id
					mSizeTextName = size.getName();
					// The chip text follows the chain of checks below: color and size give
					// "Red:L", only a size gives "L", and both blank gives "".
					if (!StringUtil.isBlank(mColorText)) {
						mTVPopChoiceSize.setText(mColorText);
					}
					if (!StringUtil.isBlank(mColorText) && !StringUtil.isBlank(mSizeText)) {
						mTVPopChoiceSize.setText(mColorText + ":" + mSizeText);
					}
					if (StringUtil.isBlank(mColorText) && !StringUtil.isBlank(mSizeText)) {
						mTVPopChoiceSize.setText(mSizeText);
					}
					if ( StringUtil.isBlank(mColorText) && StringUtil.isBlank(mSizeText))
						mTVPopChoiceSize.setText("");
					// 根据点击的尺寸,修改产品详情
					int index = 0;
					// Switches to the bean whose item code equals the tapped size's; if none
					// matches, it uses index 0.
					for (int m = 0; m < mProductDetailBeans.size(); m++) {
						ProductDetailBean productDetail = mProductDetailBeans.get(m);
						if (productDetail.getItemCode().equals(size.getItemCode())) {
							index = m;
							break;
						}
					}

					showColors();// 展示 / 颜色
					showSizes();// 展示 / 尺码
					updatePopData(mProductDetailBeans.get(index), true);// 修改产品详情

					HashMap<String, String> purchase = new HashMap<String, String>();
					purchase.put("sku_attribute", mSizeName);
					MobclickAgent.onEvent(mActivity, "20027", purchase);

				}
			}
		});
	}

	/**
	 * These are assigned in getFillView, and initSku writes the property names into them.
	 */
	private TextView product_color_title, product_size_title;

	/**
	 * 显示/隐藏加载视图
	 * 
	 * @param isShow
	 *            是否显示加载
	 */
	public void showLoaddingView(boolean isShow) {
		// Only the overlay's visibility changes; the content stays visible in both cases. The
		// views exist only after makePopupWindow.
		if (isShow) {
			loaddingLayout.setVisibility(View.VISIBLE);
			content_rl.setVisibility(View.VISIBLE);
		} else {
			loaddingLayout.setVisibility(View.GONE);
			content_rl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取bi pageid:有kill则用kill_Id，没有则用productid
	 * @return
	 */
	private String getBIPageId(){
		// Uses the kill id when it is non-blank and the selected item code otherwise; for example
		// a blank kill id with mProductId "A1" gives "A1".
		return StringUtil.isBlank(mKillId) ? mProductId : mKillId;
	}
}
