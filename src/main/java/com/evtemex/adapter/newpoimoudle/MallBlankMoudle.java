/*
 * Always contributes exactly one row of item type 13, a blank view with no bound data, so it
 * depends on no state besides the context.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.view.MallBlankView;

public class MallBlankMoudle implements PoiMoudle {
    public Context context;

    public MallBlankMoudle(Context context) {
        this.context = context;
    }

    @Override
    public int getItemTypeCount() {
        return 1;
    }

    @Override
    public int getItemType(int position) {
        return 13;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public View getItemView(int position, View view) {
        // A supplied view is returned unchanged, and only when none is given is a new blank view
        // built from the stored context.
        if (view == null) {
            view = new MallBlankView(context);
        }
        return view;
    }

    @Override
    public void setTitle(String title, String tag) {

    }
}
