/*
 * Turns the "items" array of data.killgroup into a KillProductListBean's secKillList. Each item's
 * price and killprice are read as doubles and formatted to two decimals. leftcount, leftsec and
 * status are read as ints; the other fields are kept as strings.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.KillProductListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class KillProductListParser extends BaseParse {

    private CXJsonNode secKillData;
    private CXJsonNode subData;
    private CXJsonNode jsonNode;

    KillProductListBean secKill;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException, MyException {
        secKill = new KillProductListBean();

        secKillData = cxJsonNode.GetSubNode("data");
        CXJsonNode killgroup = secKillData.GetSubNode("killgroup");

        // Created before the loop, so an empty items array yields an empty list.
        secKill.secKillList = new ArrayList<KillProductListBean.KillProductListItemBean>();
        CXJsonNode items = killgroup.getArray("items");
        for (int i = 0; i < items.GetArrayLength(); i++) {
            subData = items.GetSubNode(i);

            // KillProductListItemBean is an inner class, so each item is created through the
            // secKill instance it belongs to.
            KillProductListBean.KillProductListItemBean item = secKill.new KillProductListItemBean();
            item.setItemcode(subData.GetString("itemcodee"));
            item.setEndTime(subData.GetString("endtime"));
            item.setKillId(subData.GetString("id"));
            item.setImgUrl(subData.GetString("imgurl"));
            // The pattern always gives two decimals and at least one integer digit, with no
            // grouping: 5 becomes "5.00", 0.5 becomes "0.50", 1234.5 becomes "1234.50". The
            // separator follows the default locale.
            DecimalFormat df = new DecimalFormat("##0.00");
            item.setKillPrice(df.format(subData.GetDouble("killprice")));
            item.setLeftCount(subData.GetInt("leftcount"));
            item.setLeftSec(subData.GetInt("leftsec"));
            item.setName(subData.GetString("name"));
            item.setPrice(df.format(subData.GetDouble("price")));
            item.setStartTime(subData.GetString("starttime"));
            // status is read as an int here, whereas KillNewParser keeps the same key as a string.
            item.setStatus(subData.GetInt("status"));
            secKill.secKillList.add(item);
        }
        return secKill;
    }

}
