/*
 * Binds a list of limit-buy products to list rows. changeData replaces the held list and asks for
 * a redraw. getView inflates a row or reuses a recycled one, then fills in the image, name, both
 * prices, up to three promotion tags and a remaining-time badge. It also attaches a click handler,
 * which records an analytics event, notifies the optional callback from setCallBack and opens the
 * product detail screen for the item's code. The image options and the two inline span icons are
 * built at most once and shared by every row.
 */
package com.evtemex.module.limitbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.ProductListActivity;
import com.evtemex.R;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.limitbuy.bean.LimitBuyProductBean;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.span.SpanUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitBuyTempTwoAdapter extends BaseAdapter {
    //商品
    private List<LimitBuyProductBean> productList = new ArrayList<LimitBuyProductBean>();
    /**
     * Built once in the constructor and passed to every image load, so all rows share the same
     * caching, scaling and placeholder settings.
     */
    private DisplayImageOptions mDisplayImageOptions = null;
    private Activity mContext = null;
    private ICallback callBack;
    /**
     * Created the first time a bound product needs it and then reused by every later row; stays
     * null while no such product has been bound.
     */
    private Drawable mMiaoIcon = null;
    private Drawable mPhoneIcon = null;

    public LimitBuyTempTwoAdapter(Context context) {
        // The context must be an Activity: the cast throws ClassCastException otherwise, and the
        // Activity is later used to inflate rows and start the detail screen.
        mContext = (Activity) context;
        initImageLoaderOptions();
    }

    /**
     * 加载图片配置
     */
    private void initImageLoaderOptions() {
        // One placeholder drawable is reused for the loading, empty-URI and failure states.
        Drawable draw = mContext.getResources().getDrawable(R.mipmap.small);
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        // Screens at density 240 or higher decode to ARGB_8888; lower densities use RGB_565, which
        // takes half the bytes per pixel and has no alpha.
        build.resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(DeviceUtils.getDensityDpi(mContext) >= 240 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnLoading(draw).showImageForEmptyUri(draw)
                .showImageOnFail(draw);
        mDisplayImageOptions = build.build();
    }

    public void changeData(List<LimitBuyProductBean> products) {
        // A null argument leaves the adapter with an empty list, so getCount returns 0 instead of
        // failing.
        if (products == null)
            productList = new ArrayList<LimitBuyProductBean>();
        else {
            // Copies the items into the adapter's own list rather than keeping the caller's
            // reference, so later changes to the caller's list don't alter what is shown until
            // changeData is called again.
            productList.clear();
            productList.addAll(products);
        }
        this.notifyDataSetChanged();
    }

    public void setCallBack(ICallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return productList != null ? productList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode, not from the position.
        return productList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        ViewHolder holder = null;
        // Only a freshly inflated row gets its views looked up, once, and stored in a holder set
        // as the row's tag. Recycled rows skip the lookups.
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.limit_buy_temp_two_item,
                    parent, false);
            holder.llRoot = (LinearLayout) convertview.findViewById(R.id.root_ll);
            holder.ivPic = (ImageView) convertview.findViewById(R.id.clothesIcon);
            holder.tvProductStatus = (TextView) convertview.findViewById(R.id.product_status_tv);
            holder.tvName = (TextView) convertview.findViewById(R.id.clothesName);
            holder.tvMarketPrice = (TextView) convertview.findViewById(R.id.marketPrice);
            holder.tvEvtemexPrice = (TextView) convertview.findViewById(R.id.evtemexPrice);
            holder.tvTag = (TextView) convertview.findViewById(R.id.tag);
            holder.tvSubTag = (TextView) convertview.findViewById(R.id.subTag);
            holder.threeTag = (TextView) convertview.findViewById(R.id.threeTag);
            holder.llLeftTime = (LinearLayout) convertview.findViewById(R.id.left_ll);
            holder.tvLeftTime = (TextView) convertview.findViewById(R.id.left_time_tv);
            holder.tvLeftTimeUnit = (TextView) convertview.findViewById(R.id.left_time_unit_tv);
            holder.bottomLine = convertview.findViewById(R.id.bottom_line);
            convertview.setTag(holder);
        }

        // Reads the holder back from the tag on both paths, so every reused row must have been
        // built by this branch.
        holder = (ViewHolder) convertview.getTag();
        //商品售罄隐藏
        holder.tvProductStatus.setVisibility(View.INVISIBLE);
        final LimitBuyProductBean productListItem = productList.get(position);
        ImageLoader.getInstance().displayImage(productListItem.getImage(), holder.ivPic, mDisplayImageOptions);
        holder.llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // The icon is only built when a product actually needs it, and the cached instance is
        // passed whether or not this product uses it.
        if (productListItem.isMiaowGoods() && mMiaoIcon == null) {
            mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
        }
        SpanUtil.setMiaoTextValue(productListItem.isMiaowGoods(), holder.tvName,
                productListItem.getName(), mMiaoIcon);
        if (productListItem.isExclusiveMobile() && mPhoneIcon == null) {
            mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
        }
        SpanUtil.setPhoneTextValue(productListItem.isExclusiveMobile(), holder.tvEvtemexPrice,
                mContext.getString(R.string.product_rmb) + productListItem.getYt_price(), mPhoneIcon);
        holder.tvMarketPrice.setText(mContext.getString(R.string.product_rmb) + productListItem.getPrice());
        holder.tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Hides the struck-through market price when it matches the sale price. For example, price
        // "99" and yt_price "99" hide it, while "129" and "99" show it. A null yt_price always
        // leaves it visible. INVISIBLE keeps its space, so the row layout does not shift.
        if (productListItem.getYt_price() != null && productListItem.getYt_price().equals(productListItem.getPrice())) {
            holder.tvMarketPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.tvMarketPrice.setVisibility(View.VISIBLE);
        }
        // Fills up to three tag views from the first three promotion entries. A missing entry or
        // blank label yields an empty string, and View.INVISIBLE is passed as the state for that
        // case.
        TextViewUtils.setTextViewValueAndVisiable(
                holder.tvTag, getDataText(productListItem.getPromotionlist(), 0), View.INVISIBLE);
        TextViewUtils.setTextViewValueAndVisiable(
                holder.tvSubTag, getDataText(productListItem.getPromotionlist(), 1), View.INVISIBLE);
        TextViewUtils.setTextViewValueAndVisiable(
                holder.threeTag, getDataText(productListItem.getPromotionlist(), 2), View.INVISIBLE);
        computeLeftTime(productListItem.getEndtimesecond(), holder.tvLeftTime, holder.tvLeftTimeUnit, holder.llLeftTime);
        // Hides the divider under the last row only.
        holder.bottomLine.setVisibility(position == productList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        convertview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows at positions 0 to 19 report the product name. Every later row reports
                // "other", which caps the number of distinct values sent with the event.
                if (position < 20) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("product_sort", productListItem.getName());
                    MobclickAgent.onEvent(mContext, "20023", map);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("product_sort", "other");
                    MobclickAgent.onEvent(mContext, "20023", map);
                }
                // The callback is optional and runs before the detail screen is started.
                if (callBack != null)
                    callBack.callback(99999, position, productListItem.getItemcode());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("sku", productListItem.getItemcode());
                // The target is recorded only when the hosting Activity is a ProductListActivity;
                // other hosts skip this step.
                if (mContext instanceof ProductListActivity) {
                    ((ProductListActivity) mContext).setRecordTarget("I-" +
                            Tools.getTarget(productListItem.getItemcode()));
                }
                YTLog.debugInfo("productcode", productListItem.getItemcode());
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertview;
    }

    /**
     * Returns the label at the given index, or "" when the list has no item there or the label is
     * blank, so callers never get null.
     */
    private String getDataText(ArrayList<LimitBuyProductBean.PromotionTag> list, int index) {
        LimitBuyProductBean.PromotionTag data = DataConvertUtils.getListData(list, index);
        if (data == null || StringUtil.isBlank(data.getPlabel()))
            return "";
        else
            return data.getPlabel();
    }

    /**
     * Shows remaining time in the largest whole unit that is at least 1, taking seconds as input.
     * For example, "90000" becomes 90,000,000 ms, which is 1 day, so it shows "1 天". "7200" is 0
     * days but 2 hours, so it shows "2 小时" in the accent color. "150" shows "2 分钟" in bold.
     */
    private void computeLeftTime(String leftTime, TextView lefeTime, TextView leftTimeUnit, LinearLayout left_ll) {
        if (StringUtil.isNumeric(leftTime)) {
            left_ll.setVisibility(View.VISIBLE);
            long leftTimeMillis = Long.valueOf(leftTime) * 1000;
            // The divisors are computed in int: 86,400,000 fits, and dividing a long by them gives
            // whole units with the remainder dropped.
            long leftDays = leftTimeMillis / (24 * 60 * 60 * 1000);
            if (leftDays > 0) {
                lefeTime.setText("" + leftDays);
                lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                leftTimeUnit.setText("天");
                lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                return;
            }
            long leftHours = leftTimeMillis / (60 * 60 * 1000);
            if (leftHours > 0) {
                lefeTime.setText("" + leftHours);
                lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                leftTimeUnit.setText("小时");
                lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
                return;
            }
            long leftMills = leftTimeMillis / (60 * 1000);
            if (leftMills > 0) {
                lefeTime.setText("" + leftMills);
                lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                leftTimeUnit.setText("分钟");
                lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
                return;
            }
            // Less than a full minute, such as "30", still shows "1 分钟", so the badge never
            // displays 0.
            lefeTime.setText("1");
            lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            leftTimeUnit.setText("分钟");
            lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
        } else {
            // A non-numeric value hides the whole badge but keeps its space in the layout.
            left_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds one row's view references so a recycled row can be rebound without repeated
     * findViewById calls.
     */
    private class ViewHolder {
        private ImageView ivPic = null;
        private TextView tvName = null;
        private TextView tvMarketPrice = null;
        private TextView tvEvtemexPrice = null;
        private TextView tvTag = null;
        private TextView tvSubTag = null;
        private TextView threeTag = null;
        private TextView tvLeftTime = null;
        private TextView tvLeftTimeUnit = null;
        TextView tvProductStatus = null;
        private View bottomLine = null;
        private LinearLayout llLeftTime = null;
        LinearLayout llRoot = null;
    }
}
