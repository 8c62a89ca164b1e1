package com.evtemex.module.goodsreturned.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.aosp.universalimageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Shows photo thumbnails in a grid in one of two modes. In edit mode, the last list entry is never
 * loaded as an image; its cell shows def_layout instead. Every other cell shows an image with a
 * delete icon. In no-edit mode every entry is an image and delete icons are hidden. Images go
 * through ImageLoaderHelper, with a URI prefix chosen from the path's form. addDataAtFirst inserts
 * before the final entry, so that trailing entry stays last.
 */
public class GridViewAddPhotoAdapter extends BaseAdapter {
    /**
     * 可以编辑的模式
     */
    public final static int TYPE_SHOW_EDIT = 0x2001;
    /**
     * 不可以编辑的模式
     */
    public final static int TYPE_SHOW_NO_EDIT = 0x2002;

    private Context mContext = null;
    private ArrayList<String> list = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Defaults to edit mode, so the last entry is treated as the placeholder cell unless
     * setShowMode changes it.
     */
    private int mShowType = TYPE_SHOW_EDIT;

    public GridViewAddPhotoAdapter(Context context) {

        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 显示模式
     */
    public void setShowMode(int type) {
        mShowType = type;
    }

    /**
     * Appends to the existing entries rather than replacing them; a null argument leaves the list
     * as it is.
     */
    public void addDataAll(ArrayList<String> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data != null) {
            list.addAll(data);
        }
    }

    /**
     * 在最后一项之前新增一个
     *
     * @param data
     */
    public void addDataAtFirst(String data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Items are only inserted when the list already holds at least one entry; on an empty list
        // the argument is dropped. For example, [a, b, X] becomes [a, b, new, X], because the
        // insert index is size − 1 = 2.
        if (data != null && list.size() > 0) {
            list.add(getCount() - 1, data);
        }
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void removeData(int position) {
        // Delegates to ArrayList.remove, so a position outside 0..size−1 throws
        // IndexOutOfBoundsException.
        list.remove(position);
    }

    /**
     * 清除数据
     */
    public void clearData() {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Guards only against an empty list; a position past the end still throws from list.get.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.goodsreturned_uploadpictures_item, null);

            viewHolder = new ViewHolder();
            viewHolder.iv_show = (ImageView) convertView.findViewById(R.id.goodsreturned_uploadpictures_iv_show);
            viewHolder.iv_delpicture = (ImageView) convertView.findViewById(R.id.goodsreturned_uploadpictures_iv_delpicture);
            viewHolder.def_layout = (RelativeLayout) convertView.findViewById(R.id.goodsreturned_uploadpictures_item_def_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewAddPhotoAdapter.ViewHolder) convertView.getTag();
        }

        // In edit mode the cell at the final position shows def_layout, and its list entry is
        // never read.
        if (getCount() - 1 == position && mShowType == TYPE_SHOW_EDIT) {
            viewHolder.iv_show.setVisibility(View.GONE);
            viewHolder.iv_delpicture.setVisibility(View.GONE);
            viewHolder.def_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_show.setVisibility(View.VISIBLE);
            viewHolder.iv_delpicture.setVisibility(mShowType == TYPE_SHOW_EDIT ? View.VISIBLE : View.GONE);
            viewHolder.def_layout.setVisibility(View.GONE);
            String imgPath = list.get(position);
            if (imgPath.startsWith("R.drawable")) {//显示默认图片
                ImageLoaderHelper.getInstance().getImageLoader()
                        .displayImage("drawable://" + imgPath, viewHolder.iv_show, ImageLoaderHelper.getInstance().getSimpleOptions(0));
            } else if (imgPath.startsWith("/")) {//本地路径
                ImageLoaderHelper.getInstance().getImageLoader()
                        .displayImage("file://" + imgPath, viewHolder.iv_show, ImageLoaderHelper.getInstance().getSimpleOptions(0));
            } else {//网络路径
                ImageLoaderHelper.getInstance().getImageLoader()
                        .displayImage(imgPath, viewHolder.iv_show, ImageLoaderHelper.getInstance().getSimpleOptions(0));
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        public ImageView iv_show;
        public ImageView iv_delpicture;
        public RelativeLayout def_layout;
    }
}
