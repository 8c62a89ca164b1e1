package com.evtemex.module.ad.utils;

import com.evtemex.module.ad.bean.AdBean;

import java.util.ArrayList;

/**
 * The start-up ads kept in the preferences, as JSON.
 */
public class AdCacheBean {
	private ArrayList<AdBean> data;

	public ArrayList<AdBean> getData() {
		return data;
	}

	public void setData(ArrayList<AdBean> data) {
		this.data = data;
	}
}
