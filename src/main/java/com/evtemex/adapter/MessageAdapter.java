package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MessageInfo;
import com.evtemex.ui.view.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Message list. The avatar depends on the type passed at construction, and the unread marker
 * depends on each message's hasRead.
 */
public class MessageAdapter extends BaseAdapter {

    public interface OnInformClickListener {

        public void onClick(View v, int position);
    }

    /**
     * This is kept separate from OnInformClickListener so that a long press can be told apart from
     * a tap on the same area.
     */
    public interface OnLongInformClickListener {

        public void onClick(View v, int position);
    }

    private LayoutInflater mInflater = null;
    private Context mContext = null;

    /**
     * A value of 2 selects the activity/store avatar. Values 1, 3 and anything else show the
     * system avatar.
     */
    private int type;
    static class HolderMessage {

        CircleImageView picture;
        ImageView tag;
        TextView time;
        TextView content;
    }

    private ArrayList<MessageInfo> mListData = new ArrayList<MessageInfo>();

    public void setOnInformClickListener(OnInformClickListener listener) {
        mInformListener = listener;
    }

    public void setOnLongInformClickListener(OnLongInformClickListener listener) {
        mOnLongInformClickListener = listener;
    }

    public OnInformClickListener mInformListener = null;
    public OnLongInformClickListener mOnLongInformClickListener = null;

    /**
     * data is kept as given. A null list is allowed and shows as empty.
     */
    public MessageAdapter(Context mContext, ArrayList<MessageInfo> data, int ll) {
        super();
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        mListData = data;
        type = ll;
    }

    @Override
    public int getCount() {
        return null != mListData ? mListData.size() : 0;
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
        HolderMessage holder = null;
        if (null == convertView) {
            holder = new HolderMessage();
            convertView = mInflater.inflate(R.layout.message_listview, null);

            holder.picture = (CircleImageView) convertView.findViewById(R.id.person_picture);
            holder.tag = (ImageView) convertView.findViewById(R.id.messageTag);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            holder.content = (TextView) convertView.findViewById(R.id.message_content);
            convertView.setTag(holder);
        } else {
            holder = (HolderMessage) convertView.getTag();
        }

        // Listeners are bound again on every call so that recycled rows report the current
        // position.
        bindItemEvent(holder, convertView, position);

        switch (type) {
            case 1:
                holder.picture.setImageResource(R.drawable.system_message);
                break;
            case 2:
                holder.picture.setImageResource(R.drawable.activity_or_store_message);
                break;
            case 3:
                holder.picture.setImageResource(R.drawable.system_message);
                break;
            default:
                holder.picture.setImageResource(R.drawable.system_message);
                break;
        }

        // A null content keeps the text of the recycled row.
        if (mListData.get(position).content != null) {
            holder.content.setText(mListData.get(position).content);
        }

        if (!TextUtils.isEmpty(mListData.get(position).msgTime)) {
            holder.time.setText(mListData.get(position).msgTime);
        }

        // Only the exact, case-sensitive string "true" hides the unread marker. Null, empty,
        // "TRUE" or any other value shows it.
        if (!TextUtils.isEmpty(mListData.get(position).hasRead)) {
            if (mListData.get(position).hasRead.equals("true")) {
                holder.tag.setVisibility(View.GONE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tag.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private void bindItemEvent(HolderMessage holder, View convertView, final int position) {
        View infoArea = convertView.findViewById(R.id.info_area);

        infoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mInformListener) {
                    mInformListener.onClick(v, position);
                }
            }
        });

        infoArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnLongInformClickListener) {
                    mOnLongInformClickListener.onClick(v, position);
                }
                // Returning false leaves the long press unconsumed. After the long-press callback,
                // the tap listener can also fire when the finger is released.
                return false;
            }
        });

    }
}
