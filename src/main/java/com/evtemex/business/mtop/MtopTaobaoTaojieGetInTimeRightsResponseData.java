/*
 * Holds an IntimeRightModel, the same model type that the pre-in-time data carries.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.IntimeRightModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetInTimeRightsResponseData implements IMTOPDataObject {
    public IntimeRightModel model;
}
