/*
 * Feeds a row of month cycles, each drawn as a fixed-size tile with a name, a unit and a state
 * line. mListData and mListSele are parallel lists owned by the caller: index i of mListSele says
 * whether cycle i is selected, and the adapter writes these flags itself when a tile is clicked.
 * Each bind sets the click handler, then the colors and text, then the layout params. The current
 * month, meaning the first cycle whose current flag is true, gets its own look; tiles in state -11
 * are greyed, and all others share a third look.
 */
package com.evtemex.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.PrivilegeCycleInfo;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class PrivilegeCycleAdapter extends BaseAdapter {

    private static final String TAG = PrivilegeCycleAdapter.class
            .getSimpleName();

    private static final int CYCLE_STATE_EXPIRED = -10;
    private static final int CYCLE_STATE_NOT_SEND = -11; // Future month
    private static final int CYCLE_STATE_SENDING = -21;
    private static final int CYCLE_STATE_USED = -2;

    private static final int CYCLE_STATE_FREEZED = 0;
    private static final int CYCLE_STATE_NORMAL = 1;
    private static final int CYCLE_STATE_REFUNDING = 4;
    private static final int CYCLE_STATE_REFUNDED = 5;

    enum CycleTimer {
        /**
         * Past months
         */
        CYCLE_BYPAST,
        /**
         * Current month
         */
        CYCLE_CURRENT,
        /**
         * Future months
         */
        CYCLE_FUTURE
    }

    private BaseActivity mContext = null;

    private LayoutInflater mInflater = null;

    private ArrayList<PrivilegeCycleInfo> mListData = null;

    /**
     * Must hold at least as many entries as mListData, since each bind reads the flag at the same
     * index.
     */
    private ArrayList<Boolean> mListSele = null;

    private OnItemClickListener mItemClickListener = null;

    public PrivilegeCycleAdapter(BaseActivity context,
            ArrayList<PrivilegeCycleInfo> listData,
            ArrayList<Boolean> listSele) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;
        mListSele = listSele;
    }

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
        CycleHolder cycleHolder = null;
        if (convertView == null) {
            cycleHolder = new CycleHolder();
            convertView = mInflater
                    .inflate(R.layout.item_priv_mall_cycle, null);
            getPrivilegeItemHolder(cycleHolder, convertView);
            convertView.setTag(cycleHolder);
        } else {
            cycleHolder = (CycleHolder) convertView.getTag();
        }
        bindPrivilegeCycleEvent(cycleHolder, convertView, position);
        setPrivilegeCycle(cycleHolder, position);
        setViewLayoutParams(cycleHolder, position);
        return convertView;
    }

    public class CycleHolder {
        View cycle;

        TextView name;

        TextView unit;

        TextView state;
    }

    private void getPrivilegeItemHolder(CycleHolder cycleHolder, View view) {
        cycleHolder.cycle = view.findViewById(R.id.cycle_cycle);
        cycleHolder.name = (TextView) view.findViewById(R.id.cycle_name);
        cycleHolder.unit = (TextView) view.findViewById(R.id.cycle_unit);
        cycleHolder.state = (TextView) view.findViewById(R.id.cycle_state);
    }

    private void bindPrivilegeCycleEvent(CycleHolder cycleHolder, View view,
            final int position) {
        // The handler goes on the cycle tile, not the whole row, and is installed only if a
        // listener has been set by this time.
        if (null != mItemClickListener) {
            // Click the cycle timer
            cycleHolder.cycle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View cycle) {
                    LogUtil.logInfo(TAG, "On item clicked, position: "
                            + position);

                    // Cycles in state -11 ignore clicks. For other cycles the listener runs first,
                    // so it still sees the old selection flags; then only this index is flagged
                    // and the list is redrawn.
                    if (mListData.get(position).state != CYCLE_STATE_NOT_SEND) {
                        mItemClickListener.onClick(cycle, position);
                        setCurrentSelection(position); // Change selection
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void setPrivilegeCycle(CycleHolder cycleHolder, final int position) {
        PrivilegeCycleInfo cycleInfo = mListData.get(position);

        int cycleState = cycleInfo.state;
        boolean cycleSele = mListSele.get(position);

        // The current-month check comes first, so the current cycle gets the current look even if
        // its state is -11.
        if (position == getCurrentPosition()) {
            // Current month cycle
            cycleHolder.cycle.setBackgroundResource(R.drawable.selector_cycle_current);
            cycleHolder.name.setTextColor(Color.WHITE);
            cycleHolder.unit.setTextColor(Color.WHITE);
            cycleHolder.state.setTextColor(Color.WHITE);
        } else if (cycleState == CYCLE_STATE_NOT_SEND) {
            // Future month cycle
            cycleHolder.cycle.setBackgroundResource(R.drawable.shape_cycle_future);
            cycleHolder.name.setTextColor(Color.parseColor("#b4b4b4"));
            cycleHolder.unit.setTextColor(Color.parseColor("#b4b4b4"));
            cycleHolder.state.setTextColor(Color.parseColor("#b4b4b4"));
        } else {
            // Past month cycle
            cycleHolder.cycle.setBackgroundResource(R.drawable.selector_cycle_invalid);
            cycleHolder.name.setTextColor(Color.WHITE);
            cycleHolder.unit.setTextColor(Color.WHITE);
            cycleHolder.state.setTextColor(Color.WHITE);
        }

        // Selection is applied after the background, so every tile's selected state follows
        // mListSele, whichever look it was given.
        if (cycleSele) {
            cycleHolder.cycle.setSelected(true);
        } else {
            cycleHolder.cycle.setSelected(false);
        }

        cycleHolder.name.setText(cycleInfo.name);
        cycleHolder.unit.setText(cycleInfo.unit);
        cycleHolder.state.setText(cycleInfo.stateDesc);
    }

    /**
     * Builds new params on every bind. With 5 cycles, every tile gets a left margin from 12 and
     * only position 4 also gets a right one, so the row has the same gap at both ends.
     */
    private void setViewLayoutParams(CycleHolder cycleHolder, final int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int width = UIUtils.dip2px(mContext, 50.0F);
        int height = UIUtils.dip2px(mContext, 50.0F);
        int leftMargin = UIUtils.dip2px(mContext, 12.0F);

        params.width = width;
        params.height = height;
        params.leftMargin = leftMargin;
        if (position == mListData.size() - 1) {
            int rightMargin = UIUtils.dip2px(mContext, 12.0F);
            params.rightMargin = rightMargin;
        }

        cycleHolder.cycle.setLayoutParams(params);
    }

    /**
     * Current month position
     */
    private int getCurrentPosition() {
        // Scans from the start and returns the first index whose current flag is true. It returns
        // -1 for a null, empty or unflagged list, and then no tile gets the current look. The scan
        // runs once for every bound row.
        int positionValue = -1;
        if (null != mListData && mListData.size() > 0) {
            for (int loop = 0; loop < mListData.size(); loop++) {
                PrivilegeCycleInfo cycle = mListData.get(loop);
                if (cycle.current) {
                    positionValue = loop;
                    break;
                }
            }
        }
        return positionValue;
    }

    /**
     * Set current item selected
     * 
     * @param postion
     */
    private void setCurrentSelection(int postion) {
        // Sets exactly one flag true and the rest false; for example, with 4 flags and position 2
        // the list becomes false, false, true, false. A position outside the list clears all
        // flags, and a null or empty list is left alone.
        if (null != mListSele && mListSele.size() > 0) {
            for (int loop = 0; loop < mListSele.size(); loop++) {
                if (loop == postion) {
                    mListSele.set(loop, true);
                } else {
                    mListSele.set(loop, false);
                }
            }
        }
    }

}
