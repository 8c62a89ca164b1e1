/*
 * Holds one page of coin records: total record count, current page and page count, all as strings,
 * plus the list of entries, each carrying source, amounts, date, order id and type name.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class YinyuanBalanceBean {
/**
 *  "record_count":"11",             //积分记录总数  （含支出收入）
"current_page":"1",              //当前页码
"page_count":"2",                //总页码数
"MycoinsListBean":[                  //积分记录
*/
	public String record_count;
	public String current_page;
	public String page_count;
	public ArrayList<MycoinsListBean> MycoinsListBean;
	
	
	public static class MycoinsListBean{
			public String from;
			public String income;
			public String userful;
			public String date;
			public String orderid;
			public String typename;

			
		}
}
