/*
 * Instance-usability payload: a single public InstanceCanUseInfo model, with no success flag or
 * accessors.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.InstanceCanUseInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeInstanceCanUseResponseData implements IMTOPDataObject{
    public InstanceCanUseInfo model;
}
