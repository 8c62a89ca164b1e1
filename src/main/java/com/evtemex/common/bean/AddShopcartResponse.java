package com.evtemex.common.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * Answer of the cart server to an add-to-cart request: Code "1" on success, the cart id and the
 * number of items now in the cart, or Msg on failure. Field names follow the cart server's, as in
 * ShopcartQuantityResponse.
 */
public class AddShopcartResponse extends BasicResponse {
    private String Code;
    private String CartId;
    private String Num;
    private String Msg;

    public String getCode() {
        return Code;
    }

    public String getCartId() {
        return CartId;
    }

    public String getNum() {
        return Num;
    }

    public String getMsg() {
        return Msg;
    }
}
