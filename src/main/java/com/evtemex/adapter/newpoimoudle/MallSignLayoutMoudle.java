/*
 * Provides one sign row of item type 10. Its view receives the parent fragment and mall id when
 * created and the mall detail on each bind. The row is shown only when the detail and its nested
 * poiInfo are present and MallTopSignView.isVisible accepts the detail; otherwise both counts are
 * zero.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.view.MallTopSignView;

public class MallSignLayoutMoudle implements PoiMoudle {

    private Context context;
    private MallDetailResult2 mallDetail;
    private MallParentFragment parentFragment;
    private long mallId;

    public MallSignLayoutMoudle(Context context, MallParentFragment parentFragment, long mallId) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.mallId = mallId;
    }

    public void setMallDetail(MallDetailResult2 mallDetail) {
        this.mallDetail = mallDetail;
    }

    @Override
    public int getItemTypeCount() {
        if (isHidden()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemType(int position) {
        return 10;
    }

    @Override
    public int getItemCount() {
        if (isHidden()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getItemView(int position, View view) {
        // Fragment and mall id are fixed at creation, so a reused view keeps the ones it was built
        // with and only the detail is rebound.
        if (view == null) {
            view = new MallTopSignView(context, parentFragment, mallId);
        }
        ((MallTopSignView)view).bind(mallDetail);
        return view;
    }

    @Override
    public void setTitle(String title, String tag) {

    }

    /**
     * The null checks come first, so the static isVisible check is reached only with the detail
     * and both poiInfo levels present.
     */
    private boolean isHidden() {
        if (mallDetail == null
                || mallDetail.poiInfo == null
                || mallDetail.poiInfo.poiInfo == null
                || !MallTopSignView.isVisible(mallDetail)) {
            return true;
        } else {
            return false;
        }
    }
}
