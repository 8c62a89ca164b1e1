package com.evtemex.bean;

/**
 * 支付记录 (sale.paymenthistory) answer; type "1" means the record was accepted.
 */
public class PaymenthistoryBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
