package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;

/**
 * 间隔区
 */
public class DLayoutFloorSpace extends BasicModelView {

    public DLayoutFloorSpace(Context context) {
        super(context);
    }

    public DLayoutFloorSpace(Context context,
            IImageViewOnclicKCallBack callBack) {
        super(context, callBack);
    }

    /**
     * Keeps the base margins and overrides only minHeight, which createView passes to
     * setLayoutHeight.
     */
    protected void initMargins() {
        super.initMargins();

        minHeight = 6;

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
        // A null TemplateInfo leaves the spacer as last drawn.
        if (beans != null) {

            adjustFloorMargins(beans);
            setFloorBg(mRootView, beans.getFloorInfo());

        }
    }

}
