/*
 * Fills a grid with products from the same brand. Each cell shows an image and the first promotion
 * name, if there is one. It also shows the name, with the SpanUtil Miao icon when flagged, and the
 * site price in RMB, with a phone icon for mobile-only items. A struck-through market price is
 * hidden when it equals the site price. Tapping a cell logs an analytics event and opens
 * ProductDetailActivity for that item's code. Both icon drawables are created on first need and
 * then shared across all cells.
 */
package com.evtemex.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.product.bean.BrandResponse;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.span.SpanUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 同品牌推荐gridview
 */
public class SameBrandRecommendationAdapter extends BaseAdapter {

    private BaseActivity mContext = null;// 上下文
    private LayoutInflater mInflater = null;// 转换器
    /**
     * May be null; getCount then reports zero, but getItem and getItemId assume a non-null list.
     */
    private ArrayList<BrandResponse.BrandProductDetail> mData = null;// 数据
    /**
     * Created lazily in getView and reused for every later flagged cell.
     */
    private Drawable mMiaoIcon = null;// "秒"字图标
    private Drawable mPhoneIcon = null;// "手机"字图标
    /**
     * Sent as common_id with each click event.
     */
    private String mPageId;

    /**
     * 构造函数
     *
     * @param context
     * @param data
     * @param pageId
     */
    public SameBrandRecommendationAdapter(BaseActivity context, ArrayList<BrandResponse.BrandProductDetail> data, String pageId) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
        mPageId = pageId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID comes from the item's hashCode, so two items that hash alike share an ID.
        return mData.get(position).hashCode();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Views are looked up once per inflated cell and kept in the tag for reuse.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.same_brand_recommendation_gridview_item, null);
            viewHolder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
            viewHolder.tvProductStatus = (TextView) convertView.findViewById(R.id.product_status_tv);
            viewHolder.tvPromotion = (TextView) convertView.findViewById(R.id.promotion_tv);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.tvPriceEvtemex = (TextView) convertView.findViewById(R.id.price_evtemex_tv);
            viewHolder.tvPriceMarket = (TextView) convertView.findViewById(R.id.price_market_tv);
            viewHolder.tvMarketRMB = (TextView) convertView.findViewById(R.id.market_RMB);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BrandResponse.BrandProductDetail listItem = mData.get(position);

        // 点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //BI统计
                HashMap<String, Object> biMap = new HashMap<>();
                biMap.put("common_id", mPageId);
                biMap.put("product_id", listItem.getItemcode());
                EvtemexBiAgent.onEvent(mContext, "250012", biMap);
                bundle.putString("sku", listItem.getItemcode());
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        /**
         * 图片
         */
        ImageLoader.getInstance().displayImage(listItem.getBigimageurl(), viewHolder.img_iv,
                DisplayImageOptionsUtils.getSmallImageOptions(mContext));

        /**
         * 促销信息,默认显示促销信息数组第一位
         */
        if (null == listItem.getPromotionList() || listItem.getPromotionList().size() == 0) {
            // A null or empty promotion list hides the label with INVISIBLE, which keeps its space
            // in the layout.
            viewHolder.tvPromotion.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvPromotion.setText(listItem.getPromotionList().get(0).getName());// 默认取第一位
            viewHolder.tvPromotion.setVisibility(View.VISIBLE);
        }
        // The status label is hidden for every item.
        viewHolder.tvProductStatus.setVisibility(View.INVISIBLE);

        /**
         * 商品名称
         */
        if (listItem.isMiaowGoods()) {
            if (mMiaoIcon == null) {
                mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
            }
            SpanUtil.setMiaoTextValue(viewHolder.tvTitle, listItem.getName(), mMiaoIcon);
        } else {
            viewHolder.tvTitle.setText(listItem.getName());
        }

        /**
         * 商品价格
         */
        if (listItem.isExclusiveMobile()) {// 移动端专享
            if (mPhoneIcon == null) {
                mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
            }
            // The price text is the detail_rmb string followed by getEvtemexPrice; mobile-only
            // items get the phone icon added through SpanUtil.
            SpanUtil.setPhoneTextValue(viewHolder.tvPriceEvtemex, mContext.getString(R.string.detail_rmb) + listItem.getEvtemexPrice(), mPhoneIcon);
        } else {
            viewHolder.tvPriceEvtemex.setText(mContext.getString(R.string.detail_rmb) + listItem.getEvtemexPrice());
        }
        viewHolder.tvPriceMarket.setText( listItem.getMarketPrice());
        // The market price and its currency label are hidden only when equals reports an exact
        // match with the site price. A null market price leaves both visible, and so does "99.00"
        // against "99".
        if (listItem.getMarketPrice() != null && listItem.getMarketPrice().equals(listItem.getEvtemexPrice())) {
            viewHolder.tvPriceMarket.setVisibility(View.INVISIBLE);
            viewHolder.tvMarketRMB.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvPriceMarket.setVisibility(View.VISIBLE);
            viewHolder.tvMarketRMB.setVisibility(View.VISIBLE);
        }
        // Strike-through is applied on every bind, whether or not the market price is visible.
        viewHolder.tvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }

    /**
     * 保存View和ImageView在ListView上页面刷新时数据持久化
     *
     */
    class ViewHolder {
        /**
         * Target of the item's big image URL, which ImageLoader loads with the small-image display
         * options.
         */
        ImageView img_iv;
        TextView tvPromotion;
        TextView tvProductStatus;// 商品状态
        TextView tvTitle;// 商品名称
        TextView tvPriceEvtemex;// 商品价格
        TextView tvPriceMarket;// 市场价格
        TextView tvMarketRMB;//市场的￥
    }
}
