/*
 * Holds the MyWalletHistoryInfo payload of the wallet-history response in model.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.MyWalletHistoryInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetMyWalletHistoryResponseData implements IMTOPDataObject {
	public MyWalletHistoryInfo model;
}
