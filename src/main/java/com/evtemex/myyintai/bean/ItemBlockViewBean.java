/*
 * Describes one group of cells for ItemBlockViewAdapter: its blocks, how many rows they split
 * into, the row height and the spacing of its divider lines.
 */
package com.evtemex.myyintai.bean;

import java.util.ArrayList;

/**
 * 决定分割线的上边距
 * 决定竖直分割线的上下边距
 * 决定条目的行数
 *
 */
public class ItemBlockViewBean {
    /**
     * Pixels of gap before the group's top divider; 0 means addItem draws no spaced line.
     */
    private int topMargin;
    private int verticalLineMargin;
    private int lineNum;
    private ArrayList<BlockViewBean> blockViewList;
    /**
     * Row height in pixels; 0 or less means wrap content.
     */
    private int itemHeight;
    public ArrayList<BlockViewBean> getBlockViewList() {
        return blockViewList;
    }

    public void setBlockViewList(ArrayList<BlockViewBean> blockViewList) {
        this.blockViewList = blockViewList;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getLineNum() {
        // 0 or a negative value reads as 1, so an unset count gives a single row.
        return lineNum>=1?lineNum:1;
    }

    public int getVerticalLineMargin() {
        return verticalLineMargin;
    }

    public void setVerticalLineMargin(int verticalLineMargin) {
        this.verticalLineMargin = verticalLineMargin;
    }

    public void setLineNum(int lineNum) {

        this.lineNum = lineNum;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
