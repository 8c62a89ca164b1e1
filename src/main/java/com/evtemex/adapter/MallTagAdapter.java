/*
 * Shows a list of TagInfo entries in a RecyclerView and highlights the one whose id equals
 * selectedTagId. Item ids come from the tag ids, with stable ids turned on in the constructor.
 * Tapping a tag notifies the listener with its position, moves the selection to that tag and
 * rebinds every row. setSelectedTag lets outside code move the selection without a tap.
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

public class MallTagAdapter extends RecyclerView.Adapter<MallTagAdapter.RecycleViewHolder> {
    private Context mContext;
    private List<TagInfo> mtaglist;
    private TagTypeAdapter.OnItemClickListener mlistener;
    private  int width;
    private int selctViewHeight;
    /**
     * Starts at 0, so a tag whose id is 0 shows as selected until another tag is chosen.
     */
    private  long selectedTagId = 0;
    public MallTagAdapter(Context context) {

        mContext = context;
        this.width = UIUtils.getScreenWidth(context);
        selctViewHeight = context.getResources().getDimensionPixelSize(R.dimen.recycle_select_view_height);
        setHasStableIds(true);
    }
    /**
     * A null list is ignored, so the previous tags stay on screen.
     */
    public void bind(List<TagInfo> list) {
        if (list != null) {
            mtaglist = list;
            notifyDataSetChanged();
        }
    }

    public void setSelectedTag(long tagId) {
        // Refreshes only when the id actually changes, which avoids a full rebind on repeated
        // calls with the same tag.
        if(selectedTagId != tagId ) {
           selectedTagId = tagId;
           notifyDataSetChanged();
       }

    }
    public long getSelectedTagId() {
        return selectedTagId;
    }
    public void setListener(TagTypeAdapter.OnItemClickListener listener) {
        mlistener = listener;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder convertView, final int position) {
        RecycleViewHolder holder = convertView;
        int count = getItemCount();
        if(selectedTagId == mtaglist.get(position).id){
            holder.mTextView.setSelected(true);
        }else{
            holder.mTextView.setSelected(false);
        }
        holder.mTextView.setText(mtaglist.get(position).tagName);
        // Three or fewer tags share the screen width minus selctViewHeight equally. For a width of
        // 1080 and a height of 120 with 3 tags, each tag gets 320 pixels. With more tags, the
        // width from the layout is left as it is.
        if (count <= 3) {
            holder.mTextView.getLayoutParams().width=(width - selctViewHeight)/count;
        }
        holder.mTextView.requestLayout();
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mlistener != null) {
                    mlistener.onItemClick(position);
                }
                // The selection is updated whether or not a listener is set. The full rebind then
                // clears the highlight on every other tag.
                selectedTagId = mtaglist.get(position).id;
                v.setSelected(true);
                notifyDataSetChanged();
            }
        });
        // The spacer appears only when there are more than three tags, and never after the last
        // one.
        if (position != getItemCount() - 1 && count > 3) {
            holder.blank.setVisibility(View.VISIBLE);
        } else {
            holder.blank.setVisibility(View.GONE);
        }

    }
    @Override
    public int getItemCount() {
         return (mtaglist != null && !mtaglist.isEmpty()) ? mtaglist.size() : 0;
    }
    class RecycleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        private View blank;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.select_tag);
            blank = itemView.findViewById(R.id.blank);
        }
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
         RecycleViewHolder holder = new  RecycleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_tag_item_view,viewGroup,false));
        return holder;
    }

    /**
     * Requires mtaglist to be set. RecyclerView only asks for ids of positions below getItemCount,
     * which is 0 until bind runs.
     */
    @Override
    public long getItemId(int position){
        return mtaglist.get(position).id;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
