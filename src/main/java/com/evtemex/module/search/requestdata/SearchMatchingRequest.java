/*
 * Request for keyword auto-matching: the interface name selects the call, and keyword is sent
 * under "keyword".
 */
package com.evtemex.module.search.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * @description 动态匹配关键字对象
 */
public class SearchMatchingRequest extends BasicRequest {

    public SearchMatchingRequest(){
        this.interfaceName = "home.getautosearch";
    }

    @SerializedName(value = "keyword")
    public String keyword;
}
