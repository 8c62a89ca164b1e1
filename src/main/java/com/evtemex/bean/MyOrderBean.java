/*
 * Holds a page of orders as a list of lists of OrderListBean, plus paging values kept as Strings.
 * The class does not flatten or count the inner lists, so callers have to walk both levels
 * themselves.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class MyOrderBean {
    public ArrayList<ArrayList<OrderListBean>> getMyorderlist() {
        return myorderlist;
    }

    public void setMyorderlist(ArrayList<ArrayList<OrderListBean>> myorderlist) {
        this.myorderlist = myorderlist;
    }

    /**
     * Null until setMyorderlist is called, so callers need to handle a missing outer list as well
     * as empty inner ones.
     */
    private ArrayList<ArrayList<OrderListBean>> myorderlist;
    private String pagecount;// 总页数
    private String curpage;
    private String recordcount;
    private String pagesize;

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getCurpage() {
        return curpage;
    }

    public void setCurpage(String curpage) {
        this.curpage = curpage;
    }

    public String getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

}
