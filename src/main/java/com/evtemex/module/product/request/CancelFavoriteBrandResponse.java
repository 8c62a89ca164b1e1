package com.evtemex.module.product.request;

import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

/**
 * 
 *
 * @description 取消收藏品牌返回结果封装对象
 */
public class CancelFavoriteBrandResponse extends GatewayBasicResponse {

}
