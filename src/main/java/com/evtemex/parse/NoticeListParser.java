/*
 * Converts the "noticelist" array under "data" into a NoticeListBean. Its noticeList holds one
 * NoticeListItem per element, in array order, each with its content, title, id, type and web URL.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.NoticeListBean;
import com.evtemex.bean.NoticeListBean.NoticeListItem;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class NoticeListParser extends BaseParse {
	/**
	 * These fields are overwritten on each call and hold the nodes from the last parse.
	 */
	private NoticeListBean noticeListBean;
	private CXJsonNode dataNode;
	private CXJsonNode noticeListArray;
	private CXJsonNode itemNode;
	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException, MyException {
		noticeListBean = new NoticeListBean();
		// An empty array leaves this list empty rather than null.
		noticeListBean.noticeList = new ArrayList<NoticeListItem>();
		dataNode = cxJsonNode.GetSubNode("data");
		noticeListArray = dataNode.getArray("noticelist");
		for(int i = 0 ; i < noticeListArray.GetArrayLength() ; i ++){
			// NoticeListItem is an inner class, so it must be created through the bean instance it
			// belongs to.
			NoticeListItem noticeListItem = noticeListBean.new NoticeListItem();
			itemNode = noticeListArray.GetSubNode(i);
			noticeListItem.content = itemNode.GetString("content");
			noticeListItem.title = itemNode.GetString("title");
			noticeListItem.noticeid = itemNode.GetString("noticeid");
			noticeListItem.noticetype = itemNode.GetString("noticetype");
			noticeListItem.weburl = itemNode.GetString("weburl");
			noticeListBean.noticeList.add(noticeListItem);
		}
		
		return noticeListBean;
	}
	

}
