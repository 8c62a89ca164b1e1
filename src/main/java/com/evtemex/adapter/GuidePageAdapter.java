/*
 * Supplies the guide pager's pages, one per image resource, each showing that image. Only the last
 * page shows the start button, which runs the listener given to the constructor.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.viewpager.RecyclingPagerAdapter;
import com.evtemex.utils.ImageUtils;

public class GuidePageAdapter extends RecyclingPagerAdapter {
    private Context context;
    private int[] imgResources;
    private View.OnClickListener listener;

    public GuidePageAdapter(Context context, int[] imgResources, View.OnClickListener listener) {
        this.context = context;
        this.imgResources = imgResources;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.guide_view01, null);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.guide_background);
            holder.startButton = (TextView) convertView.findViewById(R.id.startBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bitmap is loaded again every time a page is bound, including when a recycled page
        // view is reused.
        holder.backgroundView.setImageBitmap(ImageUtils.loadRawBitmap(context, imgResources[position]));
        // With three images only position 2 shows the button; all other pages set it GONE, so a
        // reused view of the last page does not carry the button over.
        if (position == imgResources.length - 1) {
            // 加上相应的点击事件
            holder.startButton.setVisibility(View.VISIBLE);
            holder.startButton.setOnClickListener(listener);
        } else {
            holder.startButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager.
        return imgResources == null ? 0 : imgResources.length;
    }

    class ViewHolder {
        public ImageView backgroundView;
        public TextView startButton;

        /**
         * Private, so only the adapter creates holders.
         */
        private ViewHolder() {}
    }

}
