/*
 * Response wrapper that returns the incFeedViewCount payload from a narrowed getData override;
 * data holds null until setData supplies a value.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieIncFeedViewCountResponse extends BaseOutDo {

    private MtopTaobaoTaojieIncFeedViewCountResponseData data;

    @Override
    public MtopTaobaoTaojieIncFeedViewCountResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieIncFeedViewCountResponseData data) {
        this.data = data;
    }

}
