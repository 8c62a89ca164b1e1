/*
 * Holds the MyWalletCurrentInfo payload of the current-wallet response in model.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.MyWalletCurrentInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetMyWalletCurrentResponseData implements IMTOPDataObject {
	public MyWalletCurrentInfo model;
}
