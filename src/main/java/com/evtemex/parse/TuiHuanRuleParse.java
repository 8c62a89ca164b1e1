/*
 * Reads the return and exchange rules response: the notice text from data.rulernotify and two
 * lists of reasons, taken from returncausetitle and changecausetitle. Each reason becomes a
 * ReturnBean with an integer id and content text. Both lists are filled on the TuiHuanRuleBean
 * held by the parser, which parse returns.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.TuiHuanRuleBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class TuiHuanRuleParse implements IParser
{
    TuiHuanRuleBean tuiHuanRuleBean = new TuiHuanRuleBean();// 返回的实体类
    private CXJsonNode data;// 外部数据

    private CXJsonNode tuiArray;// 退货原因集合
    private CXJsonNode tuiNode;// 每个条目

    private CXJsonNode huanArray;// 换货原因集合
    
    public ArrayList<TuiHuanRuleBean.ReturnBean> tuiList;//退货原因集合
    public ArrayList<TuiHuanRuleBean.ReturnBean> huanList;//换货原因集合
    public String message;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException
    {
        tuiHuanRuleBean.tuiList = new ArrayList<TuiHuanRuleBean.ReturnBean>();// 退货原因
        tuiHuanRuleBean.huanList = new ArrayList<TuiHuanRuleBean.ReturnBean>();// 换货原因

        data = cxJsonNode.GetSubNode("data");
        tuiHuanRuleBean.rulernotifyl = data.GetString("rulernotify");
        tuiArray = data.getArray("returncausetitle"); //退货原因集合
        huanArray = data.getArray("changecausetitle"); //换货原因集合
        // These fresh lists replace the ones created at the top of parse, so only the entries
        // added below are returned.
        tuiHuanRuleBean.tuiList = new ArrayList<TuiHuanRuleBean.ReturnBean>();
        tuiHuanRuleBean.huanList = new ArrayList<TuiHuanRuleBean.ReturnBean>();

        // 退货原因
        for (int i = 0; i < tuiArray.GetArrayLength(); i++)
        {
            tuiNode = tuiArray.GetSubNode(i);
            TuiHuanRuleBean.ReturnBean bean = new TuiHuanRuleBean.ReturnBean();
            // id is read as an int and content as text; return reasons keep their array order.
            bean.setId(tuiNode.GetInt("id"));
            bean.setContent(tuiNode.GetString("content"));
            tuiHuanRuleBean.tuiList.add(bean);
        }
        // 换货原因
        for (int j = 0; j < huanArray.GetArrayLength(); j++)
        {
            // tuiNode is reused as the cursor for the exchange array too; the return loop has
            // finished by then.
            tuiNode = huanArray.GetSubNode(j);
            TuiHuanRuleBean.ReturnBean beantuiHuanRuleBean = new TuiHuanRuleBean.ReturnBean();
            beantuiHuanRuleBean.setId(tuiNode.GetInt("id"));
            beantuiHuanRuleBean.setContent(tuiNode.GetString("content"));
            tuiHuanRuleBean.huanList.add(beantuiHuanRuleBean);
        }

        return tuiHuanRuleBean;
    }
}
