/*
 * Provides a popup list of photo albums, each row showing a cover picture, the album name and a
 * mark on the currently chosen album. mDatas, indexed by row position, holds bucket keys, and
 * datas maps each key to its display name. The list height grows with the album count. Tapping a
 * row reports the bucket key and index to the listener, moves the mark and redraws the list.
 * Tapping outside the list dismisses the popup.
 */
package com.evtemex.choosepic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageDirPopupWindow extends BaseImageDirPopupWindow<Long> {

    private ListView mListDir;
    private ListViewAdapter<String> adapter;

    private long mCurrentChosenBucketKey;
    private HashMap<Long, String> datas;
    /**
     * Covers cached by row position, filled lazily in initListCell.
     */
    private HashMap<Integer, ImageItem> icons = new HashMap<Integer, ImageItem>();

    private OnImageDirSelected mImageDirSelected;

    public ImageDirPopupWindow(int width, int height, View contentView,
                               ArrayList<Long> bucketKeys, HashMap<Long, String> albumNames, long currentChosenBucketKey) {
        // Boxes the chosen key for the generic base class; a click on the content view dismisses
        // the popup.
        super(contentView, width, height, true, bucketKeys, albumNames, Long.valueOf(currentChosenBucketKey));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initViews() {
        mListDir = (ListView) findViewById(R.id.id_list_dir);

        adapter = new ListViewAdapter<String>() {

            class Holder {
                ImageView thumbnailView;
                TextView nameView;
                ImageView selectedIconView;
            }

            @Override
            protected View initListCell(int position, View convertView, ViewGroup parent) {
                Holder holder;
                // Reuses the recycled row and its holder when one is given, and inflates a new row
                // only when none is.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ImageDirPopupWindow.this.context).inflate(R.layout
                            .choose_pic_popup_list_dir_item, parent, false);
                    holder = new Holder();
                    holder.thumbnailView = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
                    holder.nameView = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                    holder.selectedIconView = (ImageView) convertView.findViewById(R.id.id_dir_selected);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                // On a cache miss, the cover is taken from the album's first image; it is cached
                // only when an image path was found, so a failed lookup is retried on later binds.
                ImageItem imageItem = icons.get(position);
                if (imageItem == null) {
                    long image_id = AlbumHelper.getInstance().getFirstImageId(ImageDirPopupWindow.this.context,
                            ImageDirPopupWindow.this.mDatas.get(position));
                    String cover = AlbumHelper.getInstance().getThumbnailPath(ImageDirPopupWindow.this.context, image_id);
                    String imagePath = AlbumHelper.getInstance().getImagePath(ImageDirPopupWindow.this.context, image_id);
                    imageItem = new ImageItem();
                    if (imagePath != null) {
                        imageItem.setImagePath(imagePath);
                        imageItem.setThumbnailPath(cover);
                        icons.put(Integer.valueOf(position), imageItem);}
                }
                String cover;
                // Prefers the thumbnail, then the zoom path, then the original path; an empty
                // result falls back to a default drawable.
                if (imageItem.getThumbnailPath() == null) {
                    if (imageItem.getZoomPath() == null) {
                        cover = imageItem.getImagePath();
                    } else {
                        cover = imageItem.getZoomPath();
                    }
                } else {
                    cover = imageItem.getThumbnailPath();
                }

                if (TextUtils.isEmpty(cover)) {
                    holder.thumbnailView.setImageResource(R.drawable.ic_feeds_default);
                } else {
                    PhenixUtils.loadImage(cover, holder.thumbnailView);
                }

                // The name is looked up by bucket key, and the mark is shown only on the row whose
                // key equals mCurrentChosenBucketKey.
                holder.nameView.setText(datas.get(ImageDirPopupWindow.this.mDatas.get(position)));
                if (mCurrentChosenBucketKey == ImageDirPopupWindow.this.mDatas.get(position)) {
                    holder.selectedIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIconView.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        mListDir.setAdapter(adapter);
        // Adds the names in mDatas order and scrolls to the row of the chosen album.
        if (mDatas != null) {
            int count = mDatas.size();
            for (int i = 0; i < count; i++) {
                long bucketKey = mDatas.get(i);
                if (bucketKey == mCurrentChosenBucketKey){
                    mListDir.setSelection(i);
                }
                adapter.add(datas.get(bucketKey));
            }

            // Shows up to five rows at 73 dp each plus 12 dp; for example, 3 albums give 231 dp
            // and 8 give 377 dp, while a null mDatas gives a fixed 304 dp.
            int visibleCount = count>5?5:count;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListDir.getLayoutParams();
            params.height = UIUtils.dip2px(context,visibleCount*73+12);
        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListDir.getLayoutParams();
            params.height = UIUtils.dip2px(context,304);
        }
    }

    /**
     * Replaces any earlier listener; with null, clicks still move the mark.
     */
    public void setOnImageDirSelected(OnImageDirSelected selected) {
        this.mImageDirSelected = selected;
    }

    @Override
    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before mCurrentChosenBucketKey changes, and
                // notifyDataSetChanged then redraws so that the mark moves.
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected((long) mDatas.get(position), position);
                }

                mCurrentChosenBucketKey = mDatas.get(position);
                ((BaseAdapter)mListDir.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Left empty; the work is done in initViews and initEvents.
     */
    @Override
    public void init() {
    }

    /**
     * index is the row position, starting at 0.
     */
    public interface OnImageDirSelected {
        /**
         * 选择
         *
         * @param index 列表索引，从0开始
         */
        void selected(long bucketKey, int index);
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {
        // params[0] must be the bucket-key-to-name map and params[1] a Long; any other type throws
        // ClassCastException here.
        datas = (HashMap<Long, String>) params[0];
        mCurrentChosenBucketKey = (Long) params[1];
    }
}
