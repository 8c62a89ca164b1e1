package com.evtemex.http.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.List;

/**
 * Answer to PointOrderInfoRequest (products.getpointproductlist): the products of an order that
 * earn points.
 */
public class PointOrderInfoResponse extends BasicResponse
{
	private List<PointProduct> data = null;

	public static class PointProduct
	{
		public String itemcode = null;
		public int quantity;
		/**
		 * Unit price in yuan.
		 */
		public double price;
	}

	/**
	 * Null when the response carried no data.
	 */
	public List<PointProduct> getData() {
		return data;
	}
}
