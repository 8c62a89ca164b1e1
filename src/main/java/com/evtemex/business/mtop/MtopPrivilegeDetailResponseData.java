/*
 * Carries a success flag, default false, next to the PrivilegeItemInfo payload, which stays null
 * until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.PrivilegeItemInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopPrivilegeDetailResponseData implements IMTOPDataObject {
    public boolean success;
    public PrivilegeItemInfo privilege;

}
