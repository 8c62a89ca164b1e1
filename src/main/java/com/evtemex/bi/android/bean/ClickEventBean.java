/*
 * Plain holder of a click event's fields, all public strings with no behaviour.
 */
package com.evtemex.bi.android.bean;

public class ClickEventBean {

    public String event_id;

    public String page_type;

    public String date_time;

    public String position;
    
    public String sort_id;

    public String area_id;

    public String cart_id;

    public String order_id;
    
}
