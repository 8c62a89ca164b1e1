/*
 * Retail-item payload: a public RetailItemsInfo data field and a failed flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.RetailItemsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetRetailItemsResponseData implements IMTOPDataObject{
    public RetailItemsInfo data;
    public boolean failed;
}
