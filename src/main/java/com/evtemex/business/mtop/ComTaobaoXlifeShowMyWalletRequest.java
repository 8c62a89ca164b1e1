/*
 * Parameterless wallet request at version 1.0, with NEED_ECODE and NEED_SESSION both true.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoXlifeShowMyWalletRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.showMyWallet";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
