/*
 * Response wrapper for the brand main page call, holding a BrandDetailResult that getData returns
 * typed, null until setData stores one.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.BrandDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetBrandMainPageResponse extends BaseOutDo{

    private BrandDetailResult data;

    @Override
    public BrandDetailResult getData(){
        return this.data;
    }

    public void setData(BrandDetailResult data){
        this.data = data;
    }

}
