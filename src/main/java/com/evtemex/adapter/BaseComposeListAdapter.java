package com.evtemex.adapter;

import android.content.Context;
import android.view.View;

/**
 * 封装ListView的适配器，只需要覆写即可：
 * public abstract int getViewTypeCount();方法返回条目类型数目 public abstract int
 * getItemViewType(int position);方法返回当前位置的条目的类型 protected View
 * getComposeItemView(View convertView,int viewType,int position);方法返回这个condition下的展示view
 * 其他情况下请覆写BaseListAdapter类
 * 
 */
public abstract class BaseComposeListAdapter extends BaseListAdapter {

    public BaseComposeListAdapter(Context activity) {
        super(activity);
    }

    /**
     * Final, so rows come only from getComposeItemView. The recycled view matches viewType only
     * when getViewTypeCount and getItemViewType agree.
     */
    @Override
    protected final View getView(int position, View convertView) {
        return getComposeItemView(convertView, getItemViewType(position), position);
    }

    protected abstract View getComposeItemView(View convertView, int viewType, int position);

    /**
     * 覆写此方法时请注意覆写{@link BaseComposeListAdapter#getItemViewType(int)}
     */
    @Override
    public abstract int getViewTypeCount();

    /**
     * 覆写此方法请注意覆写{@link BaseComposeListAdapter#getViewTypeCount()}
     */
    @Override
    public abstract int getItemViewType(int position);

}
