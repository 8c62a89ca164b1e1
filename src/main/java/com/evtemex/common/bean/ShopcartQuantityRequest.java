/*
 * Request bean for the cart item count, with op "23" preset and platform id, apptcsc and cart id
 * left for the caller. Both constructors turn off the error dialog, so a failed call shows none,
 * and obtainPostData returns an empty map.
 */
package com.evtemex.common.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

import java.util.HashMap;

public class ShopcartQuantityRequest extends BasicRequest {
    /**
     * Unlike AddShopcartRequest, which presets "2", this stays null unless it is set.
     */
    public String platFormId;
    public String op = "23";
    public String apptcsc;
    public String cartId;

    public ShopcartQuantityRequest(String urladdr) {
        super.setShowErrorDialog(false);
    }

    public ShopcartQuantityRequest() {
        super.setShowErrorDialog(false);
    }


    public String getPlatFormId() {
        return platFormId;
    }

    public void setPlatFormId(String platFormId) {
        this.platFormId = platFormId;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getApptcsc() {
        return apptcsc;
    }

    public void setApptcsc(String apptcsc) {
        this.apptcsc = apptcsc;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    @Override
    public HashMap<String, String> obtainPostData() {
        HashMap<String, String> postData = new HashMap<String, String>();
        return postData;
    }
}
