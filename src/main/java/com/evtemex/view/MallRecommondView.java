package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场详情 -- 推荐会场: the venue's title picture, then its recommended channels two to a row. The
 * first channel also carries the mall's DongDong block when there is one.
 */
public class MallRecommondView extends LinearLayout {

    private static final int COLUMNS = 2;

    private final MJUrlImageView titlePicture;
    private final LinearLayout cellLayout;

    public MallRecommondView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titlePicture = new MJUrlImageView(context);
        titlePicture.setAdjustViewBounds(true);
        addView(titlePicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cellLayout = new LinearLayout(context);
        cellLayout.setOrientation(VERTICAL);
        addView(cellLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the mall's recommended venue; binding the same mall again changes nothing.
     */
    public void bind(MallDetailResult2 mall) {
        if (mall == null || mall.recommondVenue == null || mall == getTag()) {
            return;
        }
        setTag(mall);
        String imgUrl = mall.recommondVenue.getImgUrl();
        titlePicture.setVisibility(TextUtils.isEmpty(imgUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(imgUrl)) {
            titlePicture.setImageUrl(imgUrl);
        }

        List<MallDetailResult2.Recommond> recommonds = new ArrayList<MallDetailResult2.Recommond>();
        if (mall.recommondVenue.recommondList != null) {
            for (MallDetailResult2.Recommond recommond : mall.recommondVenue.recommondList) {
                if (recommond != null && !TextUtils.isEmpty(recommond.name)) {
                    recommonds.add(recommond);
                }
            }
        }
        String mallId = mall.getMallId();
        cellLayout.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < recommonds.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                cellLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            MallRecommondDongdongView cell = new MallRecommondDongdongView(getContext());
            if (i == 0 && mall.dongDongBlock != null) {
                cell.bind(recommonds.get(i), mall.dongDongBlock, mallId);
            } else {
                cell.bind(recommonds.get(i), mallId);
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // A last row with fewer channels keeps the cells at the same width.
        if (row != null) {
            for (int i = recommonds.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }
}
