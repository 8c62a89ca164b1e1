/*
 * Adapter for the album grid. For each album, getView shows the first image of imageList as the
 * cover, along with the album's name and count. Covers are requested from one BitmapCache with the
 * image path stored as the ImageView's tag. The callback compares the path it gets back with the
 * current tag, so a recycled cell never takes a cover meant for an album it no longer shows.
 */
package com.evtemex.photo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.photo.utils.BitmapCache;
import com.evtemex.photo.utils.ImageBucket;

import java.util.List;

/**
 * Grid of albums: each cell shows the album's newest image, its name and how many images it holds.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Activity act;
    private final List<ImageBucket> dataList;
    /**
     * One cache for the whole adapter; every cover request goes through it with callback as the
     * handler.
     */
    private final BitmapCache cache = new BitmapCache();

    /**
     * Sets the cover only if the cell still shows the album that the load was started for.
     */
    private final BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                // The cell may have been recycled for another album since the request; a tag
                // mismatch drops the stale bitmap.
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A view is inflated only when there is none to reuse; reused views bring their Holder
        // back through the tag.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.l_item_image_bucket, null);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket bucket = dataList.get(position);
        holder.name.setText(bucket.bucketName);
        // String.valueOf is needed because setText with an int would look it up as a string
        // resource id.
        holder.count.setText(String.valueOf(bucket.count));
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            ImageItem cover = bucket.imageList.get(0);
            // The tag is set before the request so that the callback can match its result against
            // it.
            holder.image.setTag(cover.getImagePath());
            cache.displayBitmap(holder.image, cover.getThumbnailPath(), cover.getImagePath(), callback);
        } else {
            // An empty album clears the tag and the image, so a recycled cell shows no leftover
            // cover and a late callback can't match a null tag.
            holder.image.setTag(null);
            holder.image.setImageBitmap(null);
        }
        return convertView;
    }

    class Holder {
        private ImageView image;
        private TextView name;
        private TextView count;
    }
}
