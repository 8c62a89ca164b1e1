/*
 * Holds the fresh-set-read call's payload; getData overrides the base accessor so callers get the
 * typed data object, null until setData runs.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFreshSetReadResponse extends BaseOutDo{

    private MtopTaobaoTaojieFreshSetReadResponseData data;

    @Override
    public MtopTaobaoTaojieFreshSetReadResponseData getData(){
        return this.data;
    }

    public void setData(MtopTaobaoTaojieFreshSetReadResponseData data){
        this.data = data;
    }

}
