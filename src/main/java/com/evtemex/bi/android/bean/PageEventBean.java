/*
 * Plain holder of a page event's id, page, time and area id.
 */
package com.evtemex.bi.android.bean;

public class PageEventBean {

    public String event_id;

    public String page_type;

    public String date_time;

    public String area_id;
    
}
