/*
 * Request bean for adding an item to the shopping cart, with op "1" and platform id "2" preset,
 * and the item code, quantity, cart id and apptcsc left for the caller. obtainPostData returns an
 * empty map, so none of these fields go out through it.
 */
package com.evtemex.common.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

import java.util.HashMap;

public class AddShopcartRequest extends BasicRequest {
    /**
     * The fields are public and also have accessors, so either can set them; quantity is a String,
     * so number formatting is up to the caller.
     */
    public String op = "1";
    public String itemcode;// 商品代码
    public String qty;// 商品数量
    public String cartId;
    public String platFormId = "2";
    public String apptcsc;

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPlatFormId() {
        return platFormId;
    }

    public void setPlatFormId(String platFormId) {
        this.platFormId = platFormId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getApptcsc() {
        return apptcsc;
    }

    public void setApptcsc(String apptcsc) {
        this.apptcsc = apptcsc;
    }

    @Override
    public HashMap<String, String> obtainPostData() {
        HashMap<String, String> postData = new HashMap<String, String>();
        return postData;
    }
}
