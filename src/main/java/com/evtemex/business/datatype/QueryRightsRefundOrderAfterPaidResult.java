/*
 * Extends BaseResult with one refund status string, read and written through a getter and a
 * setter.
 */
package com.evtemex.business.datatype;

import com.evtemex.net.result.BaseResult;

public class QueryRightsRefundOrderAfterPaidResult extends BaseResult {
    private String refundStatus;

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }
}
