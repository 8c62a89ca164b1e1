/*
 * Describes one display row: a top margin, left and right text, a message count, an int id and two
 * visibility flags. The field defaults are topMargin -1 and both flags true, so the no-argument
 * constructor gives those values with null texts and id 0.
 */
package com.evtemex.bean;

public class ItemDisplayBean {

    /**
     * -1 is only the initial value; this class never reads or interprets it.
     */
    private int topMargin = -1;
    private String leftValue;
    private String rightValue;
    private String msgCount;
    private boolean isShowRightIcon = true;
    /**
     * An int that stays 0 when the no-argument constructor is used.
     */
    private int id;// 跳转类型
    private boolean isShow = true;

    public ItemDisplayBean() {
    }

    /**
     * This six-argument form always sets isShow to true. Use the seven-argument form to create a
     * row that starts hidden.
     */
    public ItemDisplayBean(int topMargin, String leftValue, String rightValue, String msgCount,
            boolean isShowRightIcon, int id) {
        super();
        this.topMargin = topMargin;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.msgCount = msgCount;
        this.isShowRightIcon = isShowRightIcon;
        this.id = id;
        this.isShow = true;
    }

    public ItemDisplayBean(int topMargin, String leftValue, String rightValue, String msgCount,
            boolean isShowRightIcon, int id, boolean isShow) {
        super();
        this.topMargin = topMargin;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.msgCount = msgCount;
        this.isShowRightIcon = isShowRightIcon;
        this.id = id;
        this.isShow = isShow;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(String leftValue) {
        this.leftValue = leftValue;
    }

    public String getRightValue() {
        return rightValue;
    }

    public void setRightValue(String rightValue) {
        this.rightValue = rightValue;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public boolean isShowRightIcon() {
        return isShowRightIcon;
    }

    public void setShowRightIcon(boolean isShowRightIcon) {
        this.isShowRightIcon = isShowRightIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

}
