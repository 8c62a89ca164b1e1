/*
 * Builds the reward rows in code rather than inflating a layout, one vertical LinearLayout per
 * ShakeGoodsBean. Each row holds one white TextView per ticket line and at most one status line.
 * getView reuses a recycled row, but it clears the row's children and rebuilds them every time.
 */
package com.evtemex.shake;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.shake.bean.ShakeGoodsBean;
import com.evtemex.shake.bean.TicketBean;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;

/**
 * One row per reward: each ticket line as "key：value", and a note when the reward was used
 * (isused "1") or is out of date (isindate "0"). Rows are drawn in white over the shake background.
 */
public class ShakeGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<ShakeGoodsBean> goods;

	public ShakeGoodsAdapter(Context context, ArrayList<ShakeGoodsBean> goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public ShakeGoodsBean getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are only ever created by this method, so a recycled view is always a LinearLayout
		// and the cast holds.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = DPUtil.dip2px(context, 12);
			row.setPadding(padding, padding, padding, padding);
		}
		// A recycled row still holds the previous reward's lines. Clearing them first keeps lines
		// from piling up on reuse.
		row.removeAllViews();
		ShakeGoodsBean bean = getItem(position);
		if (bean.getTicket() != null) {
			for (TicketBean ticket : bean.getTicket()) {
				row.addView(createLine(StringUtil.nullToEmpty(ticket.getKey()) + "：" + StringUtil.nullToEmpty(ticket.getValue())));
			}
		}
		// A used reward gets only the used note, even if it is also out of date. The flags are
		// compared as strings, so a null flag adds no note.
		if ("1".equals(bean.getIsused())) {
			row.addView(createLine("已使用"));
		} else if ("0".equals(bean.getIsindate())) {
			row.addView(createLine("已过期"));
		}
		return row;
	}

	private TextView createLine(String text) {
		TextView line = new TextView(context);
		line.setTextColor(Color.WHITE);
		line.setText(text);
		return line;
	}
}
