/*
 * Binds a list of product items into grid cells for the search screen, reusing each cell's child
 * views through a ViewHolder stored in the cell's tag. The constructor fixes one cell width from
 * the screen width. getView then sizes each product image to that width at a fixed 298 by 396
 * ratio before loading it through the shared ImageLoader. Title and price text get optional inline
 * icons that are built lazily and kept for the adapter's lifetime. The list is shared with the
 * caller: clearData and addData change it in place, and refreshData must follow them for the grid
 * to redraw.
 */
package com.evtemex.module.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.aosp.universalimageloader.ImageLoaderHelper;
import com.evtemex.bean.ProductListBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ToJumpHelper;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.search.ui.SearchActivity;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.span.SpanUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索商品内部网格适配器
 */
public class SearchProductInnerGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ProductListBean.ProductListItem> mList;
    private Context mContext = null;
    private Drawable mNameHaitaoIcon = null, mMiaoIcon, mPhoneIcon;
    /**
     * Target width for every cell's image, computed once in the constructor and reused by each
     * getView call.
     */
    private int mItemWidth = 0;
    /**
     * Reference image size; only the ratio of these two matters, since resetViewLayoutParam scales
     * the height by the same factor that takes this width to mItemWidth.
     */
    private int mImageWidth = 298;
    private int mImageHeight = 396;
    private DisplayImageOptions mOptions = null;

    public SearchProductInnerGridViewAdapter(Context context, ArrayList<ProductListBean.ProductListItem> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
        mNameHaitaoIcon = mContext.getResources().getDrawable(R.mipmap.list_haitao_label);
        // The drawable needs bounds before Html.fromHtml can draw it inline in the title; here it
        // keeps its intrinsic size.
        mNameHaitaoIcon.setBounds(0, 0, mNameHaitaoIcon.getIntrinsicWidth(), mNameHaitaoIcon.getIntrinsicHeight());
        // The miao and phone icons start null and are built in getView the first time an item
        // needs them.
        mMiaoIcon = null;
        // Subtracts 18 twice and 8 from the screen width and halves the rest; a screen 1080 wide
        // gives (1080 - 36 - 8) / 2 = 518.
        mItemWidth = (DeviceUtils.getScreenWidth(context) - 18 * 2 - 8) / 2;
        // Built once and reused for every image load in getView.
        mOptions = ImageLoaderHelper.getInstance().getSimpleOptions(R.mipmap.mid);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // When DataConvertUtils.isNullArrayList is true this returns null and getView leaves the
        // cell unbound; a position past the end still throws from ArrayList.get.
        return DataConvertUtils.isNullArrayList(mList) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new cell inflates the layout and caches its child views in a ViewHolder kept in the
        // tag; a recycled cell takes that holder back from its tag, so every cell passed in must
        // have been created here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.same_brand_recommendation_gridview_item, null);
            viewHolder.img_rl = (RelativeLayout) convertView.findViewById(R.id.img_rl);
            viewHolder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
            viewHolder.tvProductStatus = (TextView) convertView.findViewById(R.id.product_status_tv);
            viewHolder.tvPromotion = (TextView) convertView.findViewById(R.id.promotion_tv);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.tvPriceEvtemex = (TextView) convertView.findViewById(R.id.price_evtemex_tv);
            viewHolder.tvPriceMarket = (TextView) convertView.findViewById(R.id.price_market_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductListBean.ProductListItem item = (ProductListBean.ProductListItem) getItem(position);
        if (item != null) {

            {
                // Resizes the image view to mItemWidth and the matching height (518 wide gives 688
                // high); a null result means nothing changed, and the current view is kept.
                View tempView = resetViewLayoutParam(viewHolder.img_iv, mItemWidth,
                        mImageWidth, mImageHeight);
                if (tempView != null) {
                    viewHolder.img_iv = (ImageView) tempView;
                }
                // Stretches the loaded image to fill the view that was just resized to the
                // reference ratio.
                viewHolder.img_iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(item.getBigimageurl(), viewHolder.img_iv, mOptions);
            }


            // INVISIBLE rather than GONE keeps the label's space in the layout, so cells keep the
            // same shape with or without a label.
            if (StringUtil.isBlank(item.getPromotionlabel())) {
                viewHolder.tvPromotion.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvPromotion.setVisibility(View.VISIBLE);
                viewHolder.tvPromotion.setText(item.getPromotionlabel());
            }

            // The status view shows only for items that are out of stock.
            if (!item.isInstock()) {
                viewHolder.tvProductStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvProductStatus.setVisibility(View.INVISIBLE);
            }

            // Product types "9" and "8" get mNameHaitaoIcon before the name: the ImageGetter
            // ignores the img source and returns that drawable for it.
            if (StringUtil.isBlank(item.getProducttype()) == false && (item.getProducttype().equals("9") || item.getProducttype().equals("8"))) {
                viewHolder.tvTitle.setText(Html.fromHtml("<img src=\"2130903157\"/>" + "&nbsp;" + item.getName(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return mNameHaitaoIcon;
                    }

                }, null));
            } else {
                // The miao icon is created once, for the first item that needs it, and then reused
                // by later cells.
                if (item.isMiaowGoods() && mMiaoIcon == null) {
                    mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
                }
                SpanUtil.setMiaoTextValue(item.isMiaowGoods(), viewHolder.tvTitle, item.getName(), mMiaoIcon);
            }
            // Same lazy creation for the phone icon; setPhoneTextValue receives null while no item
            // so far has needed it.
            if (item.isExclusiveMobile() && mPhoneIcon == null) {
                mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
            }
            // The shown price is the product_rmb string followed by getEvtemexPrice, with the
            // phone icon when the item is mobile-exclusive.
            SpanUtil.setPhoneTextValue(item.isExclusiveMobile(), viewHolder.tvPriceEvtemex, mContext.getString(R.string.product_rmb) + item.getEvtemexPrice(), mPhoneIcon);

            viewHolder.tvPriceMarket.setText(item.getPrice());
            // The market price is drawn struck through beside the current price.
            viewHolder.tvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // A new listener is set on every bind so it captures this position's item; otherwise a
            // recycled cell would open the product it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("product_id", item.getProductCode());
                    // Inside a SearchActivity the activity overload gets event 200207; anywhere
                    // else the id goes into the map under event_id and the map-only overload is
                    // used.
                    if (mContext != null && mContext instanceof SearchActivity) {
                        EvtemexBiAgent.onEvent((SearchActivity) mContext, "200207", map);
                    } else {
                        map.put("event_id", "200207");
                        EvtemexBiAgent.onEvent(map);
                    }
                    // The H5 link is passed only when the item asks for it and gives a non-empty
                    // URL; otherwise toProductDetail receives null.
                    String jumpUrlString = null;
                    if (item.isJump2H5()) {
                        if (!StringUtil.isEmpty(item.getJump2H5URL())) {
                            jumpUrlString = item.getJump2H5URL();
                        }
                    }
                    ToJumpHelper.toProductDetail(mContext, item.getProductCode(), jumpUrlString);
                }
            });
        }
        return convertView;

    }

    /**
     * Changes the shared list only; call refreshData afterwards so the grid redraws.
     */
    public void clearData() {
        mList.clear();
    }

    /**
     * Appends the items in order without redrawing; call refreshData after adding.
     */
    public void addData(ArrayList<ProductListBean.ProductListItem> list) {
        mList.addAll(list);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * Child views looked up once per inflated cell and reused each time the cell is recycled.
     */
    class ViewHolder {
        RelativeLayout img_rl;
        ImageView img_iv;
        TextView tvProductStatus;
        TextView tvPromotion;
        TextView tvTitle;
        TextView tvPriceEvtemex;
        TextView tvPriceMarket;
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, choosing ARGB_8888 unless the
     * drawable reports itself opaque, in which case RGB_565 without alpha is enough; it also
     * resets the drawable's bounds to that size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Gives targetView a width of targetWidth and a height scaled by the factor targetWidth /
     * bitmapWidht, returning the view only when its layout params were changed. A null view or any
     * non-positive size returns null, as does a view already at that size. With 518, 298 and 396:
     * 518 / 298 ≈ 1.738, and 396 × 1.738 ≈ 688.35, which rounds to 688.
     */
    @SuppressLint("ResourceAsColor")
    private View resetViewLayoutParam(View targetView, int targetWidth,
                                      float bitmapWidht, float bitmapHeight) {
        if (targetView == null || targetWidth <= 0 || bitmapWidht <= 0
                || bitmapHeight <= 0) {
            return null;
        }
        float scaleVal = (float) targetWidth / bitmapWidht;
        int scaleHeight = Math.round(bitmapHeight * scaleVal);
        if (targetView.getWidth() != targetWidth
                || targetView.getHeight() != scaleHeight) {
            ViewGroup.LayoutParams laParams = targetView.getLayoutParams();
            // A view that has never been laid out may have no layout params, so new ones are made
            // with the target size.
            if (laParams == null) {
                laParams = new ViewGroup.LayoutParams(targetWidth, scaleHeight);
            } else {
                laParams.width = targetWidth;
                laParams.height = scaleHeight;
            }
            targetView.setLayoutParams(laParams);
            return targetView;
        }
        return null;
    }
}
