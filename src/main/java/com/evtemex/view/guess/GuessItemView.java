/*
 * Fills a product recommendation card from a GetItemDetailResponseData taken out of a GuessModel:
 * picture, title, promotion price and, when it differs, the regular price struck through. initView
 * looks up the views once. bind writes the views and installs a click handler. On click, the
 * handler passes mallId, type, id, sid and bucketId to TBSUtil.ctrlClickedWithLocation, then opens
 * the goods detail page for the item id.
 */
package com.evtemex.view.guess;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.model.GuessModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.SimpleView;

import java.util.Properties;

public class GuessItemView extends SimpleView {
    private MJUrlImageView image;
    private TextView productName;
    private TextView mainPrice;
    private TextView subPrice;

    public GuessItemView(Context context) {
        super(context, R.layout.poi_guess_common_view);
    }

    @Override
    public void initView(View view) {
        image = (MJUrlImageView)view.findViewById(R.id.image);
        image.setFadeIn(true);
        productName = (TextView)view.findViewById(R.id.product_name);
        mainPrice = (TextView)view.findViewById(R.id.main_price);
        subPrice = (TextView)view.findViewById(R.id.sub_price);
        // The strike-through is set once here, because subPrice only ever shows the regular price.
        subPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        subPrice.getPaint().setAntiAlias(true);
    }

    /**
     * model.object must be a GetItemDetailResponseData, or the cast throws ClassCastException.
     */
    public void bind(final long mallId, final String sid, final String bucketId, final GuessModel model) {
        final GetItemDetailResponseData itemDetail = (GetItemDetailResponseData)model.object;
        if (itemDetail.pics != null && itemDetail.pics.size() > 0 && !TextUtils.isEmpty(itemDetail.pics.get(0))) {
            // With no usable first picture, the image keeps whatever it showed before.
            image.setImageUrl(itemDetail.pics.get(0));
        }
        if (!TextUtils.isEmpty(itemDetail.getTitle())) {
            productName.setVisibility(View.VISIBLE);
            productName.setText(itemDetail.getTitle());
        } else {
            productName.setVisibility(View.GONE);
        }

        mainPrice.setVisibility(View.VISIBLE);
        // Prices are held in cents; each one is formatted by FormatUtil.formatCentsAsYuan and
        // prefixed with the currency string.
        mainPrice.setText(getContext().getString(R.string.common_rmb)
                + FormatUtil.formatCentsAsYuan(Long.valueOf(itemDetail.minPromotionPrice)));
        // The regular price is shown only when it differs from the promotion price; when they are
        // equal it is hidden entirely.
        if (itemDetail.minPrice != itemDetail.minPromotionPrice) {
            subPrice.setVisibility(View.VISIBLE);
            subPrice.setText(getContext().getString(R.string.common_rmb)
                    + FormatUtil.formatCentsAsYuan(Long.valueOf(itemDetail.minPrice)));
        } else {
            subPrice.setVisibility(View.GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties p = new Properties();
                p.put("mall","" + mallId);
                p.put("type", "" + model.type);
                p.put("id", model.id);
                p.put("sid", "" + sid);
                p.put("bucket_id", "" + bucketId);
                TBSUtil.ctrlClickedWithLocation("Page_Mall", "RecommendEnter", p);

                NavUtil.navigate(view.getContext(), "miaojie://goods/detail?itemId=" + itemDetail.id);
            }
        });
    }
}
