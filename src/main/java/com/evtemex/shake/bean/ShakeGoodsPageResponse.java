/*
 * Extends BasicResponse with a data list of ShakeGoodsBean entries, which stays null unless set.
 */
package com.evtemex.shake.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class ShakeGoodsPageResponse extends BasicResponse {

	private ArrayList<ShakeGoodsBean> data;

	public ArrayList<ShakeGoodsBean> getData() {
		return data;
	}

	public void setData(ArrayList<ShakeGoodsBean> data) {
		this.data = data;
	}


}
