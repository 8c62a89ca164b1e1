/*
 * Supplies one list row holding a banner pager for the mall's head banner list, or no rows when
 * that list is missing or empty. setMallDetail provides the data. The count methods and
 * getItemView each test isBannerListEmpty against the current detail, so they agree on whether the
 * row exists.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.view.MallBannerPagerView;

public class MallBannerPagerMoudle implements PoiMoudle {

    private Context context;
    /**
     * Created on the first non-empty request and kept for every later call, so one pager instance
     * is rebound rather than rebuilt.
     */
    private MallBannerPagerView bannerView;
    private MallDetailResult2 mallDetail;
    private MallParentFragment parentFragment;

    public MallBannerPagerMoudle(Context context, MallParentFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
    }

    public void setMallDetail(MallDetailResult2 mallDetail) {
        this.mallDetail = mallDetail;
    }

    @Override
    public int getItemTypeCount() {
        if (isBannerListEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        if (isBannerListEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getItemView(int position, View view) {
        if (isBannerListEmpty()) {
            return null;
        } else {
            // The supplied view is ignored and the cached pager is returned, rebound with the
            // latest banner list and mall id.
            if (bannerView == null) {
                bannerView = new MallBannerPagerView(context);
            }
            bannerView.bind(mallDetail.headBannerList, mallDetail.getMallId());
            return bannerView;
        }
    }

    @Override
    public void setTitle(String title, String tag) {

    }

    /**
     * True for a null detail, a null list or a zero-size list, which are the cases where this
     * module contributes no rows.
     */
    private boolean isBannerListEmpty() {
        if (mallDetail == null
                || mallDetail.headBannerList == null
                || mallDetail.headBannerList.size() == 0) {
            return true;
        }
        return false;
    }
}
