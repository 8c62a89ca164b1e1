/*
 * Fixed-height footer strip for a floor: it inflates the shared root layout, sizes it to
 * minHeight, and on each refresh applies the floor's margins and background taken from the
 * TemplateInfo.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;

public class DLayoutFloorFoot extends BasicModelView {

    public DLayoutFloorFoot(Context context) {
        super(context);
    }

    public DLayoutFloorFoot(Context context,
            IImageViewOnclicKCallBack callBack) {
        super(context, callBack);
    }

    /**
     * super.initMargins is not called here, so only minHeight and isAdjustDlayout are set;
     * createView later reads minHeight to size the root.
     */
    protected void initMargins() {
        minHeight = 6;
        isAdjustDlayout = false;

    }

    @Override
    protected void createView() {
        mRootView = LayoutInflater.from(mContext).inflate(
                R.layout.dynamiclayout_root, null, false);
        dlayout_root = (LinearLayout) mRootView
                .findViewById(R.id.dlayout_root);
        setLayoutHeight(dlayout_root, minHeight);
        super.createView();
    }


    @Override
    public void refreshData(TemplateInfo beans) {
        // A null TemplateInfo leaves the strip exactly as it was.
        if (beans != null) {

            adjustFloorMargins(beans);
            setFloorBg(mRootView, beans.getFloorInfo());

        }
    }
}
