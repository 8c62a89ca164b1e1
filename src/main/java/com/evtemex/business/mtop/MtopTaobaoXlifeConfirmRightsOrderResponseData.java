/*
 * Holds the ConfirmRightsOrderInfo payload in model, null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.ConfirmRightsOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmRightsOrderResponseData implements IMTOPDataObject {
    public ConfirmRightsOrderInfo model;
}
