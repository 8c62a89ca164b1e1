/*
 * Request for one page of home-page template data; the interface name and page id are fixed, and
 * the page index starts at 1.
 */
package com.evtemex.home.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * @Name 首页获取模板数据的接口
 * 描述：获取首页模板数据的拼装所需要的参数
 */
public class HomeRequest extends BasicRequest {
    public HomeRequest() {
        super();
        interfaceName = "products.template.getpage";
    }

    public String pageid = "104001";

    @SerializedName("pageindex")
    public int currentPageIndex = 1;
}
