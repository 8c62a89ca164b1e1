/*
 * Request for the hasAlipayAccount API at version 2.0, both flags true, with no parameter fields
 * of its own.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieHasAlipayAccountRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.hasAlipayAccount";

    public String VERSION = "2.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

}
