/*
 * Shows tags in a RecyclerView as a row of selectable labels, drawing the one whose id equals
 * selectedTagId as selected and in larger text. A tap reports the position to the listener, marks
 * that tag as selected and redraws every row. With three tags or fewer, the labels share the given
 * width evenly.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.utils.UIUtils;

import java.util.List;

/**
 * 绑定模块或者标签的信息
 */
public class TagTypeAdapter extends RecyclerView.Adapter<TagTypeAdapter.RecycleViewHolder> {
    /**
     * 需要展示出来的tag列表
     */
    private List<TagInfo> mtaglist;
    private Context mContext;
    private OnItemClickListener mlistener;
    private int width;

    /**
     * Starts at 0, so a tag with id 0 shows as selected until another is chosen.
     */
    private long selectedTagId = 0;

    public TagTypeAdapter(Context context, List<TagInfo> taglist, int width) {
        mContext = context;
        // The caller's list is kept, not copied, and bind appends into that same list.
        mtaglist = taglist;
        this.width = width;
    }

    public void bind(List<TagInfo> data) {
        if (null != data) {
            // Appends to the current tags rather than replacing them.
            mtaglist.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置选中，通知刷新
     *
     * @param tagid
     */
    public void setSelectedTag(long tagid) {
        selectedTagId = tagid;
        this.notifyDataSetChanged();
    }

    public long getSelectedTagId() {
        return selectedTagId;
    }

    /**
     * RecycleViewHolder绑定
     */
    class RecycleViewHolder extends RecyclerView.ViewHolder {
        private View blank;//分割块
        public TextView mTextView;
        public RecycleViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.select_tag);
            blank = itemView.findViewById(R.id.blank);
        }
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.mlistener = listener;
    }

    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, final int position) {

        // RecyclerView binds only positions below the item count, so count is at least 1 here and
        // the division below never sees zero.
        int count = getItemCount();

        if(selectedTagId == mtaglist.get(position).id){
            holder.mTextView.setSelected(true);
            holder.mTextView.setTextSize(16);
        }else {
            holder.mTextView.setSelected(false);
            holder.mTextView.setTextSize(14);
        }

        holder.mTextView.setText(mtaglist.get(position).name);

        if (count <= 3) {
            // E.g. a width of 900 px and 3 tags give each label 300 px less 10 dp.
            int w = (width / count) - UIUtils.dip2px(mContext, 10);
            holder.mTextView.getLayoutParams().width = w;
            holder.mTextView.requestLayout();
        }

        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the selection changes, so getSelectedTagId called
                // inside it still returns the previous tag.
                if (mlistener != null) {
                    mlistener.onItemClick(position);
                }
                // Selection is stored by tag id, not by position, and onBindViewHolder compares
                // ids.
                selectedTagId = mtaglist.get(position).id;
                v.setSelected(true);
                notifyDataSetChanged();
            }
        });

        // 最后一个分隔符不显示
        if (position == getItemCount() - 1) {
            // No divider after the last tag.
            holder.blank.setVisibility(View.GONE);
        } else {
            holder.blank.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items.
        return mtaglist != null && !mtaglist.isEmpty() ? mtaglist.size() : 0;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.horizontal_item, parent, false));
    }
}
