/*
 * Fills a recommendation card for a rights or coupon entry. initView looks up the card's child
 * views once, and bind copies a RightsDetailInfo taken from a GuessModel into them and installs a
 * click handler. bind hides all three price views before it picks a price layout by discountType,
 * so a reused card never keeps an earlier item's prices. The position from setPos is read only
 * when the card is clicked, so it must be set before then to report the right rank.
 */
package com.evtemex.view.guess;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.RightsBaseActivity;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.model.GuessModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.SimpleView;

import java.util.Properties;

public class GuessCouponView extends SimpleView {
    private MJUrlImageView image;
    private TextView productName;
    private TextView mainPrice;
    private TextView subPrice;
    private TextView ingotPrice;
    private TextView saleCount;
    /**
     * Zero-based position of the card in its list, sent one-based as rn when the card is clicked.
     */
    private int pos;

    public GuessCouponView(Context context) {
        super(context, R.layout.poi_guess_common_view);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public void initView(View view) {
        image = (MJUrlImageView)view.findViewById(R.id.image);
        image.setFadeIn(true);
        productName = (TextView)view.findViewById(R.id.product_name);
        mainPrice = (TextView)view.findViewById(R.id.main_price);
        mainPrice.getPaint().setFakeBoldText(true);
        subPrice = (TextView)view.findViewById(R.id.sub_price);
        ingotPrice = (TextView) view.findViewById(R.id.ingot_price);
        saleCount = (TextView)view.findViewById(R.id.sale_count);
    }

    /**
     * model.object must be a RightsDetailInfo, or the cast throws ClassCastException. mallId, sid
     * and bucketId are used only by the click handler.
     */
    public void bind(final long mallId, final String sid, final String bucketId, final GuessModel model) {
        final RightsDetailInfo object = (RightsDetailInfo)model.object;
        // The image changes only when the first URL is non-empty; with no picture the view keeps
        // what it showed before.
        if (object.picUrl != null && object.picUrl.size() > 0 && !TextUtils.isEmpty(object.picUrl.get(0))) {
            image.setImageUrl(object.picUrl.get(0));
        }
        if (!TextUtils.isEmpty(object.name)) {
            productName.setVisibility(View.VISIBLE);
            productName.setText(object.name);
        } else {
            productName.setVisibility(View.GONE);
        }
        // Main and sub price become INVISIBLE, so their space stays reserved, while the ingot
        // price is GONE and collapses fully.
        if (mainPrice != null) mainPrice.setVisibility(View.INVISIBLE);
        if (subPrice != null) subPrice.setVisibility(View.INVISIBLE);
        if (ingotPrice != null) ingotPrice.setVisibility(View.GONE);

        // Zero stock takes priority over sales: stock 0 with stockLimit 50 shows the sold-out text
        // with 50, whatever receiveCount is. Otherwise a count above 9999 is capped, so 12000
        // shows 9999+, and zero or a negative count hides the line.
        if (object.stock == 0) {
            saleCount.setVisibility(View.VISIBLE);
            saleCount.setText("售罄" + object.stockLimit + "份");
        } else {
            if (object.receiveCount <= 0) {
                saleCount.setVisibility(View.GONE);
            } else if (object.receiveCount > 9999){
                saleCount.setVisibility(View.VISIBLE);
                saleCount.setText("已售9999+份");
            } else {
                saleCount.setVisibility(View.VISIBLE);
                saleCount.setText("已售" + object.receiveCount + "份");
            }
        }

        // A null or unrecognised discountType leaves every price hidden by the reset above.
        String rightType = object.discountType;
        if (rightType != null) {
            if (rightType.equals("NORMAL_COUPON")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, object);
            } else if (rightType.equals("DISCOUNT_RIGHTS")) {
                // 折扣券
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, object);
            } else if (rightType.equals("REDUCTION_RIGHTS")) {
                // 满减券
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, object);
            } else if (rightType.equals("NORMAL_VOUCHER")) {
                // Vouchers are the only type here that always fills main, sub and ingot price
                // through the shared helper.
                RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPrice, subPrice, object);
            } else if (rightType.equals("NORMAL_TICKET")) {
                // A ticket shows prices only when it has a purchase type that is not FREE; free or
                // untyped tickets keep their prices hidden.
                if (object.extendsMap != null && object.extendsMap.purchaseType != null &&
                        !"FREE".equals(object.extendsMap.purchaseType)) {
                    RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPrice, subPrice, object);
                }
            } else if (rightType.equals("SHOW_ONLY_TICKET") ||
                    rightType.equals("BUY_QUAL_TICKET")) {
                // do nothing
            } else if (rightType.equals("NORMAL_PARKING")) {
                // 停车券
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, object);
            }
        }


        // The colour is set after the type branch, so it applies whatever the helper did to the
        // main price.
        mainPrice.setTextColor(getContext().getResources().getColor(R.color.D));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card with snapshotId 0 ignores clicks: it sends no tracking and does not
                // navigate.
                if (object.snapshotId != 0) {
                    // 进优惠详情页
                    Properties p = new Properties();
                    p.put("mall","" + mallId);
                    p.put("id", model.id);
                    p.put("snapshotId","" + object.snapshotId);
                    p.put("sid", "" + sid);
                    p.put("bucket_id", "" + bucketId);
                    // The zero-based pos becomes a one-based rank, so pos 2 is sent as rn 3.
                    p.put("rn", String.valueOf(pos + 1));
                    TBSUtil.ctrlClickedWithLocation("Page_Mall", "RecommendEnter", p);

                    NavUtil.navigate(view.getContext(), "miaojie://coupon/detail?snapshotId="+object.snapshotId+"&mallId="+mallId);
                }
            }
        });
    }
}
