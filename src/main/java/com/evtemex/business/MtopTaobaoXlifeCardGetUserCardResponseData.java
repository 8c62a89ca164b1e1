/*
 * Payload with only a public UserCardModel in model, and no success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.UserCardModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetUserCardResponseData implements IMTOPDataObject{

	public UserCardModel model;
}
