/*
 * Response wrapper for the rights recalculation. getData overrides the base-class accessor and
 * returns null until setData stores a payload.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeRecalRightsSelectionResponse  extends BaseOutDo {

    private MtopTaobaoXlifeRecalRightsSelectionResponseData data;

    @Override
    public MtopTaobaoXlifeRecalRightsSelectionResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeRecalRightsSelectionResponseData data) {
        this.data = data;
    }
}
