/*
 * Feeds a list of privilege items, each showing a logo loaded from the item's pic URL and its
 * title. Rows reuse an ItemHolder kept in the view tag, and on every bind the click handler is set
 * up first, then the content. Clicks go to the OnItemClickListener with the row position, except
 * for items marked coming, which get no handler.
 */
package com.evtemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.PrivilegeItemInfo;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class PrivilegeBaseAdapter extends BaseAdapter {

    private static final String TAG = PrivilegeBaseAdapter.class
            .getSimpleName();

    private BaseActivity mContext = null;

    private LayoutInflater mInflater = null;

    private ArrayList<PrivilegeItemInfo> mListData = null;

    private OnItemClickListener mItemClickListener = null;

    public PrivilegeBaseAdapter(BaseActivity context,
            ArrayList<PrivilegeItemInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = list;
    }

    /**
     * Set this before rows are bound. The listener is checked at bind time, so rows bound while it
     * is null stay without a click handler until they are bound again.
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
            convertView = mInflater.inflate(R.layout.item_privilege_base, null);
            getPrivilegeItemHolder(itemHolder, convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
            // A reused row shows the default logo at once, replacing the previous item's picture
            // before the new URL is set.
            itemHolder.logo.setImageResource(R.drawable.priv_logo_default);
        }
        bindPrivilegeItemEvent(itemHolder, convertView, position);
        setPrivilegeItem(itemHolder, position);
        return convertView;
    }

    public class ItemHolder {
        MJUrlImageView logo;

        TextView info;
    }

    private void getPrivilegeItemHolder(ItemHolder itemHolder, View view) {
        itemHolder.logo = (MJUrlImageView) view
                .findViewById(R.id.privilege_logo);
        itemHolder.info = (TextView) view.findViewById(R.id.privilege_info);
    }

    private void bindPrivilegeItemEvent(ItemHolder itemHolder, View view,
            final int position) {
        PrivilegeItemInfo itemInfo = mListData.get(position);

        boolean isComingUp = itemInfo.coming;
        // A handler needs both a listener and an item not marked coming. Otherwise the handler is
        // cleared, so a reused view does not keep one that reports an older position.
        if (null != mItemClickListener && !isComingUp) {
            // 点击查看详情
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LogUtil.logInfo(TAG, "On item clicked, position: " + position);
                    mItemClickListener.onClick(v, position);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * Reads the item again by position and writes its pic URL and title into the holder's views.
     */
    private void setPrivilegeItem(ItemHolder itemHolder, final int position) {
        PrivilegeItemInfo itemInfo = mListData.get(position);

        itemHolder.logo.setImageUrl(itemInfo.pic);
        itemHolder.info.setText(itemInfo.title);
    }

}
