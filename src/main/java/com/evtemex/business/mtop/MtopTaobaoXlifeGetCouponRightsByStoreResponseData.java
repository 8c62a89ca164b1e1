/*
 * Holds the rights as a List of RightsDetailInfo in model, which is null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.RightsDetailInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetCouponRightsByStoreResponseData implements IMTOPDataObject {
    public List<RightsDetailInfo> model;
}
