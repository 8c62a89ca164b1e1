/*
 * Parses the limited-buy response into a LimitBuyBeanList. The bean gets nowcount and futurecount
 * as strings, plus one LimitBuyBean per "activityinfo" time slot. Each slot holds its starttime
 * and the ActivityBeans built from its "activitylist" array. Each activity is stamped with its
 * slot's starttime, so it carries the time without its parent.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.LimitBuyBeanList;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class LimitBuyParser extends BaseParse {

    public LimitBuyBeanList limitBuyBeanList;

    private LimitBuyBeanList.LimitBuyBean limitBuyBean;

    private LimitBuyBeanList.ActivityBean activityBean;

    public String nowcount;

    public String futurecount;

    private CXJsonNode json;

    private CXJsonNode dataNode;

    private CXJsonNode activityinfoNodes;

    private CXJsonNode activityinfoNode;

    private CXJsonNode activitylistNodes;

    private CXJsonNode activitylistNode;

    private String starttime;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException, MyException {
        // Replaced on every call and returned; the public field exposes the same object.
        limitBuyBeanList = new LimitBuyBeanList();

        dataNode = cxJsonNode.GetSubNode("data");
        limitBuyBeanList.nowcount = dataNode.GetString("nowcount");
        limitBuyBeanList.futurecount = dataNode.GetString("futurecount");
        activityinfoNodes = dataNode.getArray("activityinfo");
        limitBuyBeanList.limitBuyList = new ArrayList<LimitBuyBeanList.LimitBuyBean>();

        // Slots keep JSON order, and each slot's activities keep their own JSON order.
        for (int i = 0; i < activityinfoNodes.GetArrayLength(); i++) {
            activityinfoNode = activityinfoNodes.GetSubNode(i);
            // LimitBuyBean and ActivityBean are inner classes, so they are created through
            // limitBuyBeanList.
            limitBuyBean = limitBuyBeanList.new LimitBuyBean();
            // Held in a field so the inner loop can copy it. With a slot starttime S and three
            // activities, all three activities get S.
            starttime = activityinfoNode.GetString("starttime");
            limitBuyBean.starttime = starttime;
            activitylistNodes = activityinfoNode.getArray("activitylist");
            limitBuyBean.activityBeanList = new ArrayList<LimitBuyBeanList.ActivityBean>();

            for (int j = 0; j < activitylistNodes.GetArrayLength(); j++) {
                activitylistNode = activitylistNodes.GetSubNode(j);
                activityBean = limitBuyBeanList.new ActivityBean();
                activityBean.starttime = starttime;
                // id is read as an int, but leftsecond below arrives as a string.
                activityBean.id = activitylistNode.GetInt("id");
                activityBean.imgurl = activitylistNode.GetString("imgurl");
                activityBean.imgurl = activitylistNode.GetString("imgurl");
                // Integer.parseInt throws an unchecked NumberFormatException for text that is not
                // a whole number, such as "" or "12.5". That exception ends the whole parse.
                activityBean.leftsecond = Integer.parseInt(activitylistNode.GetString("leftsecond"));
                activityBean.name = activitylistNode.GetString("name");
                activityBean.discount = activitylistNode.GetString("discount");
                activityBean.title = activitylistNode.GetString("title");
                limitBuyBean.activityBeanList.add(activityBean);
            }

            // The slot is added only after its activity list is filled.
            limitBuyBeanList.limitBuyList.add(limitBuyBean);

        }

        return limitBuyBeanList;
    }

}
