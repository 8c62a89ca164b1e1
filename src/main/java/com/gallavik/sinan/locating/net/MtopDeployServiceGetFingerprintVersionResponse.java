/*
 * Envelope for the reply; the listener checks for this type and then reads the payload through
 * getData.
 */
package com.gallavik.sinan.locating.net;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDeployServiceGetFingerprintVersionResponse extends BaseOutDo{

    private MtopDeployServiceGetFingerprintVersionResponseData data;
    
    @Override
    public MtopDeployServiceGetFingerprintVersionResponseData getData() {
        return this.data;
    }
    
    public void setData(MtopDeployServiceGetFingerprintVersionResponseData data) {
        this.data = data;
    }

}
