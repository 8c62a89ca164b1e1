/*
 * Lays out coupons as a header row, one row for each pair of coupons, and a footer row; the header
 * and footer both point at the data's moreContentUrl. The constructor fixes the coupon count and
 * the number of pair rows, so getItemCount does not follow later changes to couponInfo's contents.
 */
package com.evtemex.adapter.poimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.business.datatype.CustomizedCouponInfo;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.view.MallMoudleBottomView;
import com.evtemex.view.poimoudle.MallMoudleCommonCouponView;
import com.evtemex.view.poimoudle.MallMoudleHeaderView;

/**
 * 优惠券模块
 * <p/>
 * <p/>
 * PoiMoudle提供getItemType,供外层布局根据返回值来设置item类型的显示<br/>
 * PoiMoudle提供getItemView, 内部会管理自己的viewHolder的创建,复用情况<br/>
 * PoiMoudle提供getItemCount, 内部自己的逻辑来决定item显示的数目<br/>
 * PoiMoudle提供getItemTypeCount, 内部自己决定对外提供的item类型,外部会根据这个值来初始化listView的itemViewCount,做复用<br/>
 */
public class MallCouponMoudle implements PoiMoudle {

    private CustomizedCouponInfo couponInfo;

    private int pageCount;
    private int contentCount;//这个值可能是单数，也可能是双数，单数时要特殊处理

    private Context context;
    private String title;
    private String subtitle;
    private long mallId;

    public MallCouponMoudle(Context context, long mallId, CustomizedCouponInfo couponInfo) {
        this.couponInfo = couponInfo;
        this.context = context;
        // Missing data or contents counts as zero coupons, which leaves only the header and footer
        // rows.
        this.contentCount = couponInfo.data != null && couponInfo.data.contents != null ? couponInfo.data.contents.size() : 0;
        // pageCount is contentCount / 2 rounded up: 5 coupons give 3 rows and 4 coupons give 2.
        if (contentCount % 2 == 0) {
            pageCount = contentCount / 2;
        } else {
            pageCount = contentCount / 2 + 1;
        }
        this.mallId = mallId;
    }


    @Override
    public void setTitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public int getItemTypeCount() {
        return 3;
    }

    @Override
    public int getItemType(int position) {
        // Row 0 is the header and the last row is the footer; the rows between hold coupons. For
        // example, 3 pair rows sit at positions 1 to 3 and the footer at 4.
        return position == 0 ? PoiAdapterType.HEADER : (position == getItemCount() - 1 ? PoiAdapterType.FOOTER : PoiAdapterType.COUPON);
    }

    @Override
    public int getItemCount() {
        return pageCount + 2; //头1个尾1个
    }

    @Override
    public View getItemView(int position, View view) {
        View rtnView = view;
        // A view is built only when no recycled one is passed in. A passed view is cast by
        // position, so the outer list must hand back a view of the matching type.
        if (rtnView == null) {
            if (position == 0) {
                rtnView = new MallMoudleHeaderView(context);
            } else if (position == getItemCount() - 1) {
                rtnView = new MallMoudleBottomView(context);
            } else {
                rtnView = new MallMoudleCommonCouponView(context);
            }
        }

        if (position == 0) {
            ((MallMoudleHeaderView) rtnView).bind(title, subtitle, couponInfo.data != null ? couponInfo.data.moreContentUrl : null);
        } else if (position == getItemCount() - 1) {
            ((MallMoudleBottomView) rtnView).bind(couponInfo.data != null ? couponInfo.data.moreContentUrl : null);
        } else {
            // 每行两个优惠券
            int pos = position - 1;

            // Row pos holds coupons pos*2 and pos*2+1. With 5 coupons, row 3 has pos 2, so it
            // takes index 4 and, because 5 is not below contentCount, a null second coupon.
            MallCouponInfo couponInfo1 = couponInfo.data.contents.get(pos * 2);
            MallCouponInfo couponInfo2 = pos * 2 + 1 < contentCount ? couponInfo.data.contents.get(pos * 2 + 1) : null;


            ((MallMoudleCommonCouponView) rtnView).bind(couponInfo1, couponInfo2, couponInfo.data.channel, mallId, pos);
        }

        return rtnView;
    }
}
