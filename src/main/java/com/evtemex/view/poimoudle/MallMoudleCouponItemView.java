/*
 * Fills one coupon card from a MallCouponInfo: logo, shop and coupon names, a price line chosen by
 * the coupon type, an optional member-points override, a sold or remaining count picked by sale
 * state, and a click target. initView looks up and styles the child views of
 * R.layout.module_item_mall_coupon. bind stores the coupon, mall id and channel in fields, then
 * fills the views. On click, getCommonPropertie reads the mallId field at that moment, then a
 * "DetailEntry" event is logged and the coupon's nav URL is opened.
 */
package com.evtemex.view.poimoudle;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.CouponInfo;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.etc.Constant;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.SimpleView;

import java.util.Properties;

public class MallMoudleCouponItemView extends SimpleView {

    public MallMoudleCouponItemView(Context context) {
        super(context, R.layout.module_item_mall_coupon);
    }

    public LinearLayout content;
    public MJUrlImageView image;
    public TextView quanName;
    public TextView title;
    public TextView nowPrice;
    public TextView oldPrice;
    public TextView buyCount;

    private MallCouponInfo couponInfo;
    private long mallId;
    private String channel;

    @Override
    public void initView(View view) {
        content = (LinearLayout) findViewById(R.id.lt_content);
        image = (MJUrlImageView) findViewById(R.id.iv_image);
        image.setFadeIn(true);
        quanName = (TextView) findViewById(R.id.tv_quan_name);
        title = (TextView) findViewById(R.id.tv_title);
        nowPrice = (TextView) findViewById(R.id.t_immediate_price);
        nowPrice.getPaint().setFakeBoldText(true);
        oldPrice = (TextView) findViewById(R.id.t_immediate_old_price);
        buyCount = (TextView) findViewById(R.id.t_immediate_number_txt);
    }

    /**
     * A null info changes no views. info.quanInfo is dereferenced without checks, so it must be
     * non-null whenever info is.
     */
    public void bind(final MallCouponInfo info, final String channelName, final long mallId, final int index) {
        this.couponInfo = info;
        this.mallId = mallId;
        this.channel = channelName;
        if (info != null) {
            //图片
            if (!TextUtils.isEmpty(info.quanInfo.getQuanLogoUrl()))
                image.setImageUrl(info.quanInfo.getQuanLogoUrl());
            //名字
            this.quanName.setText(info.quanInfo.getShopName());
            // The title shows the coupon name only when the shop name is non-empty; otherwise it
            // is cleared.
            if (!TextUtils.isEmpty(info.quanInfo.getShopName())) {
                this.title.setText(info.quanInfo.getQuanName());
            } else {
                this.title.setText("");
            }
            //现价和老价
            if (info.quanInfo.getQuanType() == 3) {
                CouponInfo.AttributesObj attr = info.quanInfo.getAttributes();
                if (attr != null) {
                    // Example: with x > 0 and jiacha false the text is "满" + formatted x + "打" +
                    // formatted z + "折", and jiacha true uses "每满" instead of "满". With x == 0
                    // only formatted z plus "折" remains. "最高减" plus formatted y is appended when y
                    // > 0.
                    long x = attr.getEntryAmount();
                    long y = attr.getMaxValue();
                    long z = attr.getDiscount();
                    boolean jiacha = attr.isSupportOverlap();

                    String xxx = (x > 0 ? (jiacha ? "每满" : "满") + FormatUtil.formatCentsAsYuan(x) : "") + (x > 0 ? "打" : "") + FormatUtil.formatTenths(z) + "折";

                    if (y > 0) {
                        xxx = xxx + "最高减" + FormatUtil.formatCentsAsYuan(y);
                    }
                    this.nowPrice.setText(xxx);
                } else {
                    this.nowPrice.setText("");
                }
                this.oldPrice.setText("");
            } else if (info.quanInfo.getQuanType() == 2) {
                CouponInfo.AttributesObj attr = info.quanInfo.getAttributes();
                if (attr != null) {
                    // Shows only the formatted coupon amount followed by "元代金券", with no old
                    // price.
                    String xxx = FormatUtil.formatCentsAsYuan(attr.getCouponAmount()) + "元代金券";
                    this.nowPrice.setText(xxx);
                } else {
                    this.nowPrice.setText("");
                }
                this.oldPrice.setText("");
            } else if (info.quanInfo.getQuanType() == 4) {
                CouponInfo.AttributesObj attr = info.quanInfo.getAttributes();
                if (attr != null) {
//                                    M++减S(满M减S)
//                                    例:满100减10

                    long x = attr.getEntryAmount();
                    attr.getMaxValue();
                    long cValue = attr.getReductionValue();//减C
                    boolean jiacha = attr.isSupportOverlap();


                    String xxx = (x > 0 ? (jiacha ? "每满" : "满") + FormatUtil.formatCentsAsYuan(x) : "") + (x > 0 ? "减" : "") + FormatUtil.formatCentsAsYuan(cValue);

                    this.nowPrice.setText(xxx);
                } else {
                    this.nowPrice.setText("");
                }
                this.oldPrice.setText("");
            } else {
                // A trade price that Double.valueOf cannot parse throws NumberFormatException,
                // which is caught and printed, leaving nowPrice unchanged.
                if (info.quanInfo.getPoints() > 0) {
                    try {
                        // Example: points 50 with trade price "9.9" shows the currency sign,
                        // "9.9", "+" and the shop_yuanbao_price text for 50. A trade price of "0"
                        // or empty shows only the points text.
                        if (!TextUtils.isEmpty(info.quanInfo.getTradePrice()) && Double.valueOf(info.quanInfo.getTradePrice()) != 0) {
                            String text = getContext().getString(R.string.common_rmb) + info.quanInfo.getTradePrice();//到手价
                            String p = text + "+" + getContext().getString(R.string.shop_yuanbao_price, String.valueOf(info.quanInfo.getPoints()));
                            nowPrice.setText(p);
                        } else {
                            nowPrice.setText(getContext().getString(R.string.shop_yuanbao_price, String.valueOf(info.quanInfo.getPoints())));
                        }

                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                } else {
                    String text = info.quanInfo.getTradePrice();//到手价
                    // Only an empty string or exactly "0" counts as free, so "0.00" is shown with
                    // the currency sign.
                    if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase("0")) {
                        text = getContext().getString(R.string.common_rmb) + text;
                    } else
                        text = "免费";
                    this.nowPrice.setText(text);
                }
                String originPrice = info.quanInfo.getOriPrice();
                // The old price is hidden when empty, "0", or textually equal to the trade price;
                // otherwise it is struck through.
                if (TextUtils.isEmpty(originPrice) || originPrice.equalsIgnoreCase("0") ||
                        (!TextUtils.isEmpty(originPrice) && originPrice.equals(info.quanInfo.getTradePrice()))) {
                    this.oldPrice.setText("");
                } else {
                    this.oldPrice.setText(getContext().getString(R.string.common_rmb) + originPrice);
                    // setFlags replaces the paint's whole flag set with strike-through, so
                    // anti-aliasing is turned back on right after.
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPrice.getPaint().setAntiAlias(true);
                }
            }

            // Runs after every type branch, so a non-empty memberPoints replaces any price text
            // with the points and "积分" and clears the old price.
            if (!TextUtils.isEmpty(info.quanInfo.memberPoints)) {
                oldPrice.setText("");
                nowPrice.setText(info.quanInfo.memberPoints + "积分");
            }

            // Counts arrive as strings. Negatives clamp to 0, an empty string keeps 0, and a
            // non-numeric count makes Integer.valueOf throw NumberFormatException out of bind.
            int stockLeft = 0;
            if (!TextUtils.isEmpty(info.remainingCount)) {
                stockLeft = Integer.valueOf(info.remainingCount);
                if (stockLeft < 0) {
                    stockLeft = 0;
                }
            }
            int buyNum = 0;
            if (!TextUtils.isEmpty(info.soldCount)) {
                buyNum = Integer.valueOf(info.soldCount);
                if (buyNum < 0) {
                    buyNum = 0;
                }
            }

            String buyCountText = "";
            // Sale state 2 always shows the remaining count, even 0. State 1 and every other state
            // show the sold count only when it is above 0, and otherwise leave the text empty.
            switch (info.quanInfo.getSaleState()) {
                case 1:
                    getActionText(info);
                    if (buyNum > 0)
                        buyCountText = String.format(Constant.SOLD_FORMAT, buyNum);
                    break;
                case 2:
                    buyCountText = String.format(Constant.REMAINING_FORMAT, stockLeft);
                    if (CouponNotificationUtil.isTicketScheduledForCurrentUser(info.quanInfo.getQuanId())) {
                        getString(R.string.mall_preferential_unremind_txt);
                    } else {
                        getString(R.string.mall_preferential_remind_txt);
                    }
                    break;
                default:
                    getString(R.string.mall_preferential_buy_txt);
                    if (buyNum > 0)
                        buyCountText = String.format(Constant.SOLD_FORMAT, buyNum);
                    break;
            }

            this.buyCount.setText(buyCountText);
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rownum is 1-based, so index 0 is logged as "1"; snapshotId carries the
                    // coupon's quan id.
                    Properties p = getCommonPropertie();
                    p.put("channel", "" + channelName);
                    p.put("snapshotId", "" + info.quanInfo.getQuanId());
                    p.put("rownum", String.valueOf(index + 1));
                    TBSUtil.ctrlClickedWithLocation(getContext(), "DetailEntry", p);
                    NavUtil.navigate(getContext(), info.quanInfo.getNavUrl());
                }
            });
        }
    }

    /**
     * Picks a button label from points and trade price. A nonzero trade price gives "马上抢". With a
     * zero or empty price it gives "立即兑" when there are points and "免费领" when there are none.
     * Example: points 0 and trade price "0" give "免费领". A trade price that fails to parse falls
     * through to "马上抢".
     */
    private String getActionText(MallCouponInfo info) {
        if (info.quanInfo.getPoints() > 0) {
            try {
                if (!TextUtils.isEmpty(info.quanInfo.getTradePrice()) && Double.valueOf(info.quanInfo.getTradePrice()) != 0) {
                    return "马上抢";
                } else {
                    return "立即兑";
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        } else {
            try {
                if (!TextUtils.isEmpty(info.quanInfo.getTradePrice()) && Double.valueOf(info.quanInfo.getTradePrice()) != 0) {
                    return "马上抢";
                } else {
                    return "免费领";
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        return "马上抢";
    }


    /**
     * Builds a fresh Properties on each call, holding only mallId as text, so keys added by one
     * click do not carry over to the next.
     */
    private Properties getCommonPropertie() {
        Properties p = new Properties();
        p.put("mallId", "" + this.mallId);
        return p;
    }


    private String getString(int id) {
        return getContext().getResources().getString(id);
    }


}
