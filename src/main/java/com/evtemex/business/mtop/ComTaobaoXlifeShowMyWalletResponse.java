/*
 * Typed response wrapper for the wallet call. getData narrows the base return type and returns
 * null until setData stores a payload.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoXlifeShowMyWalletResponse extends BaseOutDo {
    private ComTaobaoXlifeShowMyWalletResponseData data;

    @Override
    public ComTaobaoXlifeShowMyWalletResponseData getData() {
        return this.data;
    }

    public void setData(ComTaobaoXlifeShowMyWalletResponseData data) {
        this.data = data;
    }
}
