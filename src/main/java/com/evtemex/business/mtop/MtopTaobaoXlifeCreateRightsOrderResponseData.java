/*
 * Holds the CreateRightsInfo payload in model, null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.CreateRightsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCreateRightsOrderResponseData implements IMTOPDataObject {
    public CreateRightsInfo model;
}
