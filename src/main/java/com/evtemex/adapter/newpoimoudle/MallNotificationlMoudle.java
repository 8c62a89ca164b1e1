/*
 * Supplies a single notification row of item type 9 from the mall detail's notification list, or
 * no rows when the detail or list is missing or empty. setMallDetail provides the data. The count
 * methods and getItemView test isNotificationEmpty against it, so they agree on whether the row
 * exists.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.view.MallNotificationView;

public class MallNotificationlMoudle implements PoiMoudle {

    private Context context;
    private MallDetailResult2 mallDetail;
    private MallParentFragment parentFragment;

    public MallNotificationlMoudle(Context context, MallParentFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
    }

    public void setMallDetail(MallDetailResult2 mallDetail) {
        this.mallDetail = mallDetail;
    }

    @Override
    public int getItemTypeCount() {
        if (isNotificationEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemType(int position) {
        return 9;
    }

    @Override
    public int getItemCount() {
        if (isNotificationEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getItemView(int position, View view) {
        // Mirrors the count checks: when they report zero rows, this returns null instead of
        // building a view.
        if (isNotificationEmpty()) {
            return null;
        } else {
            // A supplied view is reused and rebound with the current list, so its content follows
            // the latest setMallDetail.
            if (view == null) {
                view = new MallNotificationView(context);
            }
            ((MallNotificationView) view).bind(mallDetail.notificationList);
            return view;
        }
    }

    @Override
    public void setTitle(String title, String tag) {

    }

    private boolean isNotificationEmpty() {
        if (mallDetail == null
                || mallDetail.notificationList == null
                || mallDetail.notificationList.size() == 0) {
            return true;
        }
        return false;
    }
}
