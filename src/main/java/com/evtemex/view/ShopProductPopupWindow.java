/*
 * Shows a full-screen popup anchored to the bottom of the screen where the user picks a product's
 * color and size variant and a quantity, then adds it to the shopping cart or buys it at once. The
 * host activity builds the window with makePopupWindow. Only after that call are the views bound,
 * so public updatePopData must come next. That call stores the product beans and fills the color
 * and size grids through initSku, showColors and showSizes. A tap in either grid swaps
 * mProductDetailBean for the matching bean in mProductDetailBeans and asks a ProductDetailActivity
 * host to refresh. The quantity steppers change mProductNum through updateProductNum, which caps
 * it against the cart count held in mShopnum. setClickFrom should run before updatePopData,
 * because changeUIByType reads mClickFrom.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.evtemex.LoginActivity;
import com.evtemex.R;
import com.evtemex.ShopcartActivity;
import com.evtemex.bean.ProductDetailBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Owns one PopupWindow plus its inflated views, and keeps the current variant selection in fields.
 * Every button in the content view sends its clicks to this object's onClick.
 */
public class ShopProductPopupWindow implements View.OnClickListener {

    /**
     * Last value passed to updateintKillLeftSec. When mProductCurrentType is 1, showColors only
     * wires up the color grid if this is at least 1.
     */
    private int kill_leftSec;
    private BaseActivity mActivity = null;
    private PopupWindow mPopupWindow = null;
    private PopupWindow.OnDismissListener onDismissListener;
    private ScrollView mScrollView = null;
    private RelativeLayout content_rl = null;
    private View top_empty_v = null;
    private ImageView mIVClose = null;
    private ImageView mIVImg = null;
    private TextView mTVTitle = null;
    private TextView mTVPrice = null;
    private LinearLayout mLLChoiceSizeColor = null;
    private TextView mTVPopChoiceSize = null;
    private LinearLayout mLLColor = null;
    private GridView mGVColor = null;
    private LinearLayout mLLSize = null;
    private GridView mGVSize = null;
    private ImageView mIVQuantityLine = null;
    private LongClickButton mIVPopQuantityReduction = null;
    private TextView mTVPopQuantityValue = null;
    private LongClickButton mIVPopQuantityPlus = null;
    private LinearLayout mLLShopcar = null;
    private TextView mTVShopCartQuantity = null;
    private TextView mTVAddShopcart = null;
    private TextView mTVNowBuy = null;
    private View mLLDialog = null;
    private TextView product_color_title;
    private TextView product_size_title;
    /**
     * Cart item count read by refreshShopcarNumber. updateProductNum keeps mProductNum + mShopnum
     * from reaching past 99.
     */
    private int mShopnum;
    private ImageView mIVLoadingAnimation = null;
    private AnimationDrawable mADLoading = null;
    /**
     * These three values are compared against mClickFrom in changeUIByType to choose which action
     * buttons show and what they say.
     */
    public static int FROM_CLICK_CHOICE_CLOLORS_SIZES = 0;
    public static int FROM_CLICK_ADD_SHOPCART = 1;
    public static int FROM_CLICK_NOW_BUY = 2;
    /**
     * Quantity currently chosen. updatePopData resets it to 1, and updateProductNum keeps it at 0
     * or above.
     */
    private int mProductNum = 0;
    private String mColorText = null;
    private String mColorName = null;
    /**
     * Starts as "-1", which is not blank, so the size check in addShopcart and nowBuy passes until
     * initSku or a color tap replaces it.
     */
    private String mSizeText = "-1";
    private String mSizeName = null;
    /**
     * Type passed to updatePopData. Types 1 and 3 lock the quantity steppers and let
     * updateintKillLeftSec drive the now-buy button. changeUIByType shows only now-buy for types 1
     * to 3.
     */
    private int mProductCurrentType = 0;
    private ArrayList<ProductDetailBean.Size> mSizeList;
    private List<ProductDetailBean.SkuProperty> mSkuPropertyList;
    private List<ProductDetailBean> mProductDetailBeans = null;
    private ProductDetailBean mProductDetailBean = null;
    private int mClickFrom = 0;
    private String mKillId = null;
    /**
     * Item code of the selected size. showSizes highlights the size cell by it, and getBIPageId
     * falls back to it when there is no kill id.
     */
    private String mProductId = null;
    private ShopItemAdapter mColorsAdapter = null;
    private ShopItemAdapter mSizesAdapter = null;
    /**
     * True once a second SKU property exists or the chosen color has sizes. When true, an add or
     * buy needs a non-blank mSizeText.
     */
    private boolean isHaveSize = false;
    private DisplayImageOptions mDisplayImageOptions = null;
    private ArrayList<ColorBean> mColorBeanList = null;
    private ProductDetailBean.SkuProperty skuProperty;
    private View loaddingLayout = null;
    private Bundle mExtras;
    public int count = 1;

    /**
     * Only stores references. Nothing is inflated until makePopupWindow runs.
     */
    public ShopProductPopupWindow(BaseActivity context, PopupWindow.OnDismissListener onDismissListener) {
        this.mActivity = context;
        this.onDismissListener = onDismissListener;
    }

    public PopupWindow makePopupWindow(Context cx, View view) {
        // A window that is already showing is returned as is, so it is not shown a second time and
        // its settings are not applied again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return mPopupWindow;
        }
        // The window and its content view are made only once. Later calls reuse the same views,
        // adapters and selection fields until onRecyle clears the reference.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(getFillView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // A transparent background drawable, together with outside-touchable and focusable, lets a
        // PopupWindow close on touches outside it and on the back key.
        mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // A null listener is skipped, which leaves any listener set earlier in place.
        if (onDismissListener != null) {
            mPopupWindow.setOnDismissListener(onDismissListener);
        }
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Shown at the bottom edge of the anchor view's window with no offset. update() then
        // applies the flags set above to the window now showing.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();

        return mPopupWindow;
    }

    /**
     * Inflates the popup layout and binds every view into a field, registering this object as the
     * click listener. All later methods depend on these fields, so this must run before any of
     * them.
     */
    private View getFillView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.shop_pop_activity, null);
        loaddingLayout = contentView.findViewById(R.id.load_layout);
        // The loading layer is drawn at half alpha. It takes a click listener so that taps on it
        // are consumed while it is visible. onClick has no case for its id, so nothing happens.
        LowApiUtil.setAlpha(loaddingLayout, 0.5f);
        loaddingLayout.setOnClickListener(this);
        content_rl = (RelativeLayout) contentView.findViewById(R.id.content_rl);
        // Hides the loading layer. It must come after both loaddingLayout and content_rl are
        // bound, because showLoaddingView touches both.
        showLoaddingView(false);
        // The empty strip above the content dismisses the popup when tapped, which is handled in
        // onClick.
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

        product_color_title = (TextView) contentView.findViewById(R.id.product_color_title);
        product_size_title = (TextView) contentView.findViewById(R.id.product_size_title);

        mScrollView = (ScrollView) contentView.findViewById(R.id.pop_center_scrollview);
        mLLDialog = contentView.findViewById(R.id.pop_center_dialog);
        mIVLoadingAnimation = (ImageView) contentView.findViewById(R.id.animimage);
        // The cast assumes the layout gives this ImageView an AnimationDrawable.
        mADLoading = (AnimationDrawable) mIVLoadingAnimation.getDrawable();
        mIVQuantityLine = (ImageView) contentView.findViewById(R.id.quantity_line_iv);
        mIVPopQuantityReduction = (LongClickButton) contentView.findViewById(R.id.pop_quantity_reduction_iv);
        mTVPopQuantityValue = (TextView) contentView.findViewById(R.id.pop_quantity_value_tv);
        mIVPopQuantityPlus = (LongClickButton) contentView.findViewById(R.id.pop_quantity_plus_iv);
        mIVPopQuantityReduction.setOnClickListener(this);
        mIVPopQuantityPlus.setOnClickListener(this);

        // 长按时连续增减数量
        mIVPopQuantityReduction.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {
            @Override
            public void repeatAction() {
                // A held minus button repeats the same path as a single tap: change mProductNum,
                // then let updateProductNum clamp it and refresh the views.
                mProductNum--;
                updateProductNum();
            }
        }, 50);
        mIVPopQuantityPlus.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {
            @Override
            public void repeatAction() {
                // A held plus button repeats the same path as a single tap. Each repeat is checked
                // against the 99-item cap in updateProductNum.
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

        // Default confirm labels. changeUIByType may replace them according to mClickFrom.
        mTVAddShopcart.setText(R.string.productdetail_popup_addconfrim);
        mTVNowBuy.setText(R.string.productdetail_popup_buyconfrim);
        // The analytics event fires on every text change, including the setText calls made by
        // updatePopData, updateProductNum and the stock and kill states, not only on user edits.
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
     * 更新弹窗信息
     *
     * @param colorBeanList
     * @param productDetailBean
     * @param productDetailBeanList
     * @param type
     * @param extras
     * @param killId
     * @param productId
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updatePopData(ArrayList<ColorBean> colorBeanList,
                              ProductDetailBean productDetailBean,
                              ArrayList<ProductDetailBean> productDetailBeanList,
                              int type, Bundle extras, String killId, String productId) {
        // Stores the caller's beans and ids, which the grid click handlers read later to find the
        // matching variant bean.
        mColorBeanList = colorBeanList;
        mProductDetailBean = productDetailBean;
        mProductDetailBeans = productDetailBeanList;
        mKillId = killId;
        mProductId = productId;
        mProductCurrentType = type;
        mExtras = extras;
        // The quantity starts at 1 each time fresh data is shown.
        mProductNum = 1;
        mTVPopQuantityValue.setText(mProductNum + "");
        // The image options are rebuilt before loadProductImage uses them below.
        initImageLoaderOptions();
        // A limit-buy product shows only the now-buy button whatever mClickFrom is. Any other
        // product gets its buttons from changeUIByType.
        if (mProductDetailBean.isLimitBuy()) {
            mTVAddShopcart.setVisibility(View.GONE);
            mTVNowBuy.setVisibility(View.VISIBLE);
        } else {
            changeUIByType();
        }
        mTVTitle.setText(mProductDetailBean.getName());
        // The price is shown after a fullwidth yen sign. The private updatePopData rewrites it
        // with the same sign plus a null-to-empty guard.
        mTVPrice.setText("￥" + mProductDetailBean.getEvtemexPrice());
        // Reads the cart count now, because the quantity cap in updateProductNum depends on
        // mShopnum.
        refreshShopcarNumber();
        // Image choice: the first SKU property's URL if it is non-null, otherwise the first middle
        // image. If neither exists, no load starts here.
        if (productDetailBean.getSkuPropertyList() != null && productDetailBean.getSkuPropertyList().size() > 0 && productDetailBean.getSkuPropertyList().get(0).getUrl() != null) {
            loadProductImage(mIVImg, productDetailBean.getSkuPropertyList().get(0).getUrl());
        } else if (productDetailBean.getMiddleImgList() != null && productDetailBean.getMiddleImgList().size() > 0) {
            loadProductImage(mIVImg, productDetailBean.getMiddleImgList().get(0));
        }


        // Types 1 and 3 freeze the quantity at 1 by disabling both steppers and showing their
        // disabled icons. Other types get working steppers.
        if (1 == mProductCurrentType || 3 == mProductCurrentType) {
            mIVPopQuantityReduction.setEnabled(false);
            mIVPopQuantityPlus.setEnabled(false);
            mIVPopQuantityReduction.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.reduction_icon_unenable));
            mIVPopQuantityPlus.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.plus_icon_unensble));
        } else {
            mIVPopQuantityReduction.setEnabled(true);
            mIVPopQuantityPlus.setEnabled(true);
            mIVPopQuantityReduction.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_reduction));
            mIVPopQuantityPlus.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_plus));
        }

        // Builds the selectors from the first color match, then applies the bean without a recall,
        // so the host activity is not asked to refresh on first show.
        initSku(productDetailBean, 0);
        updatePopData(productDetailBean, false);

        // A kill id that is non-blank and not "0" locks the quantity display at 1.
        if (StringUtil.isNotBlank(mKillId) && !"0".equals(mKillId)) {
            //秒杀状态
            setKillState();
        }

        // Runs last, so a zero-stock product shows 0 even when the kill state set 1.
        if (mProductDetailBean.getInStock() == 0) {
            //如果库存为零
            setNotInStockState();
        }
    }

    /**
     * Only the displayed text changes, and mProductNum keeps its value. addShopcart and nowBuy
     * test stock before quantity, so the sold-out dialog still comes first.
     */
    private void setNotInStockState() {
        mTVPopQuantityValue.setText("0");
        mIVPopQuantityReduction.setEnabled(false);
        mIVPopQuantityPlus.setEnabled(false);
    }

    /**
     * Shows 1 and locks both steppers. mProductNum is already 1 from updatePopData.
     */
    private void setKillState() {
        mTVPopQuantityValue.setText("1");
        mIVPopQuantityReduction.setEnabled(false);
        mIVPopQuantityPlus.setEnabled(false);
    }

    /**
     * Badge rule: 1 to 99 shows the number, above 99 shows "...", and 0 or less hides it. For
     * example, 100 shows "...". INVISIBLE keeps the badge's layout space.
     */
    public void refreshShopcarNumber() {
        mShopnum = ShopcartHelper.getShopQuantity(mActivity);

        // mShopnum is refreshed even when the views are not bound yet. Only the badge update is
        // skipped.
        if (mTVShopCartQuantity != null) {
            if (mShopnum > 0 && mShopnum <= 99) {
                mTVShopCartQuantity.setText(mShopnum + "");
                mTVShopCartQuantity.setVisibility(View.VISIBLE);
            } else if (99 < mShopnum) {
                mTVShopCartQuantity.setText("...");
                mTVShopCartQuantity.setVisibility(View.VISIBLE);
            } else {
                mTVShopCartQuantity.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Applies a selected variant bean. isRecall is true only from grid taps, and then a
     * ProductDetailActivity host also refreshes its own page with the bean. A null bean changes
     * nothing here.
     */
    private void updatePopData(ProductDetailBean productDetailBean, boolean isRecall) {
        if (isRecall && mActivity instanceof ProductDetailActivity) {
            ((ProductDetailActivity) mActivity).refreshView(productDetailBean);
        }
        if (productDetailBean != null) {
            this.mProductDetailBean = productDetailBean;
            // Button colors and enabled state follow this bean's stock. This can override the
            // timer-driven state set by updateintKillLeftSec until its next call.
            resumeBuyStatus(mProductDetailBean);
            if (mProductDetailBean != null) {
                mTVTitle.setText(StringUtil.nullToEmpty(mProductDetailBean.getName()));
                mTVPrice.setText("\uffe5" + StringUtil.nullToEmpty(mProductDetailBean.getEvtemexPrice()));
            }
            // skuProperty is reset to the bean's first property, or keeps its previous value when
            // the list is empty.
            if (productDetailBean.getSkuPropertyList() != null && productDetailBean.getSkuPropertyList().size() > 0) {
                skuProperty = productDetailBean.getSkuPropertyList().get(0);
            }
        }
    }

    /**
     * Treats the first SKU property as the color level and each later one as the size level. With
     * three or more properties, the last one's value and name win. position is the fallback color
     * index when no color bean matches.
     */
    private void initSku(ProductDetailBean detailBean, int position) {
        this.mSkuPropertyList = detailBean.getSkuPropertyList();
        // No properties: the selector area, the chosen-variant label row and the divider are
        // hidden, leaving only the quantity and the action buttons.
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
            for (int i = 0; i < mSkuPropertyList.size(); i++) {
                skuProperty = mSkuPropertyList.get(i);
                // Every property is stamped with the product's stock count.
                skuProperty.setLeftcount(detailBean.getInStock());
                if (i == 0) {
                    mGVColor.setVisibility(View.VISIBLE);
                    mColorText = skuProperty.getValue();
                    mColorName = skuProperty.getName();
                    product_color_title.setText(skuProperty.getName());
                    if (!StringUtil.isBlank(mColorText)) {
                        mTVPopChoiceSize.setText(mColorText);
                    }
                } else {
                    isHaveSize = true;
                    product_size_title.setText(skuProperty.getName());
                    mSizeText = skuProperty.getValue();
                    mSizeName = skuProperty.getName();
                    // The label shows "color:size" only when both parts are non-blank. For
                    // example, Red and M give "Red:M".
                    if ((!StringUtil.isBlank(mColorText)) && (!StringUtil.isBlank(mSizeText))) {
                        mTVPopChoiceSize.setText(mColorText + ":" + mSizeText);
                    }
                }
            }
            // A single property means colors only, so the size section is hidden.
            if (mSkuPropertyList.size() == 1) {
                skuProperty = mSkuPropertyList.get(0);
                showColors();
                mLLSize.setVisibility(View.GONE);
            }
            if (mSkuPropertyList.size() >= 2) {
                if (!StringUtil.isBlank(mColorText)) {
                    // Finds the color bean whose value matches the preselected color. For example,
                    // colors [Blue, Red] with Red preselected give position 1, so Red's sizes fill
                    // the size grid. mColorBeanList must be non-null on this path.
                    for (int i = 0; i < mColorBeanList.size(); i++) {
                        if (mColorText.equals(mColorBeanList.get(i).getValue())) {
                            position = i;
                            break;
                        }
                    }
                }
                skuProperty = mSkuPropertyList.get(0);
                // The size list comes from the matched color bean. If nothing matches, the
                // position passed in is used, which is 0 from updatePopData.
                mSizeList = mColorBeanList.get(position).getSizeList();
                showColors();
                skuProperty = mSkuPropertyList.get(1);
                showSizes();
            }
        }
    }

    /**
     * Must be called before updatePopData, because changeUIByType reads mClickFrom there.
     */
    public void setClickFrom(int clickFrom) {
        this.mClickFrom = clickFrom;
    }

    /**
     * Saves the remaining time for showColors. For types 1 and 3, a count of 0 or less greys and
     * disables now-buy, and a positive count enables it in its active color.
     */
    public void updateintKillLeftSec(int timerCount) {
        this.kill_leftSec = timerCount;
        if (1 == mProductCurrentType || 3 == mProductCurrentType) {
            if (timerCount <= 0) {
                mTVNowBuy.setEnabled(false);
                mTVNowBuy.setBackgroundColor(mActivity.getResources()
                        .getColor(R.color.color_B5B5B5));// 立即抢购 按钮背景色
            } else {
                mTVNowBuy.setEnabled(true);
                mTVNowBuy.setBackgroundColor(mActivity.getResources().getColor(R.color.color_e5004f));
            }
        }
    }

    public boolean isShowing() {
        // False until makePopupWindow has created the window, and again after onRecyle.
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Ids with no case, such as the loading layer, are ignored.
        switch (v.getId()) {
            case R.id.top_empty_v:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.pop_quantity_reduction_iv:
                // A single tap moves the quantity by one. updateProductNum then applies the
                // 99-item cap, the type 8/9 price limit and the zero floor.
                mProductNum--;
                updateProductNum();
                break;
            case R.id.pop_quantity_plus_iv:
                mProductNum++;
                updateProductNum();

                break;
            case R.id.shopcar_ll:
                // The page id goes into the event only when the host is a live
                // ProductDetailActivity. Otherwise the event is sent with an empty map.
                HashMap<String, Object> biMap = new HashMap<>();
                if (mActivity != null
                        && mActivity instanceof ProductDetailActivity
                        && !mActivity.isFinishing()) {
                    biMap.put("common_id", ((ProductDetailActivity) mActivity).getPageId());
                }
                EvtemexBiAgent.onEvent(mActivity, "250014", biMap);
                // Opens the cart screen with the cart URL. The popup stays open behind it.
                Intent intentShopcart = new Intent(mActivity, ShopcartActivity.class);
                intentShopcart.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, ShopcartHelper.getShopcartUrl());
                mActivity.startActivity(intentShopcart);
                break;

            case R.id.add_shopcart_tv:
                addShopcart();
                break;
            case R.id.now_buy_tv:
                nowBuy();
                break;
            case R.id.pop_close_iv:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;


        }
    }

    /**
     * Checks run in order: sold out shows a dialog, quantity 0 shows a dialog, and a required size
     * left blank shows a toast. Only then is the item added. Nothing happens when no bean has been
     * set.
     */
    private void addShopcart() {
        if (mProductDetailBean != null) {
            if (mProductDetailBean.getInStock() <= 0) {
                mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip),
                        mActivity.getString(R.string.detail_product_sell_out),
                        mActivity.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {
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
                        mActivity.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
            } else {
                if (isHaveSize) {
                    if (StringUtil.isBlank(mSizeText)) {
                        Toast.makeText(mActivity, R.string.detail_select_product_size, Toast.LENGTH_LONG).show();
                    } else {
                        // The loading layer stays up until showLoaddingView(false) is called. The
                        // add request goes through the helper with the activity's handler, so its
                        // result arrives on that handler.
                        showLoaddingView(true);
                        ShopcartHelper.addShopcart(mProductDetailBean.getItemCode(), mProductNum, mActivity, mActivity.basicHandler);
                        MobclickAgent.onEvent(mActivity, "20031");
                        HashMap<String, Object> maps = new HashMap();
                        maps.put("product_id", mProductDetailBean.getItemCode());
                        maps.put("product_number", "" + mProductNum);
                        maps.put("common_id", getBIPageId());
                        EvtemexBiAgent.onEvent(mActivity,
                                "250016", maps);
                        // Unlike nowBuy, the popup stays open after adding.
                        CommonSettingUitl.onAddCar(mActivity, mProductNum, mProductDetailBean);
                    }
                } else {
                    showLoaddingView(true);
                    ShopcartHelper.addShopcart(mProductDetailBean.getItemCode(), mProductNum, mActivity, mActivity.basicHandler);
                    MobclickAgent.onEvent(mActivity, "20031");
                    HashMap<String, Object> maps = new HashMap();
                    maps.put("product_id", mProductDetailBean.getItemCode());
                    maps.put("product_number", "" + mProductNum);
                    maps.put("common_id", getBIPageId());
                    EvtemexBiAgent.onEvent(mActivity,
                            "250016", maps);
                    CommonSettingUitl.onAddCar(mActivity, mProductNum, mProductDetailBean);
                }
            }
        }
    }

    /**
     * Runs the same checks as addShopcart. It then needs a stored user id: if it is empty, the
     * login screen opens for result code 1111 and the method returns, leaving the popup open.
     */
    public void nowBuy() {

        Intent intent = new Intent();
        if (mProductDetailBean != null) {
            if (mProductDetailBean.getInStock() <= 0) {
                mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip),
                        mActivity.getString(R.string.detail_product_sell_out),
                        mActivity.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {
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
                        mActivity.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
            } else {
                if (isHaveSize) {
                    if (StringUtil.isBlank(mSizeText)) {
                        Toast.makeText(mActivity, R.string.detail_select_product_size, Toast.LENGTH_LONG).show();
                    } else {
                        // 判断是否登陆，如果没有登陆，登陆，然后马上购买

                        mActivity.userid = BaseActivity.pref.getString(Constant.USER_USERID, "");
                        if ("".equals(mActivity.userid)) {
                            Intent intentBuy = new Intent(mActivity, LoginActivity.class);
                            intentBuy.putExtra("isShould", true);
                            intentBuy.putExtra("istoppage", false);
                            mActivity.startActivityForResult(intentBuy, 1111);
                            return;
                        }
                        MobclickAgent.onEvent(mActivity, "20030");
                        HashMap<String, Object> maps = new HashMap<>();
                        maps.put("product_id", mProductDetailBean.getItemCode());
                        maps.put("product_number", "" + mProductNum);
                        maps.put("common_id", getBIPageId());
                        EvtemexBiAgent.onEvent(mActivity, "250015", maps);
                        // The quantity is sent as a string, together with the kill id and the
                        // current type. mPopupWindow must exist here because it is dismissed
                        // without a null check.
                        BuyHelper.immediatelyBuy(mProductDetailBean.getItemCode(), mProductNum + "",
                                mKillId, mProductCurrentType, mActivity);
                        mPopupWindow.dismiss();
                    }
                } else {
                    // 判断是否登陆，如果没有登陆，登陆，然后马上购买
                    mActivity.userid = BaseActivity.pref.getString(Constant.USER_USERID, "");
                    if ("".equals(mActivity.userid)) {
                        Intent intentBuy = new Intent(mActivity, LoginActivity.class);
                        intentBuy.putExtra("isShould", true);
                        intentBuy.putExtra("istoppage", false);
                        mActivity.startActivityForResult(intentBuy, 1111);
                        return;
                    }
                    MobclickAgent.onEvent(mActivity, "20030");
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("product_id", mProductDetailBean.getItemCode());
                    maps.put("product_number", "" + mProductNum);
                    maps.put("common_id", getBIPageId());
                    EvtemexBiAgent.onEvent(mActivity, "250015", maps);
                    BuyHelper.immediatelyBuy(mProductDetailBean.getItemCode(), mProductNum + "",
                            mKillId, mProductCurrentType, mActivity);
                    mPopupWindow.dismiss();
                }

            }
        }
    }

    /**
     * Clamps mProductNum after each step. The sum with the cart count may not reach 99, and type
     * "8"/"9" products may not total more than 1000 in price. The floor is 0.
     */
    private void updateProductNum() {
        // Reaching exactly 99 also triggers the cap. For example, with 95 in the cart, going from
        // 3 to 4 gives 99, so the quantity stays at 4 and plus is disabled. If the cart already
        // holds 120, 99 - 120 = -21, which the floor below turns into 0.
        if (99 <= mProductNum + mShopnum) {
            mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip), "件数不能超过99件", mActivity.getString(R.string.ditail_sure),
                    new BaseActivity.DialogCallBack() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
            mProductNum = 99 - mShopnum;
            mIVPopQuantityPlus.setEnabled(false);
            mIVPopQuantityPlus.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.plus_icon_unensble));
        } else {

            // The price string must parse as a double, or parseDouble throws. For example, at
            // price 300, going to 4 items gives 1200, which is over 1000, so the quantity steps
            // back to 3.
            if ((mProductDetailBean.getProducttype().equals("8") || mProductDetailBean.getProducttype().equals("9")) && (Double.parseDouble(mProductDetailBean.getEvtemexPrice()) * mProductNum > 1000)) {
                mActivity.alertDialog(mActivity.getString(R.string.detail_dialog_tip), mActivity.getString(R.string.your_buy_product_has_problem_and_see_hitao_must_know)
                        , mActivity.getString(R.string.ditail_sure),
                        new BaseActivity.DialogCallBack() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
                // Steps back one and never goes below 1. The early return skips the minus-button
                // update below, so its state stays as it was.
                mProductNum = mProductNum - 1;
                if (mProductNum < 1) {
                    mProductNum = 1;
                }
                mTVPopQuantityValue.setText(mProductNum + "");

                return;

            }

            // Under both limits, plus is enabled again, undoing an earlier cap.
            mIVPopQuantityPlus.setEnabled(true);
            mIVPopQuantityPlus.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_plus));
        }

        // At 0 or below, the quantity is pinned to 0 and minus is disabled, so a held minus button
        // stops at 0.
        if (mProductNum <= 0) {
            mProductNum = 0;
            mIVPopQuantityReduction.setEnabled(false);
            mIVPopQuantityReduction.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.reduction_icon_unenable));
        } else {
            mIVPopQuantityReduction.setEnabled(true);
            mIVPopQuantityReduction.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_reduction));
        }
        mTVPopQuantityValue.setText(mProductNum + "");
    }

    /**
     * Stock of 0 or less greys out and disables both action buttons. Any positive stock restores
     * their colors and enables them.
     */
    private void resumeBuyStatus(ProductDetailBean mProductDetailBean) {
        if (mProductDetailBean.getInStock() <= 0) {
            mTVAddShopcart.setBackgroundColor(mActivity.getResources().getColor(R.color.color_cccccc));// 加入购物车背景灰色
            mTVNowBuy.setBackgroundColor(mActivity.getResources().getColor(R.color.color_B5B5B5));// 立即抢购 按钮背景色
            mTVAddShopcart.setEnabled(false);
            mTVNowBuy.setEnabled(false);
        } else {
            mTVAddShopcart.setBackgroundColor(mActivity.getResources().getColor(R.color.color_FF7038));// 加入购物车背景色
            mTVNowBuy.setBackgroundColor(mActivity.getResources().getColor(R.color.color_e5004f));// 立即抢购 按钮背景色
            mTVAddShopcart.setEnabled(true);
            mTVNowBuy.setEnabled(true);
        }
    }

    /**
     * Uses the options built by initImageLoaderOptions, so updatePopData rebuilds them before its
     * first load.
     */
    private void loadProductImage(ImageView imageview, String url) {
        ImageLoader.getInstance().displayImage(url, imageview, mDisplayImageOptions);
    }

    private void initImageLoaderOptions() {
        Drawable loading_Drawable = mActivity.getResources().getDrawable(R.mipmap.mid);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The view is reset before each load so an earlier product's image does not linger.
        // Screens of 240 dpi or more decode at ARGB_8888, which uses 4 bytes per pixel. Others use
        // RGB_565, which uses 2 bytes per pixel.
        builder.resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).bitmapConfig(DeviceUtils.getDensityDpi(mActivity) >= 240 ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .cacheInMemory(true);
        // One placeholder is used for loading, for an empty URI and for failure alike.
        builder.showImageOnLoading(loading_Drawable);
        builder.showImageForEmptyUri(loading_Drawable);
        builder.showImageOnFail(loading_Drawable);
        mDisplayImageOptions = builder.build();
    }

    /**
     * Sets button labels and visibility from where the popup was opened. From the variant chooser,
     * type 0 shows both buttons, types 1 to 3 show only now-buy, and any other type leaves
     * visibility as it was. From add-to-cart or now-buy, only that button shows, with a confirm
     * label.
     */
    private void changeUIByType() {
        if (FROM_CLICK_CHOICE_CLOLORS_SIZES == mClickFrom) {
            mTVAddShopcart.setText(mActivity.getString(R.string.add_shopcart));
            mTVNowBuy.setText(mActivity.getString(R.string.now_buy));
            switch (mProductCurrentType) {
                case 0:
                    mTVAddShopcart.setVisibility(View.VISIBLE);
                    mTVNowBuy.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mTVAddShopcart.setVisibility(View.GONE);
                    mTVNowBuy.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTVAddShopcart.setVisibility(View.GONE);
                    mTVNowBuy.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTVAddShopcart.setVisibility(View.GONE);
                    mTVNowBuy.setVisibility(View.VISIBLE);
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

    // 显示颜色信息
    private void showColors() {
        // Skipped entirely for type 1 when kill_leftSec is below 1. In that case the grid keeps
        // whatever adapter and listener it had.
        if (1 != mProductCurrentType || kill_leftSec >= 1) {
            if (mProductDetailBean != null && mColorBeanList != null && mColorBeanList.size() != 0) {
                // The adapter is created once and then refreshed with the same list and the
                // selected color value.
                if (mColorsAdapter == null) {
                    mColorsAdapter = new ShopItemAdapter(ViewLevel.COLORLEVEL, mActivity);
                    mColorsAdapter.setColorData(mColorBeanList);
                    mColorsAdapter.setColorCurrent(mColorText);
                    mGVColor.setAdapter(mColorsAdapter);
                } else {
                    mColorsAdapter.setColorData(mColorBeanList);
                    mColorsAdapter.setColorCurrent(mColorText);
                    mColorsAdapter.notifyDataSetChanged();
                }
                // The listener is replaced on every call. It reads the fields at tap time, not
                // values captured here.
                mGVColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ColorBean colorBean = mColorBeanList.get(position);
                        // Tapping the color already selected does nothing.
                        if (!mColorText.equals(colorBean.getValue())) {

                            loadProductImage(mIVImg, colorBean.getImageUrl());
                            mColorText = colorBean.getValue();
                            mTVPopChoiceSize.setText(mColorText);
                            mSizeList = colorBean.getSizeList();
                            // A color with sizes selects its first size and that size's item code.
                            // A color without sizes clears both and turns off the size
                            // requirement.
                            if (mSizeList != null && mSizeList.size() > 0) {
                                isHaveSize = true;
                                mLLSize.setVisibility(View.VISIBLE);
                                mSizeText = mSizeList.get(0).getValue();
                                mProductId = mSizeList.get(0).getItemCode();
                                if (!StringUtil.isBlank(mSizeText)) {
                                    mTVPopChoiceSize.setText(mColorText + ":" + mSizeText);
                                }
                            } else {
                                isHaveSize = false;
                                mSizeText = "";
                                mProductId = "";
                                if (StringUtil.isBlank(mColorText) && StringUtil.isBlank(mSizeText)) {
                                    mTVPopChoiceSize.setText("");
                                }

                            }
                            // Finds the variant bean to show. Without sizes, it matches the color
                            // bean's item code and stops at the first match. With sizes, it
                            // matches the first size's item code, and because the loop has no
                            // break, the last match wins. With no match at all, index stays 0.
                            int index = 0;
                            if (mSizeList == null || mSizeList.size() == 0) {
                                for (int i = 0; i < mProductDetailBeans.size(); i++) {
                                    if (mProductDetailBeans.get(i).getItemCode()
                                            .equals(
                                                    colorBean
                                                            .getItemCode())) {
                                        index = i;
                                        break;
                                    }
                                }
                            } else {
                                ProductDetailBean.Size size = mSizeList.get(0);
                                for (int i = 0; i < mProductDetailBeans.size(); i++) {
                                    if (mProductDetailBeans.get(i).getItemCode().equals(size.getItemCode())) {
                                        index = i;
                                    }
                                }
                            }
                            // Both grids are redrawn so the color highlight and the new size list
                            // show.
                            showColors();
                            showSizes();

                            // Swaps in the variant bean and asks a ProductDetailActivity host to
                            // refresh its page.
                            updatePopData(mProductDetailBeans.get(index), true);
                            HashMap<String, String> purchase = new HashMap<>();
                            purchase.put("sku_attribute", mColorName);
                            MobclickAgent.onEvent(mActivity, "20027", purchase);
                        }
                    }
                });
            }
        }
    }

    /**
     * Drops the window reference without dismissing it. The next makePopupWindow inflates a new
     * view and starts with fresh view fields.
     */
    public void onRecyle() {
        if (mPopupWindow != null) {
            mPopupWindow = null;
        }
    }

    // 显示尺寸

    private void showSizes() {
        // The adapter is created once. It highlights the size whose item code equals mProductId,
        // not the one whose value matches.
        if (mSizesAdapter == null) {
            mSizesAdapter = new ShopItemAdapter(ViewLevel.SIZELEVEL, mActivity);
            mSizesAdapter.setSizeData(mSizeList);
            mSizesAdapter.setSizeCurrentItemCode(mProductId);
            mGVSize.setAdapter(mSizesAdapter);
        } else {
            mSizesAdapter.setSizeData(mSizeList);
            mSizesAdapter.setSizeCurrentItemCode(mProductId);
            mSizesAdapter.notifyDataSetChanged();
        }
        mGVSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores taps when the selected color left no size list.
                if (mSizeList == null) {
                    return;
                }
                ProductDetailBean.Size size = mSizeList.get(position);
                // Tapping the size already selected does nothing. The null check covers a size
                // that was never set.
                if (mSizeText == null || !mSizeText.equals(size.getValue())) {
                    mSizeText = size.getValue();
                    mProductId = size.getItemCode();

                    // Later checks override earlier ones, so the label ends as "color:size", color
                    // alone, size alone, or empty. For example, a blank color with L gives "L".
                    if (!StringUtil.isBlank(mColorText)) {
                        mTVPopChoiceSize.setText(mColorText);
                    }
                    if ((!StringUtil.isBlank(mColorText))
                            && (!StringUtil.isBlank(mSizeText))) {
                        mTVPopChoiceSize.setText(mColorText + ":" + mSizeText);
                    }
                    if (StringUtil.isBlank(mColorText) && !StringUtil.isBlank(mSizeText)) {
                        mTVPopChoiceSize.setText(mSizeText);
                    }
                    if (StringUtil.isBlank(mColorText) && StringUtil.isBlank(mSizeText)) {
                        mTVPopChoiceSize.setText("");
                    }
                    int index = 0;
                    // The first bean whose item code equals the tapped size's code is chosen. With
                    // no match, index stays 0.
                    for (int i = 0; i < mProductDetailBeans.size(); i++) {
                        if (mProductDetailBeans.get(i).getItemCode()
                                .equals(size.getItemCode())) {
                            index = i;
                            break;
                        }
                    }

                    showColors();
                    showSizes();

                    updatePopData(mProductDetailBeans.get(index), true);
                    HashMap<String, String> purchase = new HashMap<>();
                    purchase.put("sku_attribute", mSizeName);
                    MobclickAgent.onEvent(mActivity, "20027", purchase);
                }
            }
        });
    }

    /**
     * The content stays visible either way. Only the half-transparent loading layer is shown or
     * hidden, so getFillView must have run first.
     */
    public void showLoaddingView(boolean isShow) {
        if (isShow) {
            loaddingLayout.setVisibility(View.VISIBLE);
            content_rl.setVisibility(View.VISIBLE);
        } else {
            loaddingLayout.setVisibility(View.GONE);
            content_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-blank kill id, including "0", takes priority over the product id.
     */
    private String getBIPageId() {
        return !StringUtil.isBlank(mKillId) ? mKillId : mProductId;
    }
}
