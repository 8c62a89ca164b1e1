/*
 * Holds one page of MessageCenterBean entries together with paging data. Page count, current page,
 * record count and page size are all Strings, so callers must convert them before comparing pages.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class MessageCenterListBean {
    private String pagecount;// 总页数
    private String curpage;

    public ArrayList<MessageCenterBean> getMessagelist() {
        return messagelist;
    }

    public void setMessagelist(ArrayList<MessageCenterBean> messagelist) {
        this.messagelist = messagelist;
    }

    /**
     * Declared after its accessors, which has no effect on them. The list stays null until
     * setMessagelist is called.
     */
    private ArrayList<MessageCenterBean> messagelist;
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
