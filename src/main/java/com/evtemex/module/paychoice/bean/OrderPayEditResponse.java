/*
 * Empty response type for a payment edit call.
 */
package com.evtemex.module.paychoice.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class OrderPayEditResponse extends BasicResponse {

}
