/*
 * Builds a StyleBean from data.styleitems and data.styletagitems. Each style item becomes a
 * styleitemBean with its own nested list of second-level entries, and each tag becomes a
 * styletagitemBean. An empty styleitems array stops parsing with a MyException carrying a
 * user-facing message. The lists are appended to the styleBean created with the parser, which is
 * what parse returns.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.StyleBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class StyleParser implements IParser
{
    public StyleBean styleBean = new StyleBean();
    public ArrayList<StyleBean> styleList;
    private CXJsonNode jsonData;
    private CXJsonNode jsonArray;
    private CXJsonNode jsonItemNode;
    private CXJsonNode styleitemsNode;
    private CXJsonNode jsonPopuNode;
    private CXJsonNode jsonSmall;
    private CXJsonNode jsonTagNode;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException
    {
        jsonData = cxJsonNode.GetSubNode("data");
        jsonArray = jsonData.getArray("styleitems"); // ItemArray
        // Checked before any list is touched, so an empty response leaves styleBean unchanged.
        if (jsonArray.GetArrayLength() <= 0)
            throw new MyException("风格馆暂无数据");

        styleList = new ArrayList<StyleBean>();
        // 显示
        for (int i = 0; i < jsonArray.GetArrayLength(); i++)
        {
            jsonItemNode = jsonArray.GetSubNode(i);
            StyleBean.styleitemBean item = new StyleBean.styleitemBean();
            item.setIcon(jsonItemNode.GetString("icon"));
            item.setIndex(jsonItemNode.GetInt("index"));
            item.setName(jsonItemNode.GetString("name"));
            item.setSearch_condition(jsonItemNode.GetString("search_condition"));
            item.setStylecontent(jsonItemNode.GetString("stylecontent"));
            // type arrives as a number but the bean stores text, so 3 is stored as "3".
            item.setType("" + jsonItemNode.GetInt("type"));
            item.setType_argu(jsonItemNode.GetString("type_argu"));
            // The item is added to the list before its second-level entries are read. The same
            // object is then filled in place, so the list sees them.
            styleBean.styleitemList.add(item);
            // 遍历二级item
            jsonSmall = jsonItemNode.getArray("styleitems");
            // Second-level entries hold only index and stylename and go into the parent item's
            // smallList, in array order.
            for (int k = 0; k < jsonSmall.GetArrayLength(); k++)
            {
                jsonPopuNode = jsonSmall.GetSubNode(k);
                StyleBean.styleitemSmallBean smallBean = new StyleBean.styleitemSmallBean();
                smallBean.setIndex(jsonPopuNode.GetInt("index"));
                smallBean.setStylename(jsonPopuNode.GetString("stylename"));
                item.smallList.add(smallBean);
            }
        }

        // 标签
        styleitemsNode = jsonData.getArray("styletagitems");
        // Tags come from their own top-level array, independent of the style items, and are
        // appended to tagitemList.
        for (int j = 0; j < styleitemsNode.GetArrayLength(); j++)
        {
            jsonTagNode = styleitemsNode.GetSubNode(j);
            StyleBean.styletagitemBean tagBean = new StyleBean.styletagitemBean();
            tagBean.setIndex(jsonTagNode.GetInt("index"));
            tagBean.setStylename(jsonTagNode.GetString("stylename"));
            styleBean.tagitemList.add(tagBean);
        }
        return styleBean;
    }
}
