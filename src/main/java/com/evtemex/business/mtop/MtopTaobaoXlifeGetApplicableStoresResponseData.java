/*
 * Holds the GetApplicableStoresModelInfo payload in model, null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.GetApplicableStoresModelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetApplicableStoresResponseData implements IMTOPDataObject {
    public GetApplicableStoresModelInfo model;
}
