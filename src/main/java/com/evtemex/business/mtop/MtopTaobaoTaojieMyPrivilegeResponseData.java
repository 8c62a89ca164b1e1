/*
 * Carries a success flag, a mall_word string, an ArrayList of PrivilegeMallInfo and an ArrayList
 * of base PrivilegeItemInfo. Both lists are null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.PrivilegeItemInfo;
import com.evtemex.business.datatype.PrivilegeMallInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMyPrivilegeResponseData implements IMTOPDataObject {
    public boolean success;
    public String mall_word;
    public ArrayList<PrivilegeMallInfo> mallPrivileges;
    public ArrayList<PrivilegeItemInfo> basePrivileges;

}
