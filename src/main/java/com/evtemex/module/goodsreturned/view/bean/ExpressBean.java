/*
 * Holds the courier options as MapParam entries in list. The user's choice goes separately in
 * reqBean, which neither constructor sets.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;

import java.util.ArrayList;

public class ExpressBean extends BaseModuleViewInfo{
	public ArrayList<GoodsReturnedApplyResponse.MapParam> list;
	public ExpressRequestBean reqBean;//用户选择的情况
	
	public ExpressBean() {
    }
	
	public ExpressBean(ArrayList<GoodsReturnedApplyResponse.MapParam> list2) {
	    list = list2;
    }
	
}
