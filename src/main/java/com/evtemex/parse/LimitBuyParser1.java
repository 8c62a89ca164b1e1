/*
 * Parses the same limited-buy layout as LimitBuyParser, but into LimitBuyBeanList1. It reads
 * nowcount and futurecount, then one LimitBuyBean per "activityinfo" slot, each holding
 * ActivityBeans from its "activitylist". Activities here take their image from "logoimage" and
 * also carry a brandname. Each one is given its slot's starttime.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.LimitBuyBeanList1;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class LimitBuyParser1 extends BaseParse {

    public LimitBuyBeanList1 limitBuyBeanList;

    private LimitBuyBeanList1.LimitBuyBean limitBuyBean;

    private LimitBuyBeanList1.ActivityBean activityBean;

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
        // A new result object on each call, also left in the public field.
        limitBuyBeanList = new LimitBuyBeanList1();

        dataNode = cxJsonNode.GetSubNode("data");
        limitBuyBeanList.nowcount = dataNode.GetString("nowcount");
        limitBuyBeanList.futurecount = dataNode.GetString("futurecount");
        activityinfoNodes = dataNode.getArray("activityinfo");
        limitBuyBeanList.limitBuyList = new ArrayList<LimitBuyBeanList1.LimitBuyBean>();

        for (int i = 0; i < activityinfoNodes.GetArrayLength(); i++) {
            activityinfoNode = activityinfoNodes.GetSubNode(i);
            // Inner-class beans are created through the limitBuyBeanList instance.
            limitBuyBean = limitBuyBeanList.new LimitBuyBean();
            starttime = activityinfoNode.GetString("starttime");
            limitBuyBean.starttime = starttime;
            activitylistNodes = activityinfoNode.getArray("activitylist");
            limitBuyBean.activityBeanList = new ArrayList<LimitBuyBeanList1.ActivityBean>();

            for (int j = 0; j < activitylistNodes.GetArrayLength(); j++) {
                activitylistNode = activitylistNodes.GetSubNode(j);
                activityBean = limitBuyBeanList.new ActivityBean();
                // The slot's starttime is copied onto every activity, so a slot "S" with two
                // activities gives both "S".
                activityBean.starttime = starttime;
                activityBean.id = activitylistNode.GetInt("id");
                // The image URL here comes from the "logoimage" key, not from "imgurl".
                activityBean.imgurl = activitylistNode.GetString("logoimage");
                // leftsecond comes as text and goes through Integer.parseInt, so non-numeric text
                // throws NumberFormatException out of parse.
                activityBean.leftsecond = Integer.parseInt(activitylistNode.GetString("leftsecond"));
                activityBean.name = activitylistNode.GetString("name");
                activityBean.discount = activitylistNode.GetString("discount");
                activityBean.title = activitylistNode.GetString("title");
                // brandname is read from the activity entry itself.
                activityBean.brandname = activitylistNode.GetString("brandname");
                activityinfoNode.GetString("brandname");

                limitBuyBean.activityBeanList.add(activityBean);
            }

            // Slots are appended in JSON order, each after its activities are filled.
            limitBuyBeanList.limitBuyList.add(limitBuyBean);

        }

        return limitBuyBeanList;
    }

}
