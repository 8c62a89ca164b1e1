/*
 * Reads the "topic" array under "data" into a LuxuryBean's LuxuryItems list. Every field of each
 * item is copied as a string. An empty array makes parse throw MyException instead of returning a
 * bean, so a returned bean always has at least one item.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.LuxuryBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class LuxuryParse extends BaseParse {
    LuxuryBean luxuryBean;
    ArrayList<LuxuryBean.LuxuryItem> LuxuryItems;
    LuxuryBean.LuxuryItem luxuryItem;
    CXJsonNode dataNode;
    CXJsonNode itemsArray;
    CXJsonNode itemNode;

    public LuxuryParse() {

    }

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException, MyException {
        luxuryBean = new LuxuryBean();
        dataNode = cxJsonNode.GetSubNode("data");
        itemsArray = dataNode.getArray("topic");
        // The only exit with an empty topic array is the exception below, so callers see no bean
        // in that case.
        if (itemsArray.GetArrayLength() > 0) {
            // The list is built only in this branch and attached to the bean after the loop
            // finishes.
            LuxuryItems = new ArrayList<LuxuryBean.LuxuryItem>();
            for (int i = 0; i < itemsArray.GetArrayLength(); i++) {
                luxuryItem = new LuxuryBean.LuxuryItem();
                itemNode = itemsArray.GetSubNode(i);
                luxuryItem.id = itemNode.GetString("id");
                luxuryItem.imageUrl = itemNode.GetString("image_url");
                luxuryItem.title = itemNode.GetString("title");
                luxuryItem.sort = itemNode.GetString("sort");
                luxuryItem.leftmessage = itemNode.GetString("leftmessage");
                luxuryItem.rootmessage = itemNode.GetString("rootmessage");
                luxuryItem.rightmessage = itemNode.GetString("rightmessage");
                luxuryItem.targetfunctionid = itemNode.GetString("targetfunctionid");
                luxuryItem.topmessage = itemNode.GetString("topmessage");
                // parament and targetfunctionid are stored exactly as received, like every other
                // field.
                luxuryItem.parament = itemNode.GetString("parament");
                LuxuryItems.add(luxuryItem);
            }
            luxuryBean.LuxuryItems = LuxuryItems;

        } else {
            // MyException is a checked exception declared by parse, so the caller must handle the
            // no-data case.
            throw new MyException("名品馆暂无数据");
        }

        return luxuryBean;
    }

}
