/*
 * Request whose interface name selects the hot-word search content call; it adds no fields.
 */
package com.evtemex.module.search.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * @description 搜索预搜索
 */
public class SearchContentRequest extends BasicRequest {
    public SearchContentRequest() {
        this.interfaceName = "home.getcmssearch";
    }
}
