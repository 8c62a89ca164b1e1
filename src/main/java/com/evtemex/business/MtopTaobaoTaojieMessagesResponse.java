/*
 * Response wrapper whose getData override returns the messages payload type; data is null until
 * setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieMessagesResponse extends BaseOutDo {

    private MtopTaobaoTaojieMessagesResponseData data;

    @Override
    public MtopTaobaoTaojieMessagesResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieMessagesResponseData data) {
        this.data = data;
    }

}
