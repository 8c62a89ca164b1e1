/*
 * Builds a fixed, in-memory logistics-info response for tests without any network call.
 * getResponse fills a ResponseData with one list item at position 1 and five identical product
 * entries, then returns whatever TestDataBuilderCommon.setBasicResponseSuccess returns for that
 * response. Each list item gets express fields suffixed with its position, five identical products
 * and six identical step entries. The generic helpers at the end build lists or instances by
 * reflection.
 */
package com.evtemex.module.logisticsinfo.utils;

import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse.ChildData;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse.ChildData1;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse.ListItemData;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse.ResponseData;
import com.evtemex.module.promotion.utils.TestDataBuilderCommon;
import com.evtemex.tools.YTLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 物流信息测试数据
 * 
 */
public class TestDataBuilderLogisticsInfo {

	/**
	 * 构建物流信息测试数据
	 */
	public static LogisticsInfoResponse getResponse() {
		LogisticsInfoResponse response = new LogisticsInfoResponse();
		// The data is attached before setBasicResponseSuccess is called, so whatever that call
		// returns already carries it.
		response.responseData = getResponseData();
		LogisticsInfoResponse result = TestDataBuilderCommon.setBasicResponseSuccess(response);
		return result;

	}

	private static ResponseData getResponseData() {
		ResponseData responseData = new ResponseData();
		// Position 1 is appended to each express field, e.g. expressnumber becomes "13156461".
		responseData.item = getResponseListItemData(1);
		ArrayList<ChildData1> childlist = new ArrayList<ChildData1>();
		for (int j = 0; j < 5; j++) {
			ChildData1 childData1 = new ChildData1();
			childData1.name = "ONLY100%有机棉铆钉装饰女短袖T恤";
			childlist.add(childData1);
		}
		responseData.list1 = childlist;
		return responseData;
	}

	private static ArrayList<ListItemData> getResponseListItemData() {
		ArrayList<ListItemData> list = new ArrayList<LogisticsInfoResponse.ListItemData>();

		// Positions run 0 to 4, so the five items carry suffixes "0" through "4".
		for (int i = 0; i < 5; i++) {
			list.add(getResponseListItemData(i));
		}
		return list;
	}

	private static ListItemData getResponseListItemData(int pos) {
		ListItemData bean = new ListItemData();
		// pos is appended as decimal text, e.g. pos 3 gives "顺风快递3" and "13156463".
		bean.expresscompany = "顺风快递" + pos;
		bean.expressnumber = "1315646" + pos;
		bean.reciverphone = "01000000000" + pos;
		ArrayList<ChildData1> childlist = new ArrayList<ChildData1>();
		for (int j = 0; j < 5; j++) {
			ChildData1 data = new ChildData1();
			data.name = "ONLY100%有机棉铆钉装饰女短袖T恤";
			childlist.add(data);
		}
		bean.products = childlist;
		bean.expresssteps = getResponseChildDataList();
		return bean;
	}

	private static ArrayList<ChildData> getResponseChildDataList() {
		ArrayList<ChildData> list = new ArrayList<ChildData>();

		// The index is passed in but not used by getResponseChildData, so all six steps hold the
		// same place and time.
		for (int i = 0; i < 6; i++) {
			list.add(getResponseChildData(i));
		}

		return list;
	}

	// 物流步骤
	private static ChildData getResponseChildData(int postion) {
		ChildData returnBean = new ChildData();

		returnBean.step = "北京邮政速递处百子湾营业部";
		returnBean.steptime = "2014-11-27 15:52";
		return returnBean;
	}

	/**
	 * 泛型方法，生成泛型列表
	 */
	public <T> ArrayList<T> getList(T x) {
		ArrayList<T> list = null;
		try {
			// The list holds a new instance of x's runtime class, not x itself; this needs an
			// accessible no-argument constructor.
			list = new ArrayList<T>();
			T t = (T) x.getClass().newInstance();
			list.add(t);
		} catch (Exception e) {
			// A null x, a missing constructor or an instantiation failure all end here, so callers
			// get null instead of a list.
			YTLog.e(e);
			list = null;
		}
		return list;
	}

	/**
	 * 泛型方法，获取service对象
	 */
	public static <T> T getService(Method meth) {
		T service = null;
		try {
			Class<T> clazz = null;
			service = clazz.newInstance();
		} catch (Exception e) {
			YTLog.e(e);
		}
		return service;
	}

	/**
	 * 泛型方法简写
	 */
	public static <E> ArrayList<E> newArrayList() {
		// The element type is inferred from the assignment target, e.g. ArrayList<String> l =
		// newArrayList().
		return new ArrayList<E>();
	}

}
