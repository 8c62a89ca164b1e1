/*
 * Gateway response for phone binding, adding nothing to its base.
 */
package com.evtemex.module.bindphone.bean;

import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class BindPhoneResponse extends GatewayBasicResponse {

}
