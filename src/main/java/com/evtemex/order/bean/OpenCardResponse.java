/*
 * Response type for an open-card call; it adds nothing to the gateway base response.
 */
package com.evtemex.order.bean;

import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class OpenCardResponse extends GatewayBasicResponse{

}
