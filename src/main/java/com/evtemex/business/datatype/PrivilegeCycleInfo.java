/*
 * Serializable holder for one privilege cycle: name, unit, current flag, state code with its text,
 * and its coupon list.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class PrivilegeCycleInfo implements Keep,Serializable{
    public String name;
    public String unit;
    public boolean current;
    public int state;
    public String stateDesc;

    //优惠券列表
    public ArrayList<CouponInfo> quans;
}
