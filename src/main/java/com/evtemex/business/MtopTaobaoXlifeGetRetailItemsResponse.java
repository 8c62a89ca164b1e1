/*
 * Response wrapper for the retail-item lookup. getData returns the typed payload and stays null
 * until setData stores one.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetRetailItemsResponse  extends BaseOutDo {

    private MtopTaobaoXlifeGetRetailItemsResponseData data;

    @Override
    public MtopTaobaoXlifeGetRetailItemsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetRetailItemsResponseData data) {
        this.data = data;
    }
}
