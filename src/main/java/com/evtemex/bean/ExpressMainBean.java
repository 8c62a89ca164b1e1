/*
 * Pairs an order id with a list of express records through plain getters and setters. The list is
 * not created here, so it stays null until setExpressMainList is called, and the setter keeps the
 * caller's list itself rather than a copy.
 */
package com.evtemex.bean;

import java.util.ArrayList;

/**
 * 物流查询: an order id and the express records of its packages.
 */
public class ExpressMainBean {
    private String orderid;
    private ArrayList<ExpressBean> expressMainList;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public ArrayList<ExpressBean> getExpressMainList() {
        return expressMainList;
    }

    public void setExpressMainList(ArrayList<ExpressBean> expressMainList) {
        this.expressMainList = expressMainList;
    }
}
