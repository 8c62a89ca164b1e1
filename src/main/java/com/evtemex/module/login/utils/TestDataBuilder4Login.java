/*
 * Builds a test logistics-info response marked as successful, whose response data is a new object
 * with no fields set. It also has helpers that build list items with numbered text and product
 * entries.
 */
package com.evtemex.module.login.utils;

import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse;
import com.evtemex.module.promotion.utils.TestDataBuilderCommon;

import java.util.ArrayList;

public class TestDataBuilder4Login {

	public static LogisticsInfoResponse getResponse() {
		LogisticsInfoResponse response = new LogisticsInfoResponse();
		response.responseData = getData();
		// The shared helper returns the response, and that returned object replaces the local
		// reference.
		response = TestDataBuilderCommon.setBasicResponseSuccess(response);
		return response;
	}

	private static LogisticsInfoResponse.ResponseData getData() {
		LogisticsInfoResponse.ResponseData data = new LogisticsInfoResponse.ResponseData();
		return data;
	}

	/**
	 * The pos value is appended to the company, number and phone; for example, pos 3 gives the
	 * number 13156463. Five products with the same name and the step list are then attached.
	 */
	private static LogisticsInfoResponse.ListItemData getList(int pos) {
		LogisticsInfoResponse.ListItemData bean = new LogisticsInfoResponse.ListItemData();
		bean.expresscompany = "顺风快递" + pos;
		bean.expressnumber = "1315646" + pos;
		bean.reciverphone = "01000000000" + pos;
		ArrayList<LogisticsInfoResponse.ChildData1> childlist = new ArrayList<LogisticsInfoResponse.ChildData1>();
		for (int j = 0; j < 5; j++) {
			LogisticsInfoResponse.ChildData1 data = new LogisticsInfoResponse.ChildData1();
			data.name = "ONLY100%有机棉铆钉装饰女短袖T恤";
			childlist.add(data);
		}
		bean.products = childlist;
		bean.expresssteps = getChildList();
		return bean;
	}

	private static ArrayList<LogisticsInfoResponse.ChildData> getChildList() {
		ArrayList<LogisticsInfoResponse.ChildData> list = new ArrayList<LogisticsInfoResponse.ChildData>();
		for (int i = 0; i < 6; i++) {
		}
		return list;
	}
}
