/*
 * Builds the cells of a two-column product grid for the flash-sale product list. It acts as the
 * per-item callback that GridViewAdapter calls. The constructor works out the cell width from the
 * screen width and prepares one set of image-loader options that every cell shares.
 * getGridItemView inflates or reuses a cell, resizes its image to the cell width, and fills it
 * from a ProductListBean.ProductListItem: image, first promotion tag, stock marker, title, sale
 * price and struck-through market price. A click records an analytics event with the product code,
 * position and bargain id, then opens product detail.
 */
package com.evtemex.module.limitbuy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evtemex.LimitBuyProdutListActivity;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ToJumpHelper;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.span.SpanUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.view.GridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 双列商品
 */
public class LimitBuyProductListDoubleView implements
        GridViewAdapter.IGridViewCallback {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private Drawable mNameHaitaoIcon = null;
    /**
     * Created on the first miaow item and then reused by every later cell, so the span icon is
     * built once per view object.
     */
    private Drawable mMiaoIcon = null;
    /**
     * Created on the first mobile-exclusive item and then reused for every later cell.
     */
    private Drawable mPhoneIcon = null;
    /**
     * Pixel width of one grid cell. It is fixed in the constructor and drives the image height in
     * every bind.
     */
    private int mItemWidth = 0;
    /**
     * Reference image size, used only as an aspect ratio: image height = cell width × 396 / 298.
     */
    private int mImageWidth = 298;
    private int mImageHeight = 396;
    private ICallback callBack;
    /**
     * Read by the click listener at click time, so a value set after binding is still sent. If it
     * was never set, the event map gets null for common_id.
     */
    private String bargainid;
    private DisplayImageOptions mDisplayImageOptions = null;

    public LimitBuyProductListDoubleView(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.bargainid = null;
        mNameHaitaoIcon = mContext.getResources().getDrawable(R.mipmap.list_haitao_label);
        mNameHaitaoIcon.setBounds(0, 0, mNameHaitaoIcon.getIntrinsicWidth(), mNameHaitaoIcon.getIntrinsicHeight());
        // Screen width minus 36 and 8 pixels of spacing, split between two columns with integer
        // division. For example, 1080 gives (1080 - 44) / 2 = 518.
        mItemWidth = (DeviceUtils.getScreenWidth(context) - 36 - 8)/2;
        initImageLoaderOptions();
    }

    public String getBargainid() {
        return bargainid;
    }

    public void setBargainid(String bargainid) {
        this.bargainid = bargainid;
    }

    /**
     * Builds the shared options once. It resets the view before each load, caches on disk and in
     * memory, and scales exactly. One placeholder drawable serves for loading, empty URI and
     * failure.
     */
    private void initImageLoaderOptions(){
        Drawable loadingImage = mContext.getResources().getDrawable(
                R.mipmap.mid);
        DisplayImageOptions.Builder builder = null;
        builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(
                        (DeviceUtils.getDensityDpi(mContext) >= 240.0F) ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadingImage).showImageOnFail(loadingImage);
        mDisplayImageOptions = builder.build();
    }
    /**
     * @param callBack
     *            the callBack to set
     */
    public void setCallBack(ICallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Called by GridViewAdapter for each item. It reuses convertView through the ViewHolder tag
     * and returns the bound view, or the unbound view if the item is not a ProductListItem.
     */
    @SuppressLint("InflateParams") @Override
    public View getGridItemView(int position, View convertView,
            ViewGroup parent, LinearLayout rowLayout, Object item) {
        ViewHolder viewHolder = null;

        // Inflates with a null parent and looks up the child views only once per new cell. Reused
        // cells take the holder straight from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.same_brand_recommendation_gridview_item, null);
            viewHolder.img_rl = (RelativeLayout) convertView.findViewById(R.id.img_rl);
            viewHolder.img_iv = (ImageView) convertView
                    .findViewById(R.id.img_iv);
            viewHolder.tvProductStatus = (TextView) convertView
                    .findViewById(R.id.product_status_tv);
            viewHolder.tvPromotion = (TextView) convertView
                    .findViewById(R.id.promotion_tv);
            viewHolder.tvTitle = (TextView) convertView
                    .findViewById(R.id.title_tv);
            viewHolder.tvPriceEvtemex = (TextView) convertView
                    .findViewById(R.id.price_evtemex_tv);
            viewHolder.tvPriceMarket = (TextView) convertView
                    .findViewById(R.id.price_market_tv);
            viewHolder.yt_RMB = (TextView) convertView
                    .findViewById(R.id.yt_RMB);
            viewHolder.market_RMB = (TextView) convertView
                    .findViewById(R.id.market_RMB);
            // Both currency labels start invisible. The price branches below set them on every
            // bind.
            viewHolder.yt_RMB.setVisibility(View.INVISIBLE);
            viewHolder.market_RMB.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Items of any other type leave a recycled cell exactly as it was, including its old click
        // listener.
        if (item instanceof ProductListBean.ProductListItem) {
            final ProductListBean.ProductListItem productListItem = (ProductListBean.ProductListItem) item;
            // Returns the same view when it changed the size, and null when the size already
            // matched or an argument was not positive. In both cases the holder keeps the same
            // ImageView.
            View tempView = resetViewLayoutParam(viewHolder.img_iv,
                    mItemWidth, mImageWidth, mImageHeight);
            if (tempView != null) {
                viewHolder.img_iv = (ImageView) tempView;
            }
            // FIT_XY stretches the bitmap to fill the box just computed from the 298×396 ratio.
            viewHolder.img_iv.setScaleType(ImageView.ScaleType.FIT_XY);

            // set product image
            ImageLoader.getInstance().displayImage(productListItem.getBigimageurl(),
                    viewHolder.img_iv, mDisplayImageOptions);

            // INVISIBLE rather than GONE, so the tag area still takes its space when there is no
            // promotion.
            if(productListItem.getPromotions()==null||productListItem.getPromotions().size()==0){
                viewHolder.tvPromotion.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.tvPromotion.setVisibility(View.VISIBLE);
                // Shows the label of the first promotion tag. getDataText gives an empty string
                // when that tag or its label is missing or blank.
                TextViewUtils.setTextViewValueAndVisiable(
                        viewHolder.tvPromotion,
                        getDataText(
                                productListItem
                                        .getPromotions(), 0), View.INVISIBLE);
            }
            // The out-of-stock marker shows only when isInstock is false.
            viewHolder.tvProductStatus
                    .setVisibility(productListItem
                            .isInstock() ? View.INVISIBLE
                            : View.VISIBLE);
            // Miaow items get the shared icon spanned in front of the name. Other items get plain
            // text, which also clears any span left by a recycled cell.
            if (productListItem
                    .isMiaowGoods()) {
                 if(mMiaoIcon == null){
                     mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
                 }
                SpanUtil.setMiaoTextValue(viewHolder.tvTitle,
                        productListItem.getName(), mMiaoIcon);
            } else {
                viewHolder.tvTitle.setText(productListItem
                        .getName());
            }
            // A blank sale price hides both the price and its separate currency label.
            if (StringUtil.isBlank(productListItem.getEvtemexPrice())) {
                viewHolder.tvPriceEvtemex.setVisibility(View.INVISIBLE);
                viewHolder.yt_RMB.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvPriceEvtemex.setVisibility(View.VISIBLE);
                // The currency label is GONE here because the price text itself starts with the
                // product_rmb string.
                viewHolder.yt_RMB
                        .setVisibility(View.GONE);
                // Mobile-exclusive items get the phone icon spanned into the price text. The text
                // is the same product_rmb prefix plus the price.
                if (productListItem.isExclusiveMobile()) {
                    if(mPhoneIcon == null){
                        mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
                    }
                    SpanUtil.setPhoneTextValue(
                            viewHolder.tvPriceEvtemex,
                            mContext.getString(R.string.product_rmb)+
                                    productListItem.getEvtemexPrice(),
                                    mPhoneIcon);
                } else {
                    viewHolder.tvPriceEvtemex
                            .setText(mContext
                                    .getString(R.string.product_rmb)
                                    + productListItem.getEvtemexPrice());
                 }
            }

            // The market-price block is keyed on the sale price being blank, not the market price.
            // With no sale price, neither price shows.
            if (StringUtil
                    .isBlank(productListItem.getEvtemexPrice())) {
                viewHolder.tvPriceMarket.setVisibility(View.INVISIBLE);
                viewHolder.market_RMB.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvPriceMarket.setVisibility(View.VISIBLE);
                viewHolder.market_RMB.setVisibility(View.VISIBLE);
                viewHolder.tvPriceMarket
                        .setText(productListItem.getPrice());

                // 市场价加删除线
                viewHolder.tvPriceMarket.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                // Hides the market price when the two price strings are equal. The test compares
                // text, so "99" and "99.00" count as different.
                if (productListItem
                        .getEvtemexPrice() != null
                        && productListItem.getEvtemexPrice()
                                .equals(productListItem.getPrice())) {
                    viewHolder.tvPriceMarket
                            .setVisibility(View.INVISIBLE);
                    viewHolder.market_RMB.setVisibility(View.INVISIBLE);
                }
            }

            // Replaces the previous listener on each bind. It captures this item and position, so
            // a recycled cell opens the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //埋点采集
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("product_id", productListItem.getProductCode());
                    // Position as a string, for example 3 becomes "3".
                    maps.put("product_sort", position + "");
                    maps.put("common_id", bargainid);
                    // The event is recorded only when the hosting context is a
                    // LimitBuyProdutListActivity. Navigation below happens either way.
                    if(mContext instanceof LimitBuyProdutListActivity){
                        EvtemexBiAgent.onEvent(((LimitBuyProdutListActivity)mContext), "210001",
                                maps);
                    }
                    //跳商品详情
                    String jumpUrl = null;
                    // The H5 URL is passed only when the item is flagged for H5 and the URL is not
                    // empty. Otherwise jumpUrl stays null.
                    if (productListItem.isJump2H5() && !StringUtil.isEmpty(productListItem.getJump2H5URL())) {
                        jumpUrl = productListItem.getJump2H5URL();
                    }
                    ToJumpHelper.toProductDetail(mContext, productListItem.getProductCode(), jumpUrl);
                }
            });
        }

        return convertView;
    }

    /**
     * 重置View的宽高
     *
     * @param viewWidth  需要改变的View宽度
     * @param imgWidth   需要改变的View原始图片宽度
     * @param imgHeiht   需要改变的View原始图片高度
     */
    @SuppressLint("ResourceAsColor")
    private View resetViewLayoutParam(View targetView, int viewWidth,
                                      float imgWidth, float imgHeiht) {
        // Any null view or non-positive size skips resizing and returns null.
        if (targetView != null && viewWidth > 0 && imgWidth > 0 && imgHeiht > 0) {
            // For example, 518 / 298 ≈ 1.738, so the height is round(396 × 1.738) = 688.
            float rate = viewWidth / imgWidth;
            int viewHeight = Math.round(imgHeiht * rate);

            // Compares against the current measured size. Before the first layout, getWidth() is
            // 0, so the first bind always sets the params.
            if (targetView.getWidth() != viewWidth
                    || targetView.getHeight() != viewHeight) {
                ViewGroup.LayoutParams lp = targetView.getLayoutParams();

                // A view with no layout params yet gets plain ViewGroup.LayoutParams of the
                // computed size.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(viewWidth, viewHeight);
                } else {
                    lp.width = viewWidth;
                    lp.height = viewHeight;
                }

                targetView.setLayoutParams(lp);
            } else {
                // Signals to the caller that nothing was changed.
                targetView = null;
            }
        } else {
            targetView = null;
        }

        return targetView;
    }

    /**
     * Returns the label at the given index, or an empty string when the element is null or its
     * label is blank.
     */
    private String getDataText(
            java.util.ArrayList<ProductListBean.PromotionTag> list, int index) {
        ProductListBean.PromotionTag bean = DataConvertUtils.getListData(list,
                index);
        if (bean == null || StringUtil.isBlank(bean.getPlabel())) {
            return "";
        }

        return bean.getPlabel();
    }

    /**
     * 封装ViewHolder
     */
    class ViewHolder {
        RelativeLayout img_rl;
        ImageView img_iv;
        TextView tvProductStatus;
        TextView tvPromotion;
        TextView tvTitle;
        TextView tvPriceEvtemex;
        TextView tvPriceMarket;
        TextView yt_RMB;
        TextView market_RMB;
    }
}
