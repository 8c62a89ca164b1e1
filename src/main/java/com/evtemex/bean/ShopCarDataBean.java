package com.evtemex.bean;

/**
 * 本地购物车: one item kept on the device, stored as JSON with Gson.
 */
public class ShopCarDataBean {
    public boolean isSelect;
    private String itemCode;
    private int count;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
