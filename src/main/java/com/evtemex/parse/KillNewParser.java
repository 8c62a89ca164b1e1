/*
 * Builds a KillNewBean from the response's "data" node. Up to the first five "category" entries
 * fill categoryList. The killgroup object supplies the bean's title (from its "titile" key), and
 * each element of killgroup's "items" array fills killgroupList. Every item field is copied as a
 * raw string, with no number conversion.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.KillNewBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class KillNewParser implements IParser {
    private KillNewBean killNewBean;
    /**
     * Package-private holders, replaced for each category and each item.
     */
    KillNewBean.Category category;
    KillNewBean.items ites;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException {
        // Both lists are created before any reading, so either stays empty rather than null when
        // its array has no elements.
        killNewBean = new KillNewBean();
        killNewBean.categoryList = new ArrayList<KillNewBean.Category>();
        killNewBean.killgroupList = new ArrayList<KillNewBean.items>();

        CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
        CXJsonNode topics = dataNode.getArray("category");
        // at most the first five categories are taken
        if (topics.GetArrayLength() > 0) {
            // With seven categories the loop takes indices 0 to 4. With exactly five, both
            // branches would take all five. With three, the else branch takes all three.
            if (topics.GetArrayLength() >= 5) {
                for (int i = 0; i < 5; i++) {
                    category = new KillNewBean.Category();
                    CXJsonNode subNode = topics.GetSubNode(i);
                    category.name = subNode.GetString("name");
                    category.cid = subNode.GetString("cid");
                    killNewBean.categoryList.add(category);
                }
            } else {
                for (int i = 0; i < topics.GetArrayLength(); i++) {
                    category = new KillNewBean.Category();
                    CXJsonNode subNode = topics.GetSubNode(i);
                    category.name = subNode.GetString("name");
                    category.cid = subNode.GetString("cid");
                    killNewBean.categoryList.add(category);
                }
            }

        }
        // killgroup is read even when the category array was empty; the two sections are
        // independent.
        CXJsonNode hot = dataNode.GetSubNode("killgroup");
        killNewBean.title = hot.GetString("titile");
        CXJsonNode hot1 = hot.getArray("items");
        // Item order in killgroupList follows the JSON array order. Prices, counts and seconds are
        // kept as the server's text.
        for (int i = 0; i < hot1.GetArrayLength(); i++) {
            ites = new KillNewBean.items();
            CXJsonNode subNode = hot1.GetSubNode(i);
            ites.imgurl = subNode.GetString("imgurl");
            ites.itemcodee = subNode.GetString("itemcodee");
            ites.status = subNode.GetString("status");
            ites.price = subNode.GetString("price");
            ites.name = subNode.GetString("name");
            ites.id = subNode.GetString("id");
            ites.starttime = subNode.GetString("starttime");
            ites.endtime = subNode.GetString("endtime");
            ites.killprice = subNode.GetString("killprice");
            ites.leftcount = subNode.GetString("leftcount");
            ites.leftsec = subNode.GetString("leftsec");
            killNewBean.killgroupList.add(ites);
        }
        return killNewBean;
    }
}
