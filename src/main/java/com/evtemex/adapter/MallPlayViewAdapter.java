/*
 * Feeds a list of picture models to MallPlayView rows; bind swaps the whole list and redraws.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.view.MallPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the mall's "play" module: one MallPlayView per PicModel given to bind.
 */
public class MallPlayViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This list is never null: it starts empty, and bind replaces a null argument with an empty
     * list, so getCount needs no check.
     */
    private List<MallDetailResult2.PicModel> models = new ArrayList<MallDetailResult2.PicModel>();

    public MallPlayViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null shows nothing.
     */
    public void bind(List<MallDetailResult2.PicModel> models) {
        // The given list is kept by reference, not copied.
        this.models = models != null ? models : new ArrayList<MallDetailResult2.PicModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public MallDetailResult2.PicModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a MallPlayView, and each row is bound again to
        // its model every time it is shown.
        MallPlayView view = convertView instanceof MallPlayView ? (MallPlayView) convertView : new MallPlayView(context);
        view.bind(getItem(position));
        return view;
    }
}
