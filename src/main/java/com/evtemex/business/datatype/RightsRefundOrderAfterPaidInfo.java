/*
 * Serializable holder of one string field named REFUND_SUCCESS; despite the capitals, it is a
 * mutable instance field, not a constant.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RightsRefundOrderAfterPaidInfo
        implements Keep, Serializable {
    public String REFUND_SUCCESS;
}
