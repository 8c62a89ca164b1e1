/*
 * Parses the app-recommendation response by reading data.appitems and building one AppBean per
 * element from its icon, name, introduce and downloadurl values.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.AppBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class APPCommentParser implements IParser {

	private CXJsonNode jsonData;
	private CXJsonNode jsonArray;
	private CXJsonNode appNode;
	/**
	 * Public and reassigned only on a non-empty parse, so the field keeps the previous list when a
	 * later call throws.
	 */
	public ArrayList<AppBean> appList;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		jsonData = cxJsonNode.GetSubNode("data");
		jsonArray = jsonData.getArray("appitems");
		// An empty array throws MyException instead of returning an empty list, so callers must
		// treat "no data" as an exception.
		if (jsonArray.GetArrayLength() > 0) {
			appList = new ArrayList<AppBean>();
			for (int i = 0; i < jsonArray.GetArrayLength(); i++) {
				appNode = jsonArray.GetSubNode(i);
				AppBean appBean = new AppBean();
				appBean.setIcon(appNode.GetString("icon"));
				appBean.setName(appNode.GetString("name"));
				appBean.setIntroduce(appNode.GetString("introduce"));
				appBean.setDownloadurl(appNode.GetString("downloadurl"));
				appList.add(appBean);
			}

		} else {
			throw new MyException("软件推荐暂无数据");
		}
		return appList;
	}
}
