/*
 * Builds the home load request at interface version 1.0.0, with the error dialog turned off.
 */
package com.evtemex.commonsetting.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class HomeCommonRequest extends BasicRequest {

    public HomeCommonRequest() {
        super();
        // 通用接口信息不显示错误的信息
        super.setShowErrorDialog(false);
        interfaceName = "system.homeloadcommon";
        ver = "1.0.0";
    }

}
