package com.evtemex.module.product.request;

import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

/**
 * 收藏品牌返回结果封装对象
 */
public class FavoriteBrandResponse extends GatewayBasicResponse {

}
