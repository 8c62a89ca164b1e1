/*
 * Shows products as list rows with an image, name, struck-through market price, sale price, stock
 * status and up to two promotion labels. The adapter keeps its own list, filled by changeData, and
 * builds one set of image-loading options at construction. getView reuses a ViewHolder from the
 * row's tag, loads the image through the shared ImageLoader and picks a name style from the
 * product type or flags. On click it reports an analytics event, notifies the optional ICallback
 * and opens the product detail page. The haitao icon is created in the constructor; the miaow and
 * phone icons are created on first use and then reused.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean;
import com.evtemex.bean.ProductListBean.ProductListItem;
import com.evtemex.bean.ProductListBean.PromotionTag;
import com.evtemex.common.ToJumpHelper;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.span.SpanUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    /**
     * The constructor casts the given Context to Activity, so a context that is not an Activity
     * fails with ClassCastException. The Activity also supplies the layout inflater in getView.
     */
    private Activity mContext;

    private List<ProductListItem> productList;

    private ICallback callBack;
    /**
     * Icons drawn inline in names or prices. The haitao icon is loaded eagerly; the other two are
     * created lazily inside getView and kept for later rows.
     */
    private Drawable mNameHaitaoIcon = null;

    private Drawable mMiaoIcon = null;

    private Drawable mPhoneIcon = null;

    public ProductListAdapter(Context context, ListView listview) {

        productList = new ArrayList<ProductListBean.ProductListItem>();
        mContext = (Activity) context;

        mNameHaitaoIcon = mContext.getResources().getDrawable(R.mipmap.list_haitao_label);
        // Bounds are set because the drawable returned by the ImageGetter is drawn at its bounds;
        // without them the icon would have no size.
        mNameHaitaoIcon.setBounds(0, 0, mNameHaitaoIcon.getIntrinsicWidth(), mNameHaitaoIcon.getIntrinsicHeight());
        initImageLoaderOptions();
    }

    private DisplayImageOptions mDisplayImageOptions = null;

    /**
     * One set of image options is shared by every row. The view is cleared before loading, images
     * are cached in memory and on disk and scaled exactly, and the small placeholder shows while
     * loading, for empty URLs and on failure. Screens of 240 dpi or more decode to ARGB_8888 and
     * lower ones to RGB_565, which uses half the bytes per pixel.
     */
    private void initImageLoaderOptions() {
        Drawable mDefResDrawable = mContext.getResources().getDrawable(R.mipmap.small);
        DisplayImageOptions.Builder boptions = new DisplayImageOptions.Builder();
        boptions.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(DeviceUtils.getDensityDpi(mContext) >= 240.0 ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnLoading(mDefResDrawable)
                .showImageForEmptyUri(mDefResDrawable).showImageOnFail(mDefResDrawable);
        mDisplayImageOptions = boptions.build();
    }

    /**
     * Replaces the rows and redraws. Null installs a new empty list; otherwise the current list is
     * cleared and refilled.
     */
    public void changeData(List<ProductListItem> productList) {

        if (productList == null) {
            this.productList = new ArrayList<ProductListBean.ProductListItem>();
        } else {
            this.productList.clear();
            this.productList.addAll(productList);
        }
        notifyDataSetChanged();
    }

    public void setCallBack(ICallback l) {
        callBack = l;
    }

    @Override
    public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so two items with the same hash share an id.
        return productList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        LayoutInflater inflater = mContext.getLayoutInflater();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.productlist_item, parent, false);
            viewHolder.LLRoot = (LinearLayout) convertView.findViewById(R.id.root_ll);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.clothesIcon);
            viewHolder.tvProductStatus = (TextView) convertView.findViewById(R.id.product_status_tv);
            viewHolder.name = (TextView) convertView.findViewById(R.id.clothesName);
            viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
            viewHolder.evtemexPrice = (TextView) convertView.findViewById(R.id.evtemexPrice);
            viewHolder.tag = (TextView) convertView.findViewById(R.id.tag);
            viewHolder.subTag = (TextView) convertView.findViewById(R.id.subTag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductListItem productListItem = productList.get(position);

        ImageLoader.getInstance().displayImage(productListItem.getBigimageurl(), viewHolder.pic, mDisplayImageOptions);

        // 正常的商品
        viewHolder.LLRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        // Product type "9" or "8" prefixes the name with the haitao icon through an img tag whose
        // source is ignored, because the ImageGetter always returns mNameHaitaoIcon. Otherwise
        // miaow goods get their icon span, and all other products show the plain name.
        if (!StringUtil.isBlank(productListItem.getProducttype())
                && (productListItem.getProducttype().equals("9") || productListItem.getProducttype().equals("8"))) {
            viewHolder.name.setText(Html.fromHtml("<img src=\"" + R.mipmap.list_haitao_label + "\"/>&nbsp;"
                    + productListItem.getName(), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    return mNameHaitaoIcon;
                }
            }, null));
        } else if (productListItem.isMiaowGoods()) {
            if (mMiaoIcon == null) {
                mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
            }
            SpanUtil.setMiaoTextValue(viewHolder.name, productListItem.getName(), mMiaoIcon);
        } else {
            viewHolder.name.setText(productListItem.getName());
        }
        // The market price is the currency string plus getPrice and is always struck through.
        viewHolder.marketPrice.setText(mContext.getString(R.string.product_rmb) + productListItem.getPrice());
        viewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A blank sale price hides the view with INVISIBLE, so the layout keeps its space; its
        // text is still set below.
        if (StringUtil.isBlank(productListItem.getEvtemexPrice())) {
            viewHolder.evtemexPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.evtemexPrice.setVisibility(View.VISIBLE);
        }
        // Mobile-exclusive products draw the phone icon beside the sale price.
        if (productListItem.isExclusiveMobile()) {
            if (mPhoneIcon == null) {
                mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
            }
            SpanUtil.setPhoneTextValue(viewHolder.evtemexPrice, mContext.getString(R.string.product_rmb)
                    + productListItem.getEvtemexPrice(), mPhoneIcon);
        } else {
            viewHolder.evtemexPrice.setText(mContext.getString(R.string.product_rmb) + productListItem.getEvtemexPrice());
        }
        // 当市场价和优和价格相等时不显示市场价
        if (productListItem.getEvtemexPrice() != null && productListItem.getEvtemexPrice().equals(productListItem.getPrice())) {
            viewHolder.marketPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.marketPrice.setVisibility(View.VISIBLE);
        }

        // Out-of-stock products show the status view; in-stock ones keep its space but hide it.
        if (!productListItem.isInstock()) {
            viewHolder.tvProductStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvProductStatus.setVisibility(View.INVISIBLE);
        }

        // The first and second promotion labels go into tag and subTag respectively.
        TextViewUtils.setTextViewValueAndVisiable(viewHolder.tag, getDataText(productListItem.getPromotions(), 0),
                View.INVISIBLE);
        TextViewUtils.setTextViewValueAndVisiable(viewHolder.subTag, getDataText(productListItem.getPromotions(), 1),
                View.INVISIBLE);

        // A click on one of the first 20 positions reports the product name under product_sort
        // with event id 20023; later positions report "other". The optional callback then receives
        // the fixed code 99999, the position and the product code.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position < 20) {
                    HashMap<String, String> productl = new HashMap<String, String>();
                    productl.put("product_sort", productListItem.getName());
                    MobclickAgent.onEvent(mContext, "20023", productl);
                } else {
                    HashMap<String, String> productl = new HashMap<String, String>();
                    productl.put("product_sort", "other");
                    MobclickAgent.onEvent(mContext, "20023", productl);
                }
                if (callBack != null) {
                    callBack.callback(99999, position, productListItem.getProductCode());
                }
                // 直接转H5
                String jumpUrl = null;
                // A detail URL is passed only when the product is flagged for H5 and has a
                // non-empty URL; otherwise toProductDetail gets null.
                if (productListItem.isJump2H5() && !StringUtil.isEmpty(productListItem.getJump2H5URL())) {
                    jumpUrl = productListItem.getJump2H5URL();
                }

                ToJumpHelper.toProductDetail(mContext, productListItem.getProductCode(), jumpUrl);
            }
        });
        return convertView;
    }

    /**
     * Returns the label of the promotion at the given index. It returns an empty string when the
     * lookup yields no item or the label is blank.
     */
    private String getDataText(ArrayList<PromotionTag> bean, int position) {
        PromotionTag item = DataConvertUtils.getListData(bean, position);
        if (item != null && !StringUtil.isBlank(item.getPlabel())) {
            return item.getPlabel();
        }
        return "";
    }

    /**
     * Per-row cache of child views, kept in the row's tag so lookups run only when a row is first
     * inflated.
     */
    private class ViewHolder {
        private ImageView pic = null;
        private TextView name = null;
        /** 市场价 */
        private TextView marketPrice = null;
        /** 优和价格 */
        private TextView evtemexPrice = null;
        private TextView tag = null;
        private TextView subTag = null;
        LinearLayout LLRoot;
        TextView tvProductStatus;
    }

}
