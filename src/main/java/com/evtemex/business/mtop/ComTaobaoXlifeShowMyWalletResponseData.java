/*
 * Wraps the WalletInfo payload in a model field, null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.WalletInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoXlifeShowMyWalletResponseData implements IMTOPDataObject {
    public WalletInfo model;
}
