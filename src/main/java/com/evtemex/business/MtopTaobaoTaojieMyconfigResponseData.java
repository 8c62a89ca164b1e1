package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * result is the configuration as a JSON string of nested arrays; it stays null if the response omits it.
 */
public class MtopTaobaoTaojieMyconfigResponseData implements IMTOPDataObject {
    private String result;

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
