/*
 * Response for the cart quantity, holding the item count and cart id. The constructor presets both
 * codes to 200 and successful to true, so a new object reads as a success before any fields are
 * filled.
 */
package com.evtemex.common.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class ShopcartQuantityResponse extends BasicResponse {
    /**
     * -1 means no count has been set; getQty returns it unchanged, so a negative value means the
     * count is unknown.
     */
    private int Quantity = -1;
    private String CartId;

    public ShopcartQuantityResponse() {
        super.setErrCode(200);
        super.setStatusCode(200);
        super.setSuccessful(true);
    }

    public String getCartId() {
        return CartId;
    }

    public void setCartId(String cartId) {
        CartId = cartId;
    }

    public int getQty() {
        return Quantity;
    }

    public void setQty(int quantity) {
        Quantity = quantity;
    }
}
