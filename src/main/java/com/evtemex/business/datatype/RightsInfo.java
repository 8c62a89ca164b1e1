/*
 * Serializable pair that holds a candidate-rights object and its discount description, both of
 * types from com.evtemex.business.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.DiscountDescInfo;
import com.evtemex.business.RightsCandidateDOInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RightsInfo
        implements Keep, Serializable {
    public RightsCandidateDOInfo rightsCandidateDO;
    public DiscountDescInfo discountDesc;
}
