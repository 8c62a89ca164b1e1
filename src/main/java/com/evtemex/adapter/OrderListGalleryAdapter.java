/*
 * Turns each item of an order into a square, center-cropped picture for a Gallery, loaded by
 * Universal Image Loader from a url taken from the item.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evtemex.order.bean.OrderListResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Product pictures of one order in the order list's gallery. Items are image urls, or the order's
 * OrderProductInfo entries, whose imgurl is shown.
 */
@SuppressWarnings("deprecation")
public class OrderListGalleryAdapter extends BaseAdapter {

    private final Context context;
    private final int imageSize;
    private List<?> items;

    public OrderListGalleryAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<Object>();
        // This is 70 dp in pixels: at density 2.0 each picture is 140 by 140 pixels, and the cast
        // drops any fraction.
        this.imageSize = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    public void refreshData(List<?> items) {
        // A null list shows an empty gallery; the list is kept by reference.
        this.items = items != null ? items : new ArrayList<Object>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Scale type and size are set only on new views; a recycled ImageView keeps the ones set
        // when it was made.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
        }
        Object item = getItem(position);
        // Product entries give their image url. Any other item is turned into text with
        // String.valueOf, so a plain url string is used as it is.
        String url = item instanceof OrderListResponse.OrderProductInfo
                ? ((OrderListResponse.OrderProductInfo) item).getImgUrl() : String.valueOf(item);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}
