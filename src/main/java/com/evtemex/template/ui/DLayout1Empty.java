/*
 * Blank floor: it inflates the shared root with no children and zero margins. Its refresh, click
 * and recycle hooks do nothing, so it only occupies the root layout's space.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.interfaces.ITemplateControl;

public class DLayout1Empty extends BasicModelView implements View.OnClickListener, ITemplateControl {
    public DLayout1Empty(Context context) {
        super(context);
    }

    /**
     * Zeroes every margin without calling super, so no base defaults apply.
     */
    @Override
    protected void initMargins() {
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.dividePadding = 0;
        this.isAdjustDlayout = false;
    }

    @Override
    protected void createView() {
        this.mRootView = LayoutInflater.from(this.mContext)
                .inflate(R.layout.dynamiclayout_root, null, false);
        this.dlayout_root = ((LinearLayout) this.mRootView.findViewById(R.id.dlayout_root));
        super.createView();
    }

    @Override
    public void refreshData(TemplateInfo bean) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onTemplateToScrapHeap() {

    }
}
