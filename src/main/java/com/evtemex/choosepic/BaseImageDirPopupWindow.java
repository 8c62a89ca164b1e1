package com.evtemex.choosepic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup over a content view that shows a list of items. The constructor hands params to
 * beforeInitWeNeedSomeParams, then calls initViews, initEvents and init in that order. A tap
 * outside the popup closes it.
 */
public abstract class BaseImageDirPopupWindow<T> extends PopupWindow {

    protected View mContentView;
    protected Context context;
    protected List<T> mDatas;

    public BaseImageDirPopupWindow(View contentView, int width, int height, boolean focusable, List<T> datas,
                                   Object... params) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.mDatas = datas;
        if (params != null && params.length > 0) {
            beforeInitWeNeedSomeParams(params);
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        initViews();
        initEvents();
        init();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
