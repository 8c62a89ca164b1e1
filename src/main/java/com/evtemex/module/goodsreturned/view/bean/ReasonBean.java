/*
 * Holds the list of return reasons from the apply response for the reason module. Only the list
 * constructor sets reasonList; the other constructors leave it null.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;

import java.util.ArrayList;

public class ReasonBean extends BaseModuleViewInfo {
    public ArrayList<GoodsReturnedApplyResponse.Reason> reasonList;

    public ReasonBean() {
    }

    public ReasonBean(String reasonKey, String reasonValue) {

    }

    public ReasonBean(ArrayList<GoodsReturnedApplyResponse.Reason> list) {
        this.reasonList = list;
    }
}
