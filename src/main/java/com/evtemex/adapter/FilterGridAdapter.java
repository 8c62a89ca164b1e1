/*
 * Shows TagInfo names in a grid, drawing the tag whose id equals selectItemId in red and the rest
 * in dark grey.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.TagInfo;

import java.util.List;

public class FilterGridAdapter extends BaseAdapter {

    private TagClickedListener listener;

    private Context context;
    private List<TagInfo> taglist;
    /**
     * With the two-argument constructor this stays 0, so only a tag with id 0 is highlighted until
     * setSelectItemId is called.
     */
    private long selectItemId;

    public FilterGridAdapter(Context context, List<TagInfo> taglist) {
        this.context = context;
        this.taglist = taglist;
    }

    public FilterGridAdapter(Context context, List<TagInfo> taglist, int selectItemId) {
        this.context = context;
        this.taglist = taglist;
        this.selectItemId = selectItemId;
    }

    @Override
    public int getCount() {
        return taglist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position and 0 for every id, so callers must read taglist
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_filter_item, null);
            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TagInfo tag = taglist.get(position);
        // Compares the stored id with the tag's id, not with the position.
        if (selectItemId == tag.id) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.common_red_bg_color));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
        }
        holder.textView.setText(tag.name);
        // The tap passes the tag id, not the position, to the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTagClicked(tag.id);
                }
            }
        });
        return convertView;
    }

    public void setTagClickedListener(TagClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh the grid; the caller must call notifyDataSetChanged for the new colour to
     * show.
     */
    public void setSelectItemId(long selectItemId) {
        this.selectItemId = selectItemId;
    }

    public interface TagClickedListener {

        /**
         * 点击 tag
         */
        public void onTagClicked(long tagId);
    }

    class Holder {
        TextView textView;

        private Holder() {}
    }
}
