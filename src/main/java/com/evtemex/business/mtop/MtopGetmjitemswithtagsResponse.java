/*
 * Typed response wrapper: getData narrows the base return type to the items-with-tags data and
 * yields null before setData runs.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGetmjitemswithtagsResponse extends BaseOutDo {
    private MtopGetmjitemswithtagsResponseData data;

    @Override
    public MtopGetmjitemswithtagsResponseData getData() {
        return this.data;
    }

    public void setData(MtopGetmjitemswithtagsResponseData data) {
        this.data = data;
    }
}
