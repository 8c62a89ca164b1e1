/*
 * Pairs one shop POI with the list of privileges offered there.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class PrivilegeMallInfo implements Keep,Serializable{
    public ShopListPoiInfo poi;
    public ArrayList<PrivilegeItemInfo> privileges;//优惠券列表
}
