/*
 * Response to the code check, with nothing beyond its base fields.
 */
package com.evtemex.module.bindphone.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class CheckVerifyCodeResponse extends BasicResponse {

}
