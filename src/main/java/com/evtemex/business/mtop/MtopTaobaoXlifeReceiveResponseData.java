/*
 * Holds the ReceiveModelInfo payload of the receive response in model.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.ReceiveModelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeReceiveResponseData implements IMTOPDataObject {
	public ReceiveModelInfo model;
}
