/*
 * Feeds a RecyclerView with a fixed header view at position 0 followed by one cell per brand.
 * Adapter positions are shifted by one against the data list. getItemViewType tells
 * onCreateViewHolder whether to wrap the given header view or inflate an item layout. Taps on
 * items are passed to an AdapterView.OnItemClickListener with the data index.
 */
package com.evtemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.OutdoorBrandsInfo;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecycleViewAdapter extends RecyclerView.Adapter<HeaderRecycleViewAdapter.ItemHolder> {

    /**
     * For the header the two lookups search the header view and may find nothing; onBindViewHolder
     * returns before using them for the header.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.outdoor_search_action_imageview);
            textView = (TextView) view.findViewById(R.id.outdoor_search_action_textview);
        }
    }

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * Used as is for the header holder; it is never inflated.
     */
    private final View header;
    private final List<OutdoorBrandsInfo> data;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Throws IllegalArgumentException on null. The list is kept by reference, so later edits to it
     * show after a notify call.
     */
    public HeaderRecycleViewAdapter(View header, ArrayList<OutdoorBrandsInfo> data) {
        if (header == null || data == null) {
            throw new IllegalArgumentException("header and data may not be null");
        }
        this.header = header;
        this.data = data;
    }

    public boolean isHeader(int position) {
        return position == 0 ? true : false;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == ITEM_VIEW_TYPE_HEADER ? header
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.outdoor_search_gridview_item,
                        parent, false);
        return new ItemHolder(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        if (isHeader(position)) {
            return;
        }
        // Adapter position 1 is data index 0; position n is n - 1.
        final int dataIndex = position - 1;
        final OutdoorBrandsInfo info = data.get(dataIndex);
        holder.textView.setText(info.storeName);
        // A logo URL is loaded through a cast that needs the item layout's image to be an
        // MJUrlImageView; without a URL a default logo resource is shown.
        if (!TextUtils.isEmpty(info.logoUrl)) {
            ((MJUrlImageView) holder.imageView).setImageUrl(info.logoUrl);
        } else {
            holder.imageView.setImageResource(R.drawable.icon_brand_logo_red);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The parent argument is null and the position given is the data index, not
                    // the adapter position. The id is whatever the base getItemId returns, as it
                    // is not overridden.
                    onItemClickListener.onItemClick(null, holder.itemView, dataIndex, getItemId(position));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows it.
        return data.size() + 1;
    }

}
