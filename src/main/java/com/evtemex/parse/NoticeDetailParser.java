/*
 * Builds a NoticeDetailBean from the "data" object. It throws MyException when a notice has
 * neither content nor picture. Otherwise it adds the time, the title and one ButtonItem per entry
 * of the "buttons" array, in array order.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.NoticeDetailBean;
import com.evtemex.bean.NoticeDetailBean.ButtonItem;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class NoticeDetailParser extends BaseParse {
	private NoticeDetailBean	noticeDetailBean;
	private CXJsonNode			dataNode;
	private CXJsonNode			buttonArray;
	private CXJsonNode			itemNode;
	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException, MyException {
		noticeDetailBean = new NoticeDetailBean();
		// Created before any reads, so a returned bean with no buttons has an empty list.
		noticeDetailBean.buttonList = new ArrayList<NoticeDetailBean.ButtonItem>();
		dataNode = cxJsonNode.GetSubNode("data");
		noticeDetailBean.noticecontent = dataNode.GetString("noticecontent");
		noticeDetailBean.noticepic = dataNode.GetString("noticepic");
		// Both values must be blank to throw; content without a picture, or a picture without
		// content, continues normally. The throw happens before the title, time and buttons are
		// read.
		if(noticeDetailBean.noticecontent.equals("")&&noticeDetailBean.noticepic.equals("")){
			throw new MyException("暂无公告");
		}
		noticeDetailBean.noticetime = dataNode.GetString("noticetime");
		noticeDetailBean.noticetitle = dataNode.GetString("noticetitle");
		buttonArray = dataNode.getArray("buttons");
		for(int i = 0 ; i < buttonArray.GetArrayLength() ; i++){
			itemNode = buttonArray.GetSubNode(i);
			// ButtonItem is an inner class, so each one is created through the owning bean
			// instance.
			ButtonItem buttonItem = noticeDetailBean.new ButtonItem();
			buttonItem.name = itemNode.GetString("name");
			buttonItem.type = itemNode.GetString("type");
			buttonItem.type_argu = itemNode.GetString("type_argu");
			noticeDetailBean.buttonList.add(buttonItem);
		}
		return noticeDetailBean;
	}
	

}
