/*
 * Feeds a grid of privilege items, each with a picture loaded from its pic URL, a title, and a
 * mark shown only for items still to come. Cells reuse an ItemHolder from the view tag, and each
 * bind installs or clears the click handler, then sets the content and the background. Clicks
 * reach the OnItemClickListener with the cell position only when a listener is set and the item is
 * not marked coming.
 */
package com.evtemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.PrivilegeItemInfo;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class PrivilegeItemAdapter extends BaseAdapter {

    private static final String TAG = PrivilegeItemAdapter.class
            .getSimpleName();

    private static final int PRIV_TYPE_ONLY_SHOW = 1;
    private static final int PRIV_TYPE_UMP_COUPON = 2;
    private static final int PRIV_TYPE_ALIPAY_RED_PAK = 3;
    private static final int PRIV_TYPE_PARKING = 4;
    private static final int PRIV_TYPE_KUAIDI_RED_PAK = 5;

    private BaseActivity mContext = null;

    private LayoutInflater mInflater = null;

    private ArrayList<PrivilegeItemInfo> mListData = null;

    private OnItemClickListener mItemClickListener = null;

    public PrivilegeItemAdapter(BaseActivity context,
            ArrayList<PrivilegeItemInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = list;
    }

    /**
     * Set this before the grid binds its cells. The listener is checked at bind time, so cells
     * bound earlier get no handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }

    @Override
    public int getCount() {
        return null == mListData ? 0 : mListData.size();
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
        ItemHolder itemHolder = null;
        if (convertView == null) {
            itemHolder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.item_privilege_grid, null);
            getPrivilegeItemHolder(itemHolder, convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
            // Resets the reused cell's picture to the default drawable, so the previous item's
            // image is replaced before the new URL is set.
            itemHolder.image.setImageResource(R.drawable.priv_logo_default);
        }
        bindPrivilegeItemEvent(itemHolder, convertView, position);
        setPrivilegeItem(itemHolder, convertView, position);
        return convertView;
    }

    /**
     * Holds the three looked-up views of one cell and is created once for each inflated cell.
     */
    public class ItemHolder {
        MJUrlImageView image;

        TextView info;

        ImageView laterMark;
    }

    private void getPrivilegeItemHolder(ItemHolder itemHolder, View view) {
        itemHolder.image = (MJUrlImageView) view.findViewById(R.id.privilege_logo);
        itemHolder.info = (TextView) view.findViewById(R.id.privilege_info);
        itemHolder.laterMark = (ImageView) view.findViewById(R.id.privilege_later);
    }

    private void bindPrivilegeItemEvent(ItemHolder itemHolder, View view,
            final int position) {
        PrivilegeItemInfo itemInfo = mListData.get(position);

        boolean isComingUp = itemInfo.coming;
        if (null != mItemClickListener && !isComingUp) {
            // Click the privilege item
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clickedView) {
                    LogUtil.logInfo(TAG, "On item clicked, position: "
                            + position);
                    mItemClickListener.onClick(clickedView, position);
                }
            });
        } else {
            // Clearing the listener alone leaves the view clickable, so setClickable(false) is
            // also needed to stop a reused cell from acting as clickable.
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    private void setPrivilegeItem(ItemHolder itemHolder, View view, final int position) {
        PrivilegeItemInfo itemInfo = mListData.get(position);

        int privType = itemInfo.offerType;

        itemHolder.image.setImageUrl(itemInfo.pic);
        itemHolder.info.setText(itemInfo.title);

        // The branches are checked in order: coming items get the unused background and the later
        // mark, and items that still need receiving get the unused background without the mark.
        if (itemInfo.coming) {
            view.setBackgroundResource(R.drawable.shape_rect_grid_unused);
            itemHolder.laterMark.setVisibility(View.VISIBLE);
        } else if (itemInfo.needReceive) {
            // The privilege has not been received yet
            view.setBackgroundResource(R.drawable.shape_rect_grid_unused);
            itemHolder.laterMark.setVisibility(View.GONE);
        } else if (privType == PRIV_TYPE_ONLY_SHOW
                || privType == PRIV_TYPE_PARKING
                || privType == PRIV_TYPE_UMP_COUPON) {
            // Offer types 1, 2 and 4 only hide the mark and leave the background untouched, so the
            // cell keeps whatever background its view already has.
            itemHolder.laterMark.setVisibility(View.GONE);
        } else {
            // Any other offer type, for example 3 or 5, also gets the unused background.
            view.setBackgroundResource(R.drawable.shape_rect_grid_unused);
            itemHolder.laterMark.setVisibility(View.GONE);
        }
    }

}
