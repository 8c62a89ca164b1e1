/*
 * Renders one recommended store card from a GuessModel whose object is a
 * MallListInfo.MallItemInfo: logo or banner image, name, an average-price line only for food shops
 * with a nonzero average, an optional tag, and up to two coupon rows. initView caches the child
 * views of R.layout.poi_guess_store_view into fields, and bind fills them, so bind relies on
 * initView having run. A click on the whole card logs "RecommendEnter" on "Page_Mall", then
 * navigates to the store page of the bound item.
 */
package com.evtemex.view.guess;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.model.GuessModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.SimpleView;

import java.util.ArrayList;
import java.util.Properties;

public class GuessStoreView extends SimpleView {
    @Override
    public void initView(View view) {
        image = (MJUrlImageView) view.findViewById(R.id.iv_image);
        name = (TextView) view.findViewById(R.id.tv_name);
        priceLayout = (LinearLayout) view.findViewById(R.id.lt_price);
        shopPrice = (TextView) view.findViewById(R.id.tv_price);
        tagText = (TextView) view.findViewById(R.id.tv_flag_text);
        layout1 = (ViewGroup) view.findViewById(R.id.lt_1);
        image1 = (ImageView) view.findViewById(R.id.iv_1);
        text1 = (TextView) view.findViewById(R.id.tv_1);
        layout2 = (ViewGroup) view.findViewById(R.id.lt_2);
        image2 = (ImageView) view.findViewById(R.id.iv_2);
        text2 = (TextView) view.findViewById(R.id.tv_2);
    }

    private MJUrlImageView image;

    private TextView name;

    private LinearLayout priceLayout;
    private TextView shopPrice;

    private TextView tagText;

    /**
     * 优惠券
     */
    private ViewGroup layout1;
    private ImageView image1;
    private TextView text1;

    private ViewGroup layout2;
    private ImageView image2;
    private TextView text2;

    /**
     * Maps a coupon type to its row icon: 12 gives rebate_enable, 13 gives quan_enable, and any
     * other value falls back to hui_enable, so a drawable id is returned for every input.
     */
    public int getImageId(int quanType) {
        return quanType == 12 ? R.drawable.rebate_enable : (quanType == 13 ?
                R.drawable.quan_enable : R.drawable.hui_enable);
    }

    public GuessStoreView(Context context) {
        super(context, R.layout.poi_guess_store_view);
    }

    public void bind(final GuessModel model, final long mallId, final String sid, final String bucketId) {
        // The cast requires model.object to be a MallListInfo.MallItemInfo; any other type throws
        // ClassCastException here.
        final MallListInfo.MallItemInfo item = (MallListInfo.MallItemInfo) model.object;
        image.needHolder();
        // The logo URL wins over the banner URL; when both are empty no URL is set on the image.
        if (!TextUtils.isEmpty(item.logoUrl) || !TextUtils.isEmpty(item.bannerUrl)) {
            if (!TextUtils.isEmpty(item.logoUrl)) {
                image.setImageUrl(item.logoUrl);
            } else {
                image.setImageUrl(item.bannerUrl);
            }
        }
        if (!TextUtils.isEmpty(item.name)) {
            name.setText(item.name);
        }

        //价格类型 start
        boolean needShopPrice = false;
        String priceText;
        // item.attributes is dereferenced without a null check, so it must be present.
        float averagePrice = item.attributes.averagePrice;
        if (item.foodShop) {//餐饮
            // Example: a food shop with averagePrice 0 shows "-" and hides the price layout, while
            // 45 is formatted through R.string.shop_price and the layout is shown; non-food shops
            // always get "-" and a hidden layout.
            if (averagePrice == 0) {
                priceText = "-";
            } else {
                priceText = getContext().getString(R.string.shop_price, averagePrice);
                needShopPrice = true;
            }
        } else {
            priceText = "-";
        }
        shopPrice.setText(priceText);
        if (needShopPrice) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.attributes.tag)) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(item.attributes.tag);
        } else {
            tagText.setVisibility(View.GONE);
        }
        //价格类型 end

        layout1.setVisibility(View.GONE);
        // The coupon rows start hidden, so a card rebound with fewer coupons does not keep rows
        // from its previous binding.
        layout2.setVisibility(View.GONE);
        if (item.simpleQuanInfos != null && item.simpleQuanInfos.size() > 0) {
            ArrayList<MallListInfo.SimpleQuan> simpleQuanDatas = item.simpleQuanInfos;

            // Only the first two entries of simpleQuanInfos are shown, and a null entry leaves its
            // row hidden. Example: three coupons fill rows 1 and 2 and the third is ignored.
            MallListInfo.SimpleQuan simpleQuan1 = simpleQuanDatas.get(0);
            if (simpleQuan1 != null) {
                layout1.setVisibility(View.VISIBLE);
                if (getImageId(simpleQuan1.type) > 0) {
                    image1.setImageResource(getImageId(simpleQuan1.type));
                }
                text1.setText(simpleQuan1.content);
            } else {
                layout1.setVisibility(View.GONE);
            }
            if (simpleQuanDatas.size() > 1) {
                MallListInfo.SimpleQuan simpleQuan2 = simpleQuanDatas.get(1);
                if (simpleQuan2 != null) {
                    layout2.setVisibility(View.VISIBLE);
                    if (getImageId(simpleQuan2.type) > 0) {
                        image2.setImageResource(getImageId(simpleQuan2.type));
                    }
                    text2.setText(simpleQuan2.content);
                } else {
                    layout2.setVisibility(View.GONE);
                }
            }
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values prefixed with "" turn a null sid or bucketId into the text "null".
                // model.id is put as is, and Properties rejects null values, so it must be
                // non-null when the card is clicked.
                Properties properties = new Properties();
                properties.put("mall", "" + mallId);
                properties.put("type", "" + model.type);
                properties.put("id", model.id);
                properties.put("sid", "" + sid);
                properties.put("shopId", "" + item.id);
                properties.put("bucket_id", "" + bucketId);
                TBSUtil.ctrlClicked("Page_Mall", "RecommendEnter", properties);
                NavUtil.navigate(getContext(), "miaojie://poi/store?storeId=" + item.id);
            }
        });
    }
}
