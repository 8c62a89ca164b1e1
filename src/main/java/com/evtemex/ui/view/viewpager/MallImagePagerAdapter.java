package com.evtemex.ui.view.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Banner pages of a mall: url images as {@link ImagePagerAdapter} shows them, each at least the
 * banner's height.
 */
public class MallImagePagerAdapter extends ImagePagerAdapter {

    private final int height;

    public MallImagePagerAdapter(Context context, List<String> imageUrls, int height) {
        super(context, imageUrls);
        this.height = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view = super.getView(position, convertView, container);
        view.setMinimumHeight(height);
        return view;
    }

}
