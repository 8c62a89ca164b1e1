/*
 * Version 1.0 privilege-detail request that requires ecode and session. id selects the privilege
 * and defaults to 0.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopPrivilegeDetailRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.privilegeDetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public long id;
}
