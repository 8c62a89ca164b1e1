/*
 * Turns a promotion response into an ArrayList of Promotion beans. It walks data.items, copies
 * each item's text fields and integer status into a new Promotion, and turns the item's brand
 * array of plain strings into Brand objects. The returned list is the parser's public
 * promotionList field itself.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.Promotion;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class PromotionParser implements IParser
{
    /**
     * Created once with the parser, appended to by every parse call, and then returned as the
     * parse result.
     */
    public ArrayList<Promotion> promotionList = new ArrayList<Promotion>();
    private CXJsonNode promotionData; // 最外部的data
    private CXJsonNode promotionArray;// 活动单元集合
    private CXJsonNode promotionArrayItem;// 单个活动单元
    private CXJsonNode promotionArrayItems; // 品牌集合
    private Promotion promotionBean; // 活动类
    /**
     * Public, and after parsing it still refers to the last Brand built, if there was one.
     */
    public Promotion.Brand promotionBrand; // 品牌类

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException
    {
        promotionData = cxJsonNode.GetSubNode("data");
        promotionArray = promotionData.getArray("items");
        for (int i = 0; i < promotionArray.GetArrayLength(); i++)
        {
            promotionArrayItem = promotionArray.GetSubNode(i);
            promotionBean = new Promotion();
            // Each Promotion gets its own brand list before the inner loop fills it, so brands
            // from different items never mix.
            promotionBean.brandList = new ArrayList<Promotion.Brand>();
            promotionBean.promotion_activitymsg = promotionArrayItem.GetString("name");
            promotionBean.promotion_nummsg = promotionArrayItem.GetString("code");
            promotionBean.promotion_openmsg = promotionArrayItem.GetString("activetime"); // 开通时间
            promotionBean.promotion_typemsg = promotionArrayItem.GetString("desc");// 活动类型
            promotionBean.promotion_roadmsg = promotionArrayItem.GetString("channel");// 所属渠道
            promotionBean.promotion_timemsg = promotionArrayItem.GetString("validtime");// 活动时间
            promotionBean.promotion_ordernummsg = promotionArrayItem.GetString("ordernumber");// 订单编号
            promotionBean.promotion_status = promotionArrayItem.GetInt("status");// 活动状态

            promotionArrayItems = promotionArrayItem.getArray("brand");
            // "brand" holds bare strings, so each entry is read by index with GetString(j) rather
            // than as a sub-node. A two-name array yields two Brand objects in the same order.
            for (int j = 0; j < promotionArrayItems.GetArrayLength(); j++)
            {
                promotionBrand = new Promotion.Brand();
                promotionBrand.name = promotionArrayItems.GetString(j);
                promotionBean.brandList.add(promotionBrand);
            }
            promotionList.add(promotionBean);
        }
        return promotionList;
    }
}
