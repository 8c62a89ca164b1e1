/*
 * Feeds a list of mall coupons to a ListView, one row per coupon, filled into a CouponViewHolder
 * from the coupon's quanInfo. getView reuses the holder stored as the row's tag and hands off to
 * bindHolder. bindHolder picks the price text by coupon type, lets member points override it,
 * fills the sold or total count by sale state, and wires a row click. The click reads the tracking
 * context, channel and mall id stored by setUT, so setUT should run before rows can be tapped;
 * otherwise the channel is sent as "null" and the mall id as 0.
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
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.etc.Constant;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class CouponModuleAdapter extends BaseAdapter {

    private Context context;
    private List<MallCouponInfo> coupons;

    /**
     * Tracking state set by setUT and read only by the row click listener and getCommonPropertie.
     */
    private Object utContext;
    private String channel;
    private long mallId;

    public CouponModuleAdapter(Context context, List<MallCouponInfo> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    /**
     * Stores the tracking context, mall id and channel used when a row is clicked; a later call
     * replaces all three.
     */
    public void setUT(Object o, long _mallId, String channel){
        this.utContext = o;
        mallId = _mallId;
        this.channel = channel;
    }

    private String getString(int id) {
        return this.context.getResources().getString(id);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The list position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CouponViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's layout_* attributes are not applied
            // from the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.module_item_mall_coupon, null);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        bindHolder(holder, position);

        return convertView;
    }

    public void bindHolder(CouponViewHolder holder , final int position) {
        // A null entry leaves the row's views exactly as an earlier bind left them.
        final MallCouponInfo coupon = coupons.get(position);
        if (null != coupon){
            // The logo is replaced only when a URL exists; an empty URL keeps the image already in
            // the reused view.
            if (!TextUtils.isEmpty(coupon.quanInfo.getQuanLogoUrl())) {
                holder.image.setImageUrl(coupon.quanInfo.getQuanLogoUrl());
            }

            holder.quanName.setText(coupon.quanInfo.getShopName());

            //设置名称
            if(!TextUtils.isEmpty(coupon.quanInfo.getShopName())){
                holder.title.setText(coupon.quanInfo.getQuanName());
            }else{
                holder.title.setText("");
            }

            // Type 3 builds a discount line: an optional threshold prefix ("每满" when overlap is
            // supported, else "满", then the formatted entry amount and "打"), then
            // formatTenths(discount) with "折", then an optional "最高减" cap. Example: entryAmount 0
            // and maxValue 0 give only formatTenths(discount) + "折".
            if(coupon.quanInfo.getQuanType() == 3){
                String _mstr = "";
                CouponInfo.AttributesObj aob = coupon.quanInfo.getAttributes();
                if(aob != null){
                    long limitAmount = aob.getEntryAmount();//满
                    long backValue = aob.getMaxValue();//最多可减
                    long discount = aob.getDiscount();//打多少折，以10为单位
                    boolean sort = aob.isSupportOverlap();//mSupportOverlap|0：非每满可用；1：每满可用

                    if(limitAmount > 0){
                        _mstr = sort ? "每满" : "满";
                        _mstr += FormatUtil.formatCentsAsYuan(limitAmount);
                    }

                    _mstr += limitAmount > 0 ? "打" : "";
                    _mstr += FormatUtil.formatTenths(discount) + "折";

                    if(backValue > 0){
                        _mstr += "最高减" + FormatUtil.formatCentsAsYuan(backValue);
                    }

                    holder.nowPrice.setText(_mstr);
                }else{
                    // Without attributes the price text is cleared, and the strikethrough price is
                    // emptied just below.
                    holder.nowPrice.setText(null);
                }

                holder.oldPrice.setText("");
            }else if(coupon.quanInfo.getQuanType() == 2){
                CouponInfo.AttributesObj aob = coupon.quanInfo.getAttributes();
                if(aob != null){
                    String _mstr = FormatUtil.formatCentsAsYuan(aob.getCouponAmount()) + "元代金券";
                    holder.nowPrice.setText(_mstr);
                }else{
                    holder.nowPrice.setText(null);
                }

                holder.oldPrice.setText("");

            }else if(coupon.quanInfo.getQuanType() == 4){
                CouponInfo.AttributesObj aob = coupon.quanInfo.getAttributes();
                if(aob != null){
                    String _mstr = "";
                    long limitAmount = aob.getEntryAmount();//满 多少分
                    long maxValue = aob.getMaxValue();//最多可减的金额
                    long reductionValue = aob.getReductionValue();//可减 分
                    boolean sort = aob.isSupportOverlap();//mSupportOverlap|0：非每满可用；1：每满可用

                    if(limitAmount > 0){
                        _mstr = sort ? "每满" : "满";
                        _mstr += FormatUtil.formatCentsAsYuan(limitAmount);
                    }

                    _mstr += limitAmount > 0 ? "减" : "";
                    _mstr += FormatUtil.formatCentsAsYuan(reductionValue);

                    if(maxValue > 0){
                        _mstr += "最高减" +  FormatUtil.formatCentsAsYuan(maxValue);
                    }

                    holder.nowPrice.setText(_mstr);
                }else{
                    holder.nowPrice.setText(null);
                }

                holder.oldPrice.setText("");

            }else{
                // Any other type is priced in points and money: points only when the trade price
                // is empty or parses to 0, otherwise the RMB price plus the points.
                if(coupon.quanInfo.getPoints() > 0){
                    try{
                        // Double.valueOf throws on non-numeric text; the catch prints the stack
                        // trace and leaves nowPrice with its previous text.
                        if(TextUtils.isEmpty(coupon.quanInfo.getTradePrice()) || (Double.valueOf(coupon.quanInfo.getTradePrice()) == 0)){
                            holder.nowPrice.setText(context.getString(R.string.shop_yuanbao_price, String.valueOf(coupon.quanInfo.getPoints())));
                        }else{
                            String _mstr;
                            _mstr = context.getString(R.string.common_rmb) + coupon.quanInfo.getTradePrice();
                            _mstr += "+";
                            _mstr += context.getString(R.string.shop_yuanbao_price, String.valueOf(coupon.quanInfo.getPoints()));
                            holder.nowPrice.setText(_mstr);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    //设置券价格
                    String _strPrice = "免费";

                    // Without points, a trade price that is empty or exactly the string "0" keeps
                    // "免费"; any other string, including "0.00", is shown after the RMB sign.
                    String manmanzhuang = coupon.quanInfo.getTradePrice();
                    if (!TextUtils.isEmpty(manmanzhuang) && !manmanzhuang.equalsIgnoreCase("0")) {
                        _strPrice = context.getString(R.string.common_rmb) + manmanzhuang;
                    }

                    holder.nowPrice.setText(_strPrice);
                }

                // The original price is struck through only when it is non-empty, not "0", and
                // textually different from the trade price; otherwise it is cleared.
                String yuangjia = coupon.quanInfo.getOriPrice();
                if (!TextUtils.isEmpty(yuangjia) && !yuangjia.equalsIgnoreCase("0")) {

                    if (TextUtils.isEmpty(yuangjia) || (!yuangjia.equals(coupon.quanInfo.getTradePrice()))) {
                        holder.oldPrice.setText(context.getString(R.string.common_rmb) + yuangjia);
                        // setFlags replaces all paint flags with the strikethrough flag, so
                        // setAntiAlias turns anti-aliasing back on right after.
                        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                        holder.oldPrice.getPaint().setAntiAlias(true);// 设置抗锯齿
                    }else{
                        holder.oldPrice.setText("");
                    }
                }else{
                    holder.oldPrice.setText("");
                }
            }

            // A non-empty memberPoints overrides every price set above, whatever the coupon type.
            if(!TextUtils.isEmpty(coupon.quanInfo.memberPoints)){
                holder.nowPrice.setText(coupon.quanInfo.memberPoints + "积分");
                holder.oldPrice.setText("");
            }

            //设置还剩下的抢多少人
            int remainingCount;
            // Counts arrive as strings: empty means 0, negatives clamp to 0, and non-numeric text
            // throws NumberFormatException out of bindHolder.
            int soldCount;
            if (TextUtils.isEmpty(coupon.remainingCount)) {
                remainingCount = 0;
            } else {
                remainingCount = Integer.valueOf(coupon.remainingCount).intValue();
                if (remainingCount <= 0) {
                    remainingCount = 0;
                }
            }
            if (TextUtils.isEmpty(coupon.soldCount)) {
                soldCount = 0;
            } else {
                soldCount = Integer.valueOf(coupon.soldCount).intValue();
                if (soldCount <= 0) {
                    soldCount = 0;
                }
            }
            String str = "";
            // Sale state 1 and any unlisted state show the sold count only when it is positive;
            // state 2 always shows the remaining count through TOTAL_FORMAT.
            switch (coupon.quanInfo.getSaleState()) {
                //可购买
                case 1:
                    getActionText(coupon);
                    if (soldCount > 0) {
                        str = String.format(Constant.SOLD_FORMAT, soldCount);
                    }
                    break;
                //未开售
                case 2:
                    str = String.format(Constant.TOTAL_FORMAT, remainingCount);
                    //已预约
                    if(CouponNotificationUtil.isTicketScheduledForCurrentUser(coupon.quanInfo.getQuanId())){
                        getString(R.string.mall_preferential_unremind_txt);
                    }else{
                        getString(R.string.mall_preferential_remind_txt);
                    }
                    break;
                //其他的
                default:
                    getString(R.string.mall_preferential_buy_txt);
                    if (soldCount > 0) {
                        str = String.format(Constant.SOLD_FORMAT, soldCount);
                    }
                    break;
            }

            //设置已经购买的人
            holder.buyCount.setText(str);

            // A new listener is set on every bind, so the captured coupon and position match the
            // row's current data.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = getCommonPropertie();
                    properties.put("channel", "" + channel);
                    properties.put("snapshotId", "" + coupon.quanInfo.getQuanId());
                    // rownum is 1-based: position 0 is sent as "1".
                    properties.put("rownum", String.valueOf(position + 1));
                    // The click is logged before navigating to the coupon's nav URL.
                    TBSUtil.ctrlClickedWithLocation(utContext, "DetailEntry", properties);
                    NavUtil.navigate(context, coupon.quanInfo.getNavUrl());
                }
            });
        }
    }

    /**
     * Picks the action label from points and trade price. Points with a free price give "立即兑", and
     * no points with a free price give "免费领". Anything else, including an unparsable price, gives
     * "马上抢".
     */
    private String getActionText(MallCouponInfo data) {
        if (data.quanInfo.getPoints() > 0) {
            try {
                if (TextUtils.isEmpty(data.quanInfo.getTradePrice()) || (Double.valueOf(data.quanInfo.getTradePrice()) == 0)) {
                    return "立即兑";
                } else {
                    return "马上抢";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (TextUtils.isEmpty(data.quanInfo.getTradePrice()) || (Double.valueOf(data.quanInfo.getTradePrice()) == 0)) {
                    return "免费领";
                } else {
                    return "马上抢";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "马上抢";
    }

    /**
     * Builds a fresh Properties on each call, holding the mall id from setUT; the caller adds its
     * own keys.
     */
    private Properties getCommonPropertie() {

        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }


}
