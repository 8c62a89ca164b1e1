/*
 * Shows one venue row of item type 12 when the mall detail has a venue with a non-empty
 * showTemplate, and nothing otherwise. getItemView binds the mall id and detail to the venue view
 * held in venueView. destroyVenueView calls destroy on that held view if one was created.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.view.MallVenueView;

public class MallVenueMoudle implements PoiMoudle {
    private Context context;
    private MallDetailResult2 mallDetail;
    private long mallId;
    private MallParentFragment parentFragment;
    /**
     * Held so destroyVenueView can reach it, and replaced whenever getItemView is called without a
     * view.
     */
    private MallVenueView venueView;

    public MallVenueMoudle(Context context, MallParentFragment parentFragment, long mallId) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.mallId = mallId;
    }

    public void destroyVenueView() {
        if (venueView != null) {
            venueView.destroy();
        }
    }

    public void setMallDetail(MallDetailResult2 mallDetail) {
        this.mallDetail = mallDetail;
    }

    @Override
    public int getItemTypeCount() {
        if (isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemType(int position) {
        // Reports type 0 when empty, matching the zero counts.
        if (isEmpty()) {
            return 0;
        } else {
            return 12;
        }
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getItemView(int position, View view) {
        // A new view is created only when none is supplied. Either way the held venueView is
        // rebound and returned, not the supplied view.
        if (view == null) {
            venueView = new MallVenueView(context);
        }

        venueView.bind(mallId, mallDetail);
        return venueView;
    }

    @Override
    public void setTitle(String title, String tag) {

    }

    private boolean isEmpty() {
        if (mallDetail == null
                || mallDetail.mallVenue == null
                || TextUtils.isEmpty(mallDetail.mallVenue.showTemplate)) {
            return true;
        }

        return false;
    }
}
