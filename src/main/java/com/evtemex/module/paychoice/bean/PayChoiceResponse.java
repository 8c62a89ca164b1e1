/*
 * Holds a list of payment choice items, which may be payments or groups.
 */
package com.evtemex.module.paychoice.bean;

import java.util.List;

public class PayChoiceResponse {
    private List<IPayChoiceItem> payBeans;

    public List<IPayChoiceItem> getPayBeans() {
        return payBeans;
    }

    public void setPayBeans(List<IPayChoiceItem> payBeans) {
        this.payBeans = payBeans;
    }

}
