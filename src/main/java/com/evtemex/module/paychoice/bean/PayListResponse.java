/*
 * Response that carries the list of payments available for an order.
 */
package com.evtemex.module.paychoice.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class PayListResponse extends BasicResponse {
    private ArrayList<PayBean> data;

    public ArrayList<PayBean> getData() {
        return data;
    }

    public void setData(ArrayList<PayBean> data) {
        this.data = data;
    }
}
