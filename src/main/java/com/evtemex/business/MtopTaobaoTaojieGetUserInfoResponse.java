/*
 * Response wrapper for the user info call; getData returns the nested payload, whose data field
 * holds the UserExtraInfo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetUserInfoResponse extends BaseOutDo {

    private MtopTaobaoTaojieGetUserInfoResponseData data;

    @Override
    public MtopTaobaoTaojieGetUserInfoResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetUserInfoResponseData data) {
        this.data = data;
    }

}
