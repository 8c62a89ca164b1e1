/*
 * Backs a three-column grid of device images read from a media-store cursor, where each cell shows
 * a picture and an optional select toggle. The caller hands in a selection map and an ordered key
 * set, and both are changed in place, so the caller sees every pick and removal. Selections are
 * keyed by the image path's String hash widened to long and capped at nine items. In single-select
 * mode, tapping a picture returns it as the activity result and finishes the activity. Pictures
 * load from the media thumbnail, then a cached copy under external storage, then the original
 * file.
 */
package com.evtemex.choosepic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evtemex.R;
import com.evtemex.application.CommonApplication;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.utils.IOUtil;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class GridViewImageCursorAdapter extends CursorAdapter {
    /**
     * Stored by reference, so puts and removes here change the caller's map; a key is the path's
     * hashCode cast to long.
     */
    private final HashMap<Long, ImageItem> selectMap;
    /**
     * Holds the same keys as selectMap in the order they were picked; every add or remove below is
     * done to both collections.
     */
    private LinkedHashSet<Long> imageSortId;
    /**
     * Pixel edge of each square cell; for example, a 1080 px screen at 3x density gives (1080 -
     * 78) / 3 = 334.
     */
    private int size;

    private boolean isSupporMultipleSelect;
    private long mBucketKey;

    /**
     * Empties both collections together so they stay in step; it neither calls the listener nor
     * refreshes the grid.
     */
    public void clearSelect() {
        selectMap.clear();
        imageSortId.clear();
    }

    /**
     * Counts entries in selectMap, the same number the nine-item cap checks.
     */
    public int size() {
        return selectMap.size();
    }

    public void setOnSelectedChange(OnSelectedChange onSelectedChange) {
        this.onSelectedChange = onSelectedChange;
    }

    public interface OnSelectedChange {
        void onSelectedChange();
    }

    private OnSelectedChange onSelectedChange;

    public GridViewImageCursorAdapter(Context context, Cursor c, HashMap<Long, ImageItem> selectMap, LinkedHashSet<Long> imageSortId, boolean isSupporMultipleSelect) {
        // The third argument turns on auto-requery, so the adapter requeries when the cursor's
        // content changes.
        super(context, c, true);
        this.selectMap = selectMap;
        this.imageSortId = imageSortId;
        this.isSupporMultipleSelect = isSupporMultipleSelect;
        // three columns sharing the screen width minus 26dp of spacing
        size = (UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 26)) / 3;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated without attaching to the parent; the square size is set once here, and bindView
        // reuses the holder through the view tag.
        View convertView = LayoutInflater.from(context).inflate(R.layout.choose_pic_grid_item, viewGroup, false);
        Holder holder = new Holder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.id_item_image);
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = size;
        params.height = size;
        holder.imageView.setLayoutParams(params);
        holder.selectButton = (ImageButton) convertView.findViewById(R.id.id_item_select);
        // The toggle is hidden when only one picture may be chosen.
        holder.selectButton.setVisibility(isSupporMultipleSelect ? View.VISIBLE : View.GONE);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * A null map is ignored; keys are appended in HashMap iteration order, and the nine-item cap
     * is not checked here.
     */
    public void addAll(HashMap<Long, ImageItem> hashMap) {
        if (hashMap != null) {
            imageSortId.addAll(hashMap.keySet());
            selectMap.putAll(hashMap);
        }
    }

    @Override
    public void bindView(final View convertView, final Context context, Cursor cursor) {
        final String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        final String zoomPath;
        // Path of a cached copy whose file name is the MD5 of the original path; it is only used
        // if the file exists.
        zoomPath = Environment.getExternalStorageDirectory() + "/" + "streets" + "/" +
                IOUtil.md5Of(imagePath) + ".jpg";
        long image_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        final String thumbnailPath = AlbumHelper.getInstance().getThumbnailPath(context, image_id);
        final Holder holder = (Holder) convertView.getTag();
        // Resets the recycled cell to a placeholder so it does not show the previous row's picture
        // while the new one loads.
        holder.imageView.setImageResource(R.drawable.pictures_no);

        int position = cursor.getPosition();
        // The toggle icon reflects whether this path's key is currently in selectMap.
        if (!selectMap.containsKey((long) imagePath.hashCode())) {
            holder.selectButton.setImageResource(R.drawable.compose_guide_check_box_default);
        } else {
            holder.selectButton.setImageResource(R.drawable.pictures_selected);
        }

        // A new listener is set on every bind so that it captures this row's path and holder, not
        // those of a recycled row.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected picture is removed from both collections; an unselected one is added
                // only while fewer than nine are chosen, and otherwise a toast is shown.
                if (selectMap.containsKey((long) imagePath.hashCode())) {
                    selectMap.remove((long) imagePath.hashCode());
                    imageSortId.remove((long) imagePath.hashCode());
                    if (onSelectedChange != null) onSelectedChange.onSelectedChange();
                    holder.selectButton.setImageResource(R.drawable.compose_guide_check_box_default);
                } else {
                    if (selectMap.size() < 9) {
                        selectImage(imagePath, thumbnailPath, holder);
                    } else {
                        ViewUtil.showToast("最多可选9张");
                    }
                }
            }
        });


        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the picture itself also selects it while under the cap; in
                // single-select mode a fresh ImageItem is returned under "IMG_SINGLE_SELECTED",
                // which requires the context to be an Activity.
                if (selectMap.size() < 9) {
                    selectImage(imagePath, thumbnailPath, holder);
                }
                if (!isSupporMultipleSelect) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();

                    ImageItem item = new ImageItem();
                    item.setImageId(imagePath.hashCode());
                    item.setImagePath(imagePath);
                    item.setThumbnailPath(thumbnailPath);
                    bundle.putSerializable("IMG_SINGLE_SELECTED", item);
                    data.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                }
            }
        });

        int width = CommonApplication.ScreenWidth / 3;
        // The source is chosen as thumbnail, then cached copy, then original, and each branch
        // applies the EXIF rotation read from the original file.
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            holder.imageView.setRotation(ImageUtils.getExifRotation(imagePath));
            PhenixUtils.loadImage(thumbnailPath,holder.imageView);
        } else if (zoomPath != null && new File(zoomPath).exists()) {
            holder.imageView.setRotation(ImageUtils.getExifRotation(imagePath));
            PhenixUtils.loadImage(zoomPath,holder.imageView);
        } else {
            holder.imageView.setRotation(ImageUtils.getExifRotation(imagePath));
            PhenixUtils.loadImage(imagePath,holder.imageView);
        }

    }

    /**
     * Checks the cap again, so it is safe to call from either click path; at nine items it only
     * shows the toast.
     */
    private void selectImage(String imagePath, String thumbnailPath, Holder holder) {
        if (selectMap.size() < 9) {
            ImageItem item = new ImageItem();
            item.setImageId(imagePath.hashCode());
            item.setImagePath(imagePath);
            item.setThumbnailPath(thumbnailPath);
            // The same long key goes into both collections before the listener runs, so the
            // listener sees the new count.
            selectMap.put(item.getImageId(), item);
            imageSortId.add(item.getImageId());
            if (onSelectedChange != null) onSelectedChange.onSelectedChange();
            holder.selectButton.setImageResource(R.drawable.pictures_selected);
            // Scales the toggle from 0 to 1.3 about its centre over 400 ms to mark the pick.
            ScaleAnimation animation = new ScaleAnimation(0, 1.3f, 0, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(400);
            holder.selectButton.startAnimation(animation);

        } else {
            ViewUtil.showToast("最多可选9张");
        }
    }


    /**
     * Only stores the key.
     */
    public void setmBucketKey(long mBucketKey) {
        this.mBucketKey = mBucketKey;
    }

    /**
     * Caches the cell's two views in the view tag so bindView avoids repeated lookups.
     */
    static class Holder {
        ImageView imageView;
        ImageButton selectButton;
    }
}
