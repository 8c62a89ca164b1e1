/*
 * Shows image URLs as a row of fixed-size thumbnails with one of them marked selected. mListSele
 * runs in parallel to mListData and gives each position's selected state, so it must be at least
 * as long as the URL list. A tap calls the item listener, marks only that position in mListSele,
 * and redraws the list. Thumbnails are loaded either by URL or by fetching a bitmap, depending on
 * what PhenixUtils.buildStrategyUrl returns for a 50dp square.
 */
package com.evtemex.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

/**
 * 功能：缩略图列表
 */
public class FeedThumbnailAdapter extends BaseAdapter {

    private static final String TAG = "FeedThumbnailAdapter";

    private BaseActivity mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<String> mListData = null;
    /**
     * Shared by reference with the caller; setCurrentSelection changes it in place.
     */
    private ArrayList<Boolean> mListSele = null;

    // 子项点击事件
    private OnItemClickListener mItemClickListener = null;

    /**
     * 创建实例
     *
     * @param context  上下文
     * @param listData 数据源
     */
    public FeedThumbnailAdapter(BaseActivity context, ArrayList<String> listData, ArrayList<Boolean> listSele) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;
        mListSele = listSele;
    }

    /**
     * 设置 子项点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return (mListData == null) ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder = null;

        if (convertView == null) {
            holder = new ThumbnailHolder();
            // Each call binds a new click listener and new layout params, so recycled views get
            // this position's values.
            convertView = mInflater.inflate(R.layout.item_feed_thumbnail, null);
            getThumbnilHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }

        // 事件绑定
        bindThumbnailEvent(holder, convertView, position);

        // 设置 缩略图
        setThumbnail(holder, position);

        // 设置 缩略图大小
        setViewLayoutParams(holder, position);

        return convertView;
    }

    /**
     * 获取 控件句柄
     */
    private void getThumbnilHolder(ThumbnailHolder holder, View convertView) {
        holder.thumbnailView = convertView.findViewById(R.id.feed_thumbnail_view);
        holder.thumbnailImage = (MJUrlImageView) convertView.findViewById(R.id.feed_thumbnail_img);
    }

    /**
     * 事件绑定
     */
    private void bindThumbnailEvent(ThumbnailHolder holder, View convertView, final int position) {
        if (mItemClickListener != null) {
            // The listener is attached only if one was set before the row was bound.
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logInfo(TAG, "On item clicked, position: " + position);
                    mItemClickListener.onClick(v, position);

                    // Runs after the listener, then redraws so the old and new selections both
                    // update.
                    setCurrentSelection(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 设置缩略图
     */
    private void setThumbnail(final ThumbnailHolder holder, int position) {
        // Assumes mListSele has an entry for every URL position.
        boolean isSele = mListSele.get(position).booleanValue();

        String url = mListData.get(position);
        // Asks for a 50dp by 50dp version. If the returned string differs from url, the original
        // url is set directly. If it is the same, the bitmap is fetched and set in the callback.
        String trueUrl = PhenixUtils.buildStrategyUrl(url, UIUtils.dip2px(mContext, 50.0F), UIUtils.dip2px(mContext, 50.0F));
        if (!url.equals(trueUrl)) {  // 尚未转为本地图片
            holder.thumbnailImage.setImageUrl(url);
        } else {    // 已转为本地图片
            PhenixUtils.fetchBitmap(url, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    // The callback updates the holder captured here. If the view has been recycled
                    // since, it shows this bitmap on the reused row.
                    holder.thumbnailImage.setImageBitmap(bitmap);
                }
            });
        }

        if (isSele) {
            holder.thumbnailView.setSelected(true);
        } else {
            holder.thumbnailView.setSelected(false);
        }
    }

    /**
     * 重设 缩略图大小
     */
    private void setViewLayoutParams(ThumbnailHolder holder, int position) {
        // Every thumbnail is 52dp square with an 8dp left margin. Only the last one also gets an
        // 8dp right margin, so the row ends with the same gap it starts with.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 52.0F), UIUtils.dip2px(mContext, 52.0F));  // 52
        params.leftMargin = UIUtils.dip2px(mContext, 8.0F);
        if (position == (mListData.size() - 1)) {
            // 添加 右边距
            params.rightMargin = UIUtils.dip2px(mContext, 8.0F);
        }
        holder.thumbnailView.setLayoutParams(params);
    }

    /**
     * 重设 选项状态
     */
    private void setCurrentSelection(int position) {
        // Leaves exactly one true entry, at position, for example [false, true, false] after a tap
        // on position 1. An empty or null list is left as is.
        if (mListSele != null && mListSele.size() > 0) {
            for (int i = 0; i < mListSele.size(); i++) {
                if (i == position) {
                    mListSele.set(i, true);
                } else {
                    mListSele.set(i, false);
                }
            }
        }
    }

    public class ThumbnailHolder {
        View thumbnailView;
        MJUrlImageView thumbnailImage;
    }

    public static interface OnItemClickListener {

        /**
         * 点击 子项
         */
        public void onClick(View convertView, int position);

    }
}
