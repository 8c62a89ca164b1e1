/*
 * Carries a list of IPayChoiceItem entries, so any implementation, PayGroupBean among them, can be
 * stored in it.
 */
package com.evtemex.bean;

import java.util.List;

/**
 * 支付方式选择回调
 */
public class PayChoiceResponse {

    private List<IPayChoiceItem> payBeans;

    public List<IPayChoiceItem> getPayBeans() {
        return payBeans;
    }

    public void setPayBeans(List<IPayChoiceItem> payBeans) {
        this.payBeans = payBeans;
    }

}
