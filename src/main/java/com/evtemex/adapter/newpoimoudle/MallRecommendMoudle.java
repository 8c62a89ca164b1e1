/*
 * Shows one recommendation row of item type 2 from the mall detail's recommended venue. The row
 * appears only when that venue has data and its template type is 4, 5, 7 or 8; otherwise the
 * module contributes no rows. The count methods use shouldHide, and getItemView binds the whole
 * detail to the view.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.view.MallRecommondView;

public class MallRecommendMoudle implements PoiMoudle {

    private Context context;
    private MallDetailResult2 mallDetail;
    private MallParentFragment parentFragment;

    public MallRecommendMoudle(Context context, MallParentFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
    }

    public void setMallDetail(MallDetailResult2 mallDetail) {
        this.mallDetail = mallDetail;
    }

    @Override
    public int getItemTypeCount() {
        if (shouldHide()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemType(int position) {
        return 2;
    }

    @Override
    public int getItemCount() {
        if (shouldHide()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getItemView(int position, View view) {
        // Binds without its own shouldHide check, so the row is only backed by valid data when
        // getItemCount returned 1.
        if (view == null) {
            view = new MallRecommondView(context);
        }
        ((MallRecommondView)view).bind(mallDetail);
        return view;
    }

    @Override
    public void setTitle(String title, String tag) {

    }

    /**
     * Hidden for a null detail, venue or venue data, and for any template type outside the four
     * listed; for example, type 6 hides the row.
     */
    private boolean shouldHide() {
        if (mallDetail == null
                || mallDetail.recommondVenue == null
                || mallDetail.recommondVenue.data == null
                || (mallDetail.recommondVenue.getTemplateType() != 4
                && mallDetail.recommondVenue.getTemplateType() != 5
                && mallDetail.recommondVenue.getTemplateType() != 7
                && mallDetail.recommondVenue.getTemplateType() != 8)) {
            return true;
        }
        return false;
    }
}
