/*
 * Builds the request for the shared settings call, with the error dialog turned off.
 */
package com.evtemex.commonsetting.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class CommonRequest extends BasicRequest {

    public CommonRequest() {
        super();
        // 通用接口信息不显示错误的信息
        super.setShowErrorDialog(false);
        interfaceName = "system.getcommoninfo";
    }
}
