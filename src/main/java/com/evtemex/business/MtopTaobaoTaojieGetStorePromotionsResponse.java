/*
 * Response wrapper for the store promotions call; getData returns the nested payload, whose data
 * field carries the StorePromotionResult.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetStorePromotionsResponse extends BaseOutDo{

    private MtopTaobaoTaojieGetStorePromotionsResponseData data;

    @Override
    public MtopTaobaoTaojieGetStorePromotionsResponseData getData(){
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetStorePromotionsResponseData data){
        this.data = data;
    }

}
