package com.taobao.lol.mtop.content;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Stand-in for the TBLol beacon library's content answer (not served by any registry).
 */
public class MtopTBLolMGetResourceResponse extends BaseOutDo {
    private MtopTBLolMGetResourceResponseData data;

    @Override
    public MtopTBLolMGetResourceResponseData getData() {
        return data;
    }

    public void setData(MtopTBLolMGetResourceResponseData data) {
        this.data = data;
    }
}
