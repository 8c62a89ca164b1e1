/*
 * Wraps every row that a subclass builds in a FrameLayout and forces its layout to full width with
 * a height taken from getViewHeight. On recycling, the frame's first child is passed back to the
 * subclass through the two-argument getView. The public three-argument getView is final, so
 * subclasses supply content only through the two-argument form.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 封装ListView的适配器，只需要覆写： protected abstract View getView(int,View)方法返回可以展示的条目视图 其他情况下请覆写
 * BaseComposeListAdapter类
 * 
 */

public abstract class BaseListAdapter extends BaseAdapter {

    private Context mActivity;

    public BaseListAdapter(Context activity) {
        mActivity = activity;
    }

    /**
     * 要求子类返回具体的item 不需要填充父布局
     */
    protected abstract View getView(int position, View convertView);

    /**
     * 不需要重写此方法
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup baseFrameLayout;
        View view;
        if (convertView == null) {
            baseFrameLayout = new FrameLayout(mActivity);
            // 添加孩子
            view = getView(position, null);
            baseFrameLayout.addView(view);
        } else {
            // On reuse nothing is added to the frame, so the subclass is expected to update and
            // return the oldView it is given.
            baseFrameLayout = (ViewGroup) convertView;
            View oldView = baseFrameLayout.getChildAt(0);
            view = getView(position, oldView);
        }
        // 在此做布局
        if (view != null) {
            // Layout params are applied on every call, so getViewHeight can return a different
            // height per position.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getViewHeight(position));
            view.setLayoutParams(params);
        }
        return baseFrameLayout;
    }

    protected int getViewHeight(int position) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        return position;
    }

    protected final Context getActivity() {
        return this.mActivity;
    }

}
