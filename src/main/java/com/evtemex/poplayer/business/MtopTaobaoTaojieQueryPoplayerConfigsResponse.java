/*
 * Typed response for the configs query. getData overrides the base class to return the payload
 * field, which is null until setData is called.
 */
package com.evtemex.poplayer.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueryPoplayerConfigsResponse extends BaseOutDo
{
    private MtopTaobaoTaojieQueryPoplayerConfigsResponseData data;

    @Override
    public MtopTaobaoTaojieQueryPoplayerConfigsResponseData getData()
    {
        return data;
    }

    public void setData(MtopTaobaoTaojieQueryPoplayerConfigsResponseData data)
    {
        this.data = data;
    }
}
