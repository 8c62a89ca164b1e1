/*
 * Fills one product card from a GetItemDetailResponseData: a no-stock badge, first picture, title,
 * promotion and original prices, sold count and a click target. initView looks up the child views
 * of R.layout.module_item_mall_good, and bind fills them; a null item changes no views. A click
 * logs "DetailEntry" on "Page_Mall" with the mall id, channel, item id and 1-based row number,
 * then opens the goods detail page for the item id.
 */
package com.evtemex.view.poimoudle;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.nav.NavUtil;
import com.evtemex.util.AnniCommonUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.SimpleView;

import java.util.Properties;

/**
 * 单个商品view
 */
public class MallMoudleItemView extends SimpleView {

    public MallMoudleItemView(Context context) {
        super(context, R.layout.module_item_mall_good);
    }

    private LinearLayout content;
    private MJUrlImageView image;
    private TextView itemName;
    private ImageView ivNoStock;
    private TextView nowPrice;
    private TextView oldPrice;
    private TextView buyCount;

    /**
     * Read by getCommonPropertie at click time, so it holds the mall id from the latest bind.
     */
    private long mallId;

    public void bind(final GetItemDetailResponseData item, final String channel, final long mallId, final int index) {
        this.mallId = mallId;
        if (item != null) {
            // Only a stock of exactly 0 shows the no-stock badge; any other value hides it.
            if (item.stock == 0) {
                ivNoStock.setVisibility(View.VISIBLE);
            } else {
                ivNoStock.setVisibility(View.GONE);
            }
            // Only the first picture is used; with no pictures no URL is set.
            if (item.pics != null && item.pics.size() > 0)
                image.setImageUrl(item.pics.get(0));
            if (!TextUtils.isEmpty(item.getTitle())) {
                itemName.setText(item.getTitle());
            } else {
                itemName.setText("");
            }
            // Prices are in cents and are divided by 100 before formatting. Example:
            // minPromotionPrice 1990 and minPrice 2990 give 19.9 and 29.9, with 29.9 struck
            // through; equal prices clear the old price.
            nowPrice.setText(getContext().getString(R.string.common_rmb) + AnniCommonUtil.formatDecimal((double) item.minPromotionPrice / 100));
            if (item.minPromotionPrice != item.minPrice) {
                oldPrice.setText(getContext().getString(R.string.common_rmb) + AnniCommonUtil.formatDecimal((double) item.minPrice / 100));
                // setFlags replaces all paint flags, so anti-aliasing is set again after it.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oldPrice.getPaint().setAntiAlias(true);
            } else {
                oldPrice.setText("");
            }
            // A sale count of 0 or less clears the text instead of showing "已售0件".
            if (item.saleCount > 0) {
                buyCount.setText("已售" + item.saleCount + "件");
            } else {
                buyCount.setText("");
            }
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties p = getCommonPropertie();
                    p.put("channel", "" + channel);
                    p.put("itemId", String.valueOf(item.id));
                    p.put("rownum", String.valueOf(index + 1));
                    TBSUtil.ctrlClicked("Page_Mall", "DetailEntry", p);
                    NavUtil.navigate(getContext(), "miaojie://goods/detail?itemId=" + item.id);
                }
            });
        }
    }


    private Properties getCommonPropertie() {
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        return p;
    }

    @Override
    public void initView(View view) {
        content = (LinearLayout) findViewById(R.id.lt_content);
        image = (MJUrlImageView) findViewById(R.id.iv_image);
        image.setFadeIn(true);
        itemName = (TextView) findViewById(R.id.tv_title);
        nowPrice = (TextView) findViewById(R.id.t_immediate_price);
        oldPrice = (TextView) findViewById(R.id.t_immediate_old_price);
        buyCount = (TextView) findViewById(R.id.t_immediate_number_txt);
        ivNoStock = (ImageView) UIUtils.findView(this, R.id.no_stock);
    }
}
