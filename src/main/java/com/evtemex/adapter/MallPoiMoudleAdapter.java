/*
 * Fills a ListView with either goods or coupons, never both at once. bindItems and bindCoupons
 * each clear both lists and then fill one of them. isItemType, which is true while items is
 * non-empty, then picks which list drives getCount, getItem and getItemViewType. getView inflates
 * the matching layout once per recycled view, keeps a ViewHolder in its tag, and hands off to
 * bindItemHolder or bindCouponHolder. Those methods set the text and attach a click handler that
 * records a tracking event through TBSUtil and then navigates. The tracking event uses the
 * context, mall id and channel stored by setUT, so setUT should be called before rows can be
 * clicked.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.R;
import com.evtemex.business.datatype.CouponInfo;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.etc.Constant;
import com.evtemex.nav.NavUtil;
import com.evtemex.util.AnniCommonUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MallPoiMoudleAdapter extends BaseAdapter {

    private static final int ITEM_TYPE   = 0;
    private static final int COUPON_TYPE = 1;

    private List<MallCouponInfo>        coupons = new ArrayList<MallCouponInfo>();
    private List<GetItemDetailResponseData> items   = new ArrayList<GetItemDetailResponseData>();

    private Context context;
    private long    mallId;
    private String  channel;

    private Object utContext;

    public MallPoiMoudleAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is treated as empty. After binding an empty item list, isItemType turns false
     * and the adapter shows the coupon list, which is also empty.
     */
    public void bindItems(List<GetItemDetailResponseData> list) {
        List<GetItemDetailResponseData> _list = list == null ? (new ArrayList<GetItemDetailResponseData>()) : list;
        coupons.clear();
        items.clear();
        items.addAll(_list);
        notifyDataSetChanged();
    }

    public void bindCoupons(List<MallCouponInfo> list) {
        List<MallCouponInfo> _list = list == null ? (new ArrayList<MallCouponInfo>()) : list;
        coupons.clear();
        items.clear();
        coupons.addAll(_list);
        notifyDataSetChanged();
    }

    /**
     * These values are only read inside click handlers, so a later call affects clicks on rows
     * that are already bound.
     */
    public void setUT(Object ut, long mallId, String channel) {
        utContext = ut;
        this.mallId = mallId;
        this.channel = channel;
    }

    @Override
    public int getCount() {
        return isItemType() ? items.size() : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return isItemType() ? items.get(position) : coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row has the same view type at any one time, so a recycled convertView always carries
     * the holder type that the tag cast expects.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemHolder = null;
        CouponViewHolder couponHolder = null;

        if (null == convertView) {
            switch (getItemViewType(position)) {
            case ITEM_TYPE:
                convertView = LayoutInflater.from(context).inflate(R.layout.module_item_mall_good, null);
                itemHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemHolder);
                break;
            case COUPON_TYPE:
                convertView = LayoutInflater.from(context).inflate(R.layout.module_item_mall_coupon, null);
                couponHolder = new CouponViewHolder(convertView);
                convertView.setTag(couponHolder);
                break;
            }
        }
        else {
            switch (getItemViewType(position)) {
            case ITEM_TYPE:
                itemHolder = (ItemViewHolder) convertView.getTag();
                break;
            case COUPON_TYPE:
                couponHolder = (CouponViewHolder) convertView.getTag();
                break;
            }
        }

        switch (getItemViewType(position)) {
        case ITEM_TYPE:
            bindItemHolder(itemHolder, position);
            break;
        case COUPON_TYPE:
            bindCouponHolder(couponHolder, position);
            break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return isItemType() ? ITEM_TYPE : COUPON_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private boolean isItemType() {
        return items.size() != 0;
    }

    private void bindItemHolder(ItemViewHolder holder, final int position) {
        final GetItemDetailResponseData item = items.get(position);
        if (item == null) {
            return;
        }

        // Only an exact stock of 0 shows the no-stock marker. Any other value, including a
        // negative one, hides it.
        if (item.stock == 0) {
            holder.ivNoStock.setVisibility(View.VISIBLE);
        }
        else {
            holder.ivNoStock.setVisibility(View.GONE);
        }
        if (item.pics != null && item.pics.size() > 0) {
            holder.image.setImageUrl(item.pics.get(0));
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.itemName.setText(item.getTitle());
        }
        else {
            holder.itemName.setText("");
        }

        // Prices are divided by 100.0 before formatting, so a stored 2590 becomes 25.9.
        holder.nowPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.formatDecimal(item.minPromotionPrice / 100.0));
        // The strike-through old price only appears when the promotional and regular minimum
        // prices differ.
        if (item.minPromotionPrice != item.minPrice) {

            holder.oldPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.formatDecimal(item.minPrice / 100.0));
            // setFlags replaces every paint flag with strike-through only, so anti-aliasing has to
            // be turned back on just after it.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.getPaint().setAntiAlias(true);

        }
        else {
            holder.oldPrice.setText("");
        }

        // The sold label is built around saleCount and only shown when the count is positive.
        // Otherwise the field is cleared so a recycled row shows no stale text.
        if (item.saleCount > 0) {
            holder.buyCount.setText("已售" + item.saleCount + "件");
        }
        else {
            holder.buyCount.setText("");
        }

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonPropertie();
                // Properties is a Hashtable and rejects null values. Prepending "" turns a null
                // channel into the text "null" instead of throwing.
                properties.put("channel", "" + channel);
                properties.put("itemId", String.valueOf(item.id));
                // rownum is 1-based, so the first row reports 1.
                properties.put("rownum", String.valueOf(position + 1));
                TBSUtil.ctrlClickedWithLocation(utContext, "DetailEntry", properties);

                NavUtil.navigate(context, "miaojie://goods/detail?itemId=" + item.id);
            }
        });
    }

    /**
     * coupon.quanInfo must be non-null; only the coupon itself is checked for null. quanType
     * chooses the price text: 3 is a discount rate, 2 is a fixed amount, 4 is a reduction, and any
     * other value is a price in cash and/or points.
     */
    public void bindCouponHolder(CouponViewHolder holder, final int position) {
        final MallCouponInfo coupon = coupons.get(position);
        if (coupon == null) {
            return;
        }

        if (!TextUtils.isEmpty(coupon.quanInfo.getQuanLogoUrl())) {
            holder.image.setImageUrl(coupon.quanInfo.getQuanLogoUrl());
        }
        holder.quanName.setText(coupon.quanInfo.getShopName());
        if (!TextUtils.isEmpty(coupon.quanInfo.getShopName())) {
            holder.title.setText(coupon.quanInfo.getQuanName());
        }
        else {
            holder.title.setText("");
        }

        if (coupon.quanInfo.getQuanType() == 3) {
            String decs = null;
            CouponInfo.AttributesObj attributes = coupon.quanInfo.getAttributes();
            if (attributes != null) {
                long entryAmount = attributes.getEntryAmount();
                long maxValue = attributes.getMaxValue();
                long discount = attributes.getDiscount();
                boolean support = attributes.isSupportOverlap();

                // The threshold prefix appears only when entryAmount is positive, and
                // supportOverlap picks the repeating form. With entryAmount 0, the text is just
                // the formatted discount, with no connective before it. The cap suffix is added
                // only when maxValue is positive.
                decs = entryAmount > 0 ? ((support ? "每满" : "满") + FormatUtil.formatCentsAsYuan(entryAmount)) : "";

                decs += (entryAmount > 0 ? "打" : "") + FormatUtil.formatTenths(discount) + "折";
                if (maxValue > 0) {
                    decs += "最高减" + FormatUtil.formatCentsAsYuan(maxValue);
                }
                holder.nowPrice.setText(decs);
            }
            else {
                // Missing attributes clear the price field instead of leaving stale text from a
                // recycled row.
                holder.nowPrice.setText(null);
            }
            holder.oldPrice.setText("");
        }
        else if (coupon.quanInfo.getQuanType() == 2) {
            String decs = null;
            CouponInfo.AttributesObj attributes = coupon.quanInfo.getAttributes();
            if (attributes != null) {
                decs = FormatUtil.formatCentsAsYuan(attributes.getCouponAmount()) + "元代金券";
                holder.nowPrice.setText(decs);
            }
            else {
                holder.nowPrice.setText(null);
            }
            holder.oldPrice.setText("");
        }
        else if (coupon.quanInfo.getQuanType() == 4) {
            String decs = null;
            CouponInfo.AttributesObj attributes = coupon.quanInfo.getAttributes();
            if (attributes != null) {
                long entryAmount = attributes.getEntryAmount();
                long maxValue = attributes.getMaxValue();
                long reductionValue = attributes.getReductionValue();
                boolean support = attributes.isSupportOverlap();

                decs = entryAmount > 0 ? ((support ? "每满" : "满") + FormatUtil.formatCentsAsYuan(entryAmount)) : "";

                // Same layout as the discount branch, except the value after the threshold is
                // reductionValue formatted as an amount.
                decs += (entryAmount > 0 ? "减" : "") + FormatUtil.formatCentsAsYuan(reductionValue);
                if (maxValue > 0) {
                    decs += "最高减" + FormatUtil.formatCentsAsYuan(maxValue);
                }
                holder.nowPrice.setText(decs);
            }
            else {
                holder.nowPrice.setText(null);
            }
            holder.oldPrice.setText("");
        }
        else {
            // When points are positive, a non-zero trade price shows cash plus points, and
            // otherwise points alone. If the trade price is not numeric, Double.valueOf throws,
            // the catch only prints it, and nowPrice keeps its previous text.
            if (coupon.quanInfo.getPoints() > 0) {
                try {
                    if (!TextUtils.isEmpty(coupon.quanInfo.getTradePrice()) && Double.valueOf(coupon.quanInfo.getTradePrice()) != 0) {
                        String price = context.getString(R.string.common_rmb) + coupon.quanInfo.getTradePrice();
                        price += "+" + context.getString(R.string.shop_yuanbao_price, String.valueOf(coupon.quanInfo.getPoints()));
                        holder.nowPrice.setText(price);
                    }
                    else {
                        holder.nowPrice.setText(context.getString(R.string.shop_yuanbao_price, String.valueOf(coupon.quanInfo.getPoints())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else {

                String tradePrice = coupon.quanInfo.getTradePrice();
                String price = null;
                // Only an empty string or the exact text "0" counts as free. A value such as
                // "0.00" is shown as a cash price.
                if (TextUtils.isEmpty(tradePrice) || tradePrice.equalsIgnoreCase("0")) {
                    price = "免费";
                }
                else {
                    price = context.getString(R.string.common_rmb) + tradePrice;
                }
                holder.nowPrice.setText(price);
            }

            String oldPrice = coupon.quanInfo.getOriPrice();
            if (!TextUtils.isEmpty(oldPrice) && !oldPrice.equalsIgnoreCase("0") && (TextUtils.isEmpty(oldPrice) || !oldPrice.equals(coupon.quanInfo.getTradePrice()))) {
                holder.oldPrice.setText(context.getString(R.string.common_rmb) + oldPrice);
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPrice.getPaint().setAntiAlias(true);

            }
            else {
                holder.oldPrice.setText("");
            }
        }
        // A non-empty memberPoints overrides whatever price text any quanType branch set, and it
        // clears the old price.
        if (!TextUtils.isEmpty(coupon.quanInfo.memberPoints)) {
            holder.nowPrice.setText(coupon.quanInfo.memberPoints + "积分");
            holder.oldPrice.setText("");
        }

        int stockCount = 0;
        // remainingCount and soldCount must be numeric when they are non-empty. These
        // Integer.valueOf calls are outside any try, so bad text throws out of getView.
        // Non-positive values stay 0.
        if (!TextUtils.isEmpty(coupon.remainingCount) && Integer.valueOf(coupon.remainingCount) > 0) {
            stockCount = Integer.valueOf(coupon.remainingCount);
        }
        int soldCount = 0;
        if (!TextUtils.isEmpty(coupon.soldCount) && Integer.valueOf(coupon.soldCount) > 0) {
            soldCount = Integer.valueOf(coupon.soldCount);
        }
        String actionText;
        String buyCountStr;
        // With saleState 1 or any other state except 2, the count line shows the sold count
        // through SOLD_FORMAT only when it is positive, for example 12 sold. With state 2, it
        // always shows stockCount through TOTAL_FORMAT, even when that is 0.
        switch (coupon.quanInfo.getSaleState()) {
        case 1:
            actionText = getActionText(coupon);
            buyCountStr = soldCount > 0 ? String.format(Constant.SOLD_FORMAT, soldCount) : "";
            break;
        case 2:
            buyCountStr = String.format(Constant.TOTAL_FORMAT, stockCount);
            // The text depends on whether CouponNotificationUtil already has this coupon's quanId
            // scheduled.
            actionText = CouponNotificationUtil.isTicketScheduledForCurrentUser(coupon.quanInfo.getQuanId()) ? getString(R.string.mall_preferential_unremind_txt) : getString(R.string.mall_preferential_remind_txt);
            break;
        default:
            actionText = getString(R.string.mall_preferential_buy_txt);
            buyCountStr = soldCount > 0 ? String.format(Constant.SOLD_FORMAT, soldCount) : "";
            break;
        }

        holder.buyCount.setText(buyCountStr);

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonPropertie();
                properties.put("channel", "" + channel);
                // Coupons report their quanId as snapshotId, while goods report itemId. Both use
                // the same DetailEntry event name.
                properties.put("snapshotId", "" + coupon.quanInfo.getQuanId());
                properties.put("rownum", String.valueOf(position + 1));
                TBSUtil.ctrlClickedWithLocation(utContext, "DetailEntry", properties);
                NavUtil.navigate(context, coupon.quanInfo.getNavUrl());
            }
        });

    }

    /**
     * Points above 0 with a non-zero numeric trade price, and no points with a non-zero price,
     * both give the grab text. A zero or empty price gives the exchange text when points are set
     * and the free text otherwise. A parse failure falls through to the grab text.
     */
    private String getActionText(MallCouponInfo coupon) {
        if (coupon.quanInfo.getPoints() > 0) {
            try {
                if (!TextUtils.isEmpty(coupon.quanInfo.getTradePrice()) && Double.valueOf(coupon.quanInfo.getTradePrice()) != 0) {
                    return "马上抢";
                }
                else {
                    return "立即兑";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                if (!TextUtils.isEmpty(coupon.quanInfo.getTradePrice()) && Double.valueOf(coupon.quanInfo.getTradePrice()) != 0) {
                    return "马上抢";
                }
                else {
                    return "免费领";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "马上抢";
    }

    /**
     * Builds a new Properties per click holding only mallId. Callers add the per-row keys
     * themselves.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    private String getString(int res) {
        return context.getResources().getString(res);
    }
}
