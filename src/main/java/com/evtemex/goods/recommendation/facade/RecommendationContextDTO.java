package com.evtemex.goods.recommendation.facade;

import java.util.List;

/**
 * 为哪一个用户,在什么渠道获取,哪一个位置推荐,根据当前选中商品(id,cate,brandId)来查找
 */
public class RecommendationContextDTO {
    public String userId; // the target user who want the recommendation

    public String channalId; // the channal id from where the user is come

    /**
     * Several goods can be given; each entry carries sku, category and brand ids.
     */
    public List<SkuInfoDto> skuInfos;// the current selected/looked/clicked goods

    public String positionId; // the position in the channal

}
