/*
 * One item entry in RecommendationContextDTO.skuInfos, holding the sku, category and brand ids.
 */
package com.evtemex.goods.recommendation.facade;

public class SkuInfoDto {
    public String sku;
    public String categoryId;
    public String brandId;
}
