/*
 * Adapts a list of AttentionListInfo records into rows with a round logo, an optional star marker,
 * a name, a count or title line and a follow icon, reusing row views through a ViewHolder kept in
 * each row's tag. getView binds the click handlers first and then fills the content for the
 * current position. Taps on the follow area and on the rest of the row are passed on with the row
 * position to two separately registered callbacks. The backing list can be swapped through
 * refresh.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.AttentionListInfo;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;

import java.util.ArrayList;

public class AttentionListAdapter extends BaseAdapter {

    private static final String TAG = "AttentionListAdapter";

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<AttentionListInfo> mListData = null;
    /**
     * When true, starred entries show their title in the count line instead of the follower count.
     */
    private boolean mShowTitle = false;
    private OnButtonClickListener mButtonListener = null;
    private OnInformClickListener mInformListener = null;

    public AttentionListAdapter(Context context, ArrayList<AttentionListInfo> listData) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListData = listData;
    }

    /**
     * Same as the two-argument constructor, but also sets whether starred entries show their
     * title.
     */
    public AttentionListAdapter(Context context, ArrayList<AttentionListInfo> listData,
            boolean showTitle) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListData = listData;
        this.mShowTitle = showTitle;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mButtonListener = listener;
    }

    public void setOnInformClickListener(OnInformClickListener listener) {
        this.mInformListener = listener;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ListAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position stops the ListView from treating rows as selectable
        // items. Row taps still arrive through the click listener that bindItemEvent puts on each
        // row view.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list is reported as empty, so the adapter can exist before any data is set.
        if (null != mListData) {
            return mListData.size();
        } else {
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when nothing can be recycled. Its child views are looked up
        // once and kept in the holder stored as the tag, and reused rows read them back from that
        // tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_attention_list, null);
            holder.logoView = (CircleImageView) convertView.findViewById(R.id.logo_view);
            holder.logoStar = convertView.findViewById(R.id.logo_star);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.countView = (TextView) convertView.findViewById(R.id.count_view);
            holder.followButton = (ImageView) convertView.findViewById(R.id.follow_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are rebound on every call, recycled rows included, because each listener
        // captures the position it was created for.
        bindItemEvent(holder, convertView, position);
        setItemContent(holder, position);

        return convertView;
    }

    public void refresh(ArrayList<AttentionListInfo> listData) {
        if (null != listData) {
            // When a different list replaces an existing one, observers are first told the old
            // data is invalid and then told the data changed. Passing null keeps the current list
            // and only sends the invalidation.
            if (null != mListData && listData != mListData) {
                notifyDataSetInvalidated();
            }
            mListData = listData;
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    public class ViewHolder {
        CircleImageView logoView;
        View logoStar;
        TextView nameView;
        TextView countView;
        ImageView followButton;
    }

    /**
     * Sets fresh listeners on both the follow area and the whole row. A recycled row therefore
     * reports its new position rather than the one it had when it was created.
     */
    private void bindItemEvent(ViewHolder holder, View convertView, final int position) {
        // The follow area is looked up on every bind because the holder does not keep it.
        View followArea = convertView.findViewById(R.id.follow_area);
        followArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.logInfo(TAG, "On button clicked, position: " + position);
                if (null != mButtonListener) {
                    mButtonListener.onClick(v, position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.logInfo(TAG, "On inform clicked, position: " + position);
                if (null != mInformListener) {
                    mInformListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * Shows a placeholder image and sets a load URL based on the star flag, shows the star marker
     * only for starred entries, chooses the count-line text and picks the follow icon from
     * isFollowed.
     */
    private void setItemContent(ViewHolder holder, int position) {
        // Positions outside the list leave the row showing whatever it held before.
        if (position < 0 || position >= mListData.size()) {
            return;
        }

        AttentionListInfo info;
        info = mListData.get(position);
        if (info.isStar) {
            holder.logoView.setImageResource(R.drawable.kakalib_capture_info);
            holder.logoView.setImageUrl(info.logo);
            // The default id is set to the same drawable used as the placeholder.
            holder.logoView.setDefaultId(R.drawable.kakalib_capture_info);
            holder.logoStar.setVisibility(View.VISIBLE);
        } else {
            holder.logoView.setImageResource(R.drawable.ic_app);
            holder.logoView.setImageUrl(info.logo);
            holder.logoView.setDefaultId(R.drawable.ic_app);
            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // they are starred.
            holder.logoStar.setVisibility(View.INVISIBLE);
        }
        holder.nameView.setText(info.name);
        // Only a starred entry with mShowTitle on shows its title. Every other entry shows the
        // formatted follower count followed by a string resource.
        if (info.isStar && mShowTitle) {
            holder.countView.setText(info.title);
        } else {
            holder.countView.setText(CommonUtil.formatCount(mContext, info.followedCount)
                    + mContext.getString(R.string.attention_count_tail));
        }
        if (info.isFollowed) {
            holder.followButton.setImageResource(R.drawable.added_icon);
        } else {
            holder.followButton.setImageResource(R.drawable.add_icon);
        }
    }

    /**
     * Builds an image-size suffix from the logo dimension. Because logoSize/10 is integer
     * division, the value is cut down to a multiple of ten: for example 64 px gives "_60x60s200",
     * and any size of 20 or less gives "_20x20s200".
     */
    private String getImageInfo(ImageView imageView) {
        int logoSize = (int) mContext.getResources().getDimension(R.dimen.attention_logo_size);
        if (20 < logoSize) {
            logoSize = Math.round(logoSize / 10) * 10;
        } else {
            logoSize = 20;
        }
        String imgType = "_" + String.valueOf(logoSize) + "x" + String.valueOf(logoSize) + "s200";
        LogUtil.logInfo(TAG, "The image info: " + imgType);

        return imgType;
    }

    public interface OnButtonClickListener {
        public void onClick(View v, int position);
    }

    public interface OnInformClickListener {
        public void onClick(View v, int position);
    }
}
