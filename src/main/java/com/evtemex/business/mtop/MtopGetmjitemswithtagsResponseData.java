/*
 * Holds the GetMiaojieItemsWithTagsModel payload in data, null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.GetMiaojieItemsWithTagsModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetmjitemswithtagsResponseData implements IMTOPDataObject {
    public GetMiaojieItemsWithTagsModel data;
}
