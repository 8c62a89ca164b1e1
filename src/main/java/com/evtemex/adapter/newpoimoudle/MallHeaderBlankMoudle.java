/*
 * Always contributes one row of item type 14 holding an empty header placeholder view, with no
 * data bound to it.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.view.poimoudle.MallHeaderBlankView;

public class MallHeaderBlankMoudle implements PoiMoudle {

    public Context context;

    public MallHeaderBlankMoudle(Context context) {
        this.context = context;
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
    public View getItemView(int position, View convertView) {
        // A non-null convertView is returned as is, so an existing placeholder is reused without
        // change.
        if (convertView == null) {
            convertView = new MallHeaderBlankView(context);
        }
        return convertView;
    }

    @Override
    public void setTitle(String title, String tag) {

    }
}
