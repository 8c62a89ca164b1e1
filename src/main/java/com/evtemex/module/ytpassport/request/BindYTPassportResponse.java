/*
 * A response type with no fields of its own; all of its data comes from GatewayBasicResponse.
 */
package com.evtemex.module.ytpassport.request;

import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class BindYTPassportResponse extends GatewayBasicResponse {
}
