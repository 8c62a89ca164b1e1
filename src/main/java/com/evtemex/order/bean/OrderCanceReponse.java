/*
 * Response type for an order cancel call; it uses only the plain base response fields.
 */
package com.evtemex.order.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class OrderCanceReponse extends BasicResponse{

}
