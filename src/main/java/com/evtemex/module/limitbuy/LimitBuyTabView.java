/*
 * Renders each tab of the flash-sale tab strip as a grid cell for GridViewAdapter. Each tab's
 * selected state comes from its LimitBuyTabBean. That state picks dark or light text and chooses
 * which bottom line shows. The right divider is hidden only on the cell whose position equals
 * mNumColumns - 1. A click passes the tab position to LimitBuyActivity.onTabState2SelectedChange
 * and does nothing under any other context.
 */
package com.evtemex.module.limitbuy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.LimitBuyActivity;
import com.evtemex.R;
import com.evtemex.module.limitbuy.bean.LimitBuyTabBean;
import com.evtemex.view.GridViewAdapter;

/**
 * 限时购tabView
 */
public class LimitBuyTabView implements GridViewAdapter.IGridViewCallback {

    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private int mTabSelectedTextColor;
    private int mTabNormalTextColor;
    /**
     * Used only to find the cell that loses its right divider.
     */
    private int mNumColumns;

    public LimitBuyTabView(Context context, int numColumns) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mNumColumns = numColumns;
        // Both tab colours are resolved once here rather than on every bind.
        mTabSelectedTextColor = mContext.getResources().getColor(R.color.color_333333);
        mTabNormalTextColor = mContext.getResources().getColor(R.color.color_999999);
    }

    @Override
    public View getGridItemView(final int position, View convertView,
            ViewGroup parent, LinearLayout rowLayout, Object item) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.limit_buy_tab_item,
                    null);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.textView1);
            viewHolder.rightLine = convertView.findViewById(R.id.right_line);
            viewHolder.bottomSelectedLine = convertView
                    .findViewById(R.id.bottom_selected_line);
            viewHolder.bottomNormalLine = convertView.findViewById(R.id.bottom_normal_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LimitBuyTabBean limitBuyTabBean;
        // Items that are not LimitBuyTabBean leave the cell unbound, with any earlier listener
        // still attached.
        if (item instanceof LimitBuyTabBean) {
            limitBuyTabBean = (LimitBuyTabBean) item;
            viewHolder.name.setText(limitBuyTabBean.getBargaintagname());
            // The selected and normal bottom lines are toggled as a pair, so exactly one of them
            // shows for a bound tab.
            viewHolder.name.setTextColor(limitBuyTabBean.isSelected() ? mTabSelectedTextColor : mTabNormalTextColor);
            viewHolder.bottomSelectedLine
                    .setVisibility(limitBuyTabBean.isSelected() ? View.VISIBLE
                            : View.GONE);
            viewHolder.bottomNormalLine.setVisibility(limitBuyTabBean.isSelected() ? View.GONE : View.VISIBLE);
            // Compares the absolute position. With 3 columns, only the cell at position 2 has no
            // divider.
            viewHolder.rightLine
                    .setVisibility(position != mNumColumns - 1 ? View.VISIBLE : View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The click is ignored unless the context is a LimitBuyActivity. The final
                // position captured at bind time is what gets passed.
                if (mContext instanceof LimitBuyActivity) {
                    ((LimitBuyActivity) mContext).onTabState2SelectedChange(position);
                }
                }
                          });
        }
        return convertView;
    }

    /**
     * 页面控件holder
     */
    class ViewHolder {
        TextView name;
        View rightLine;
        View bottomSelectedLine;
        View bottomNormalLine;
    }
}
