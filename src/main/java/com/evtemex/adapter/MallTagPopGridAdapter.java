/*
 * Renders tags as text cells and colors the cell whose tag id equals the stored selection id
 * differently from all other cells. The selection comes from the three-argument constructor or
 * from setSelectItemId later. The setter does not notify observers, so the caller must refresh the
 * grid itself.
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

public class MallTagPopGridAdapter extends BaseAdapter {

    private Context context;
    private List<TagInfo> taglist;
    /**
     * Compared against each TagInfo.id in getView. With the two-argument constructor it keeps
     * Java's default of 0, so a tag whose id is 0 is drawn as selected.
     */
    private long selectItemId;

    public MallTagPopGridAdapter(Context context, List<TagInfo> taglist) {
        this.context = context;
        this.taglist = taglist;
    }

    public MallTagPopGridAdapter(Context ctx, List<TagInfo> tags, int id) {
        this.context = ctx;
        this.taglist = tags;
        selectItemId = id;
    }


    @Override
    public int getCount() {
        return taglist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_filter_item, null);
            holder = new Holder();
            holder.text = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TagInfo info = taglist.get(position);
        // Both branches set a color because a recycled cell still carries the color from the
        // position it last showed.
        if (selectItemId == info.id) {
            holder.text.setTextColor(context.getResources().getColor(R.color.common_red_bg_color));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
        }
        holder.text.setText(info.tagName);
        return convertView;
    }

    class Holder {

        TextView text;

        private Holder() {}
    }

    public void setSelectItemId(long id) {
        selectItemId = id;
    }

}
