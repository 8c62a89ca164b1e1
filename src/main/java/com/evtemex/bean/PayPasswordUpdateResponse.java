package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 修改支付密码 answer; only the status fields are read.
 */
public class PayPasswordUpdateResponse extends BasicResponse {

}
