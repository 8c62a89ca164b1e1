/*
 * Always contributes one row of item type 14 holding a toolbar. The toolbar is created and set up
 * once, then rebound with the current mall detail on each request.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.helper.MallNewTopbarHelper;
import com.evtemex.view.WhiteToolBar;

public class MallTopbarMoudle implements PoiMoudle {

    private Context context;
    private MallDetailResult2 mallDetail;
    private WhiteToolBar toolBar;

    public MallTopbarMoudle(Context context) {
        this.context = context;
    }

    public void setMallDetail(MallDetailResult2 mallDetail) {
        this.mallDetail = mallDetail;
    }

    @Override
    public int getItemTypeCount() {
        return 1;
    }

    @Override
    public int getItemType(int position) {
        return 14;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public View getItemView(int position, View view) {
        // Setup runs only when the toolbar is first created. The supplied view is ignored, and the
        // cached toolbar is returned every time.
        if (toolBar == null) {
            toolBar = new WhiteToolBar(context);
            MallNewTopbarHelper.setupToolbar(toolBar);
        }
        // Binding runs on every call, so the toolbar reflects the latest setMallDetail, and gets
        // null if no detail was set.
        MallNewTopbarHelper.bindMallInfo(toolBar, mallDetail);
        return toolBar;
    }

    @Override
    public void setTitle(String title, String tag) {
    }

}
