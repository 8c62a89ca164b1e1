/*
 * Delivery status record in which the waybill number, company and status are each a key/value
 * pair, alongside a list of order product pairs. It can also hold a list of further
 * DisPatchInfoBean objects, so one instance can act as a container for several. Every nested class
 * is Serializable, so the whole tree serializes together.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配送状态bean
 * 
 */
public class DisPatchInfoBean implements Serializable{
	public String title;
	public Waybillno waybillno;
	public Company company;
	public WateStatus wateStatus;
	public ArrayList<DisPatchInfoBean> DisPatchInfoList;
	public List<OrderProduct> orderProductList;

	/* 物流单编号 */
	public static class Waybillno implements Serializable {
		public String key;
		public String value;
	}

	/* 物流公司 */
	public static class Company implements Serializable {
		public String key;
		public String value;

	}

	/* 物流状态 */
	public static class WateStatus implements Serializable {
		public String key;
		public String value;
	}

	public static class OrderProduct implements Serializable {
		public String key;
		public String value;
	}

}
