/*
 * Holds one tab of the limit-buy header: its display name, an integer type and a selection flag
 * that defaults to false.
 */
package com.evtemex.module.limitbuy.bean;

public class LimitBuyTabBean {
    private String bargaintagname = null;
    private int bargaintagtype = 0;
    //是否被选择
    private boolean isSelected = false;

    public String getBargaintagname() {
        return bargaintagname;
    }

    public void setBargaintagname(String bargaintagname) {
        this.bargaintagname = bargaintagname;
    }

    public int getBargaintagtype() {
        return bargaintagtype;
    }

    public void setBargaintagtype(int bargaintagtype) {
        this.bargaintagtype = bargaintagtype;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
