/*
 * Response wrapper for the POI info call; unlike the nested wrappers, getData returns the
 * ShopListPoiInfoResult directly, null until set.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ShopListPoiInfoResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetPoiInfoResponse extends BaseOutDo{

    private ShopListPoiInfoResult data;

    @Override
    public ShopListPoiInfoResult getData(){
        return this.data;
    }

    public void setData(ShopListPoiInfoResult data){
        this.data = data;
    }

}
