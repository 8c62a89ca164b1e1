/*
 * Response wrapper whose getData returns a FreshThingCommentsResult, typed more narrowly than the
 * inherited method; it is null until setData runs.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FreshThingCommentsResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetcommentsResponse extends BaseOutDo {

    private FreshThingCommentsResult data;

    @Override
    public FreshThingCommentsResult getData() {
        return this.data;
    }

    public void setData(FreshThingCommentsResult data) {
        this.data = data;
    }

}
