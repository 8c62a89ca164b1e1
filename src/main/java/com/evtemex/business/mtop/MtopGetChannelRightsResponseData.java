/*
 * Holds a GetChannelRightsModel in data, the same model type the pre-rights data uses.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.GetChannelRightsModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetChannelRightsResponseData implements IMTOPDataObject {
    public GetChannelRightsModel data;
}
