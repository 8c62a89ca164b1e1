/*
 * Builds a grid of tappable cells inside a vertical LinearLayout. Each ItemBlockViewBean becomes
 * one or more white horizontal rows, and each BlockViewBean becomes a weighted cell inflated from
 * a horizontal or vertical layout, with 1-pixel grey lines between rows and cells. setView drives
 * the build item by item through addItem, addLineItem and addBockView, and setItemView fills each
 * cell's icon, red dot and two text lines. Every cell view is kept in itemViewList in creation
 * order, so refreshView can later repaint a cell by that index, but only after setView has run.
 */
package com.evtemex.myyintai.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.myyintai.bean.BlockViewBean;
import com.evtemex.myyintai.bean.ItemBlockViewBean;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemBlockViewAdapter {
    /**
     * Compared with BlockViewBean.getOrientation(): 1 picks a horizontal cell layout, and any
     * other value, not only 0, falls to the vertical one.
     */
    private final int ORIENTATION_H = 1;
    private final int ORIENTATION_V = 0;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private ArrayList<ItemBlockViewBean> itemBlockViewList;
    /**
     * Cell views in the order addBockView created them across all items and rows; e.g. items of 3
     * and 2 blocks give indices 0-2 then 3-4, the indices refreshView expects.
     */
    private ArrayList<View> itemViewList = new ArrayList<View>();
    private View.OnClickListener onClickListener;

    public ItemBlockViewAdapter(ArrayList<ItemBlockViewBean> itemBlockViewList, Context context, View.OnClickListener clickListerer) {
        this.itemBlockViewList = itemBlockViewList;
        // A null list is swapped for an empty one so setView simply adds nothing.
        if (this.itemBlockViewList == null) {
            this.itemBlockViewList = new ArrayList<ItemBlockViewBean>();
        }
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.onClickListener = clickListerer;
    }


    /**
     * Re-binds an existing cell in place without rebuilding the layout; index counts cells as
     * stored in itemViewList, and an index outside it throws.
     */
    public void refreshView(int index, BlockViewBean blockViewBean) {
        setItemView(itemViewList.get(index), blockViewBean);
    }

    public void setView(LinearLayout rootView) {
        for (int i = 0; i < itemBlockViewList.size(); i++) {
            // Only the first item gets a flush top line here; items with a positive topMargin get
            // a spaced line from addItem instead, and later items sit under the bottom line their
            // previous row added.
            if (i == 0 && itemBlockViewList.get(i).getTopMargin() == 0) {
                addHonDivideLine(rootView, 0);
            }
            addItem(rootView, itemBlockViewList.get(i));
        }
    }

    private void addItem(LinearLayout rootView, ItemBlockViewBean itemBlockViewBean) {
        // Items with no blocks add nothing, not even their top line.
        if (itemBlockViewBean == null || CListUtil.isEmpty(itemBlockViewBean.getBlockViewList())) {
            return;
        }
        if (itemBlockViewBean.getTopMargin() > 0) {
            addHonDivideLine(rootView, itemBlockViewBean.getTopMargin());
        }

        // 按 lineNum 将块视图均分到各行
        int num = itemBlockViewBean.getLineNum();
        int size = itemBlockViewBean.getBlockViewList().size();
        // Integer division splits the blocks as evenly as possible with the larger rows last: 5
        // blocks over 2 rows gives subList(0,2) and subList(2,5). With more rows than blocks some
        // ranges are empty, e.g. 2 blocks over 3 rows gives (0,0), (0,1), (1,2), and the empty one
        // still adds a row and its line.
        for (int i = 0; i < num; i++) {
            int end = (i + 1) * size / num;
            int start = i * size / num;
            addLineItem(rootView, itemBlockViewBean, itemBlockViewBean.getBlockViewList().subList(start, end));
        }
    }

    private void addLineItem(LinearLayout rootView, ItemBlockViewBean itemBlockViewBean, List<BlockViewBean> blockViewBeen) {
        LinearLayout lineLl = new LinearLayout(mContext);
        // itemHeight is used as raw pixels; zero or less lets the row wrap its tallest cell.
        int height;
        if (itemBlockViewBean.getItemHeight() > 0) {
            height = itemBlockViewBean.getItemHeight();
        } else {
            height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lineLl.setOrientation(LinearLayout.HORIZONTAL);
        lineLl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        lineLl.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        rootView.addView(lineLl, params);

        // The divider goes into rootView right after the row, so each row is followed by its own
        // bottom line.
        addHonDivideLine(rootView, 0);
        // A lone block gets the one-line horizontal layout variant and no separators.
        if (blockViewBeen.size() == 1) {
            addBockView(lineLl, blockViewBeen.get(0), true);
        } else {
            for (int i = 0; i < blockViewBeen.size(); i++) {
                addBockView(lineLl, blockViewBeen.get(i), false);

                // Separators go only between neighbours, so n blocks get n-1 lines.
                if (i != blockViewBeen.size() - 1) {
                    addVertialLine(lineLl, itemBlockViewBean);
                }
            }
        }
    }


    private void addVertialLine(LinearLayout lineLl, ItemBlockViewBean itemBlockViewBean) {
        View lineV = new View(mContext);
        // One pixel wide and as tall as the row, less verticalLineMargin pixels at top and bottom
        // when that margin is positive.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        if (itemBlockViewBean.getVerticalLineMargin() > 0) {
            params.topMargin = itemBlockViewBean.getVerticalLineMargin();
            params.bottomMargin = itemBlockViewBean.getVerticalLineMargin();
        }
        lineV.setBackgroundColor(mContext.getResources().getColor(R.color.color_dcdcdc));
        lineLl.addView(lineV, params);
    }

    private void addBockView(LinearLayout lineLl, BlockViewBean blockViewBean, boolean isLine) {
        LinearLayout blockLl;
        if (blockViewBean.getOrientation() == ORIENTATION_H) {
            if (isLine) {
                blockLl = (LinearLayout) layoutInflater.inflate(R.layout.block_view_horizontal_one_line, null);
            } else {
                blockLl = (LinearLayout) layoutInflater.inflate(R.layout.block_view_horizontal, null);
            }
        } else {
            blockLl = (LinearLayout) layoutInflater.inflate(R.layout.block_view_vertical, null);
        }
        // Width 0 with weight 1 makes the cells of a row share equally the width left after the
        // 1-pixel separators.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        // outSidePading is applied as pixels above and below only.
        blockLl.setPadding(0, blockViewBean.getOutSidePading(), 0, blockViewBean.getOutSidePading());
        blockLl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        lineLl.addView(blockLl, params);
        // -1 means not clickable; any other value becomes the view id, which lets the one shared
        // listener tell cells apart.
        if (blockViewBean.getClickId() != -1) {
            blockLl.setId(blockViewBean.getClickId());
            blockLl.setOnClickListener(onClickListener);
        }
        // Stored before binding and for every cell, so itemViewList indices follow creation order.
        itemViewList.add(blockLl);
        setItemView(blockLl, blockViewBean);
    }

    /**
     * Also run by refreshView on a cell already bound, so visibility is set both ways in each
     * branch; text color and size are only set when given, otherwise the earlier value stays.
     */
    private void setItemView(View blockLl, BlockViewBean blockViewBean) {
        ImageView iconIv = (ImageView) blockLl.findViewById(R.id.iconId);
        TextView firstLineTxt = (TextView) blockLl.findViewById(R.id.firstLineTxt);
        TextView secondLineTxt = (TextView) blockLl.findViewById(R.id.secondLineTxt);
        ImageView retDotIv = (ImageView) blockLl.findViewById(R.id.notifyIcon);

        if (blockViewBean.getResId() > 0) {
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setImageResource(blockViewBean.getResId());
            // The red dot is only touched when there is an icon; the 8dp right padding keeps the
            // first line clear of the dot.
            if (blockViewBean.isShowRedDot()) {
                retDotIv.setVisibility(View.VISIBLE);
                firstLineTxt.setPadding(0, 0, DPUtil.dip2px(mContext, 8), 0);
            } else {
                retDotIv.setVisibility(View.GONE);
                firstLineTxt.setPadding(0, 0, 0, 0);
            }
            // imgTxtMargin is in dp and converted to pixels; it is applied only to horizontal
            // cells, whose layout holds rightTxtView.
            if (blockViewBean.getOrientation() == ORIENTATION_H && blockViewBean.getImgTxtMargin() > 0) {
                LinearLayout txtHorLl = (LinearLayout) blockLl.findViewById(R.id.rightTxtView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txtHorLl.getLayoutParams();
                params.leftMargin = DPUtil.dip2px(mContext, blockViewBean.getImgTxtMargin());
                txtHorLl.setLayoutParams(params);
            }
        } else {
            iconIv.setVisibility(View.GONE);
        }

        firstLineTxt.setText(blockViewBean.getFirstLineTxt());
        if (blockViewBean.getFirstLineTxtColor() != -1) {
            firstLineTxt.setTextColor(blockViewBean.getFirstLineTxtColor());
        }
        if (blockViewBean.getFirstLineTxtSize() != -1) {
            // TextView.setTextSize(float) takes scaled pixels (sp).
            firstLineTxt.setTextSize(blockViewBean.getFirstLineTxtSize());
        }


        // A blank second line hides its view, leaving a single-line cell.
        if (!StringUtil.isBlank(blockViewBean.getSecondLineTxt())) {
            secondLineTxt.setVisibility(View.VISIBLE);
            secondLineTxt.setText(blockViewBean.getSecondLineTxt());
            if (blockViewBean.getSecondLineTxtColor() != -1) {
                secondLineTxt.setTextColor(blockViewBean.getSecondLineTxtColor());
            }
            if (blockViewBean.getSecondLineTxtSize() != -1) {
                secondLineTxt.setTextSize(blockViewBean.getSecondLineTxtSize());
            }
        } else {
            secondLineTxt.setVisibility(View.GONE);
        }
    }

    private void addHonDivideLine(LinearLayout lineLl, int topMargin) {
        View lineV = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // topMargin is in pixels; 0 draws the line flush against what is above.
        params.topMargin = topMargin;
        lineV.setBackgroundColor(mContext.getResources().getColor(R.color.color_dcdcdc));
        lineLl.addView(lineV, params);
    }

}
