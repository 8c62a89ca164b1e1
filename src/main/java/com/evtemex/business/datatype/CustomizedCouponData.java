/*
 * Module data whose contents are a list of MallCouponInfo; all other fields come from
 * BaseCustomizedModuleData.
 */
package com.evtemex.business.datatype;

import java.util.List;

public class CustomizedCouponData extends BaseCustomizedModuleData {
    public List<MallCouponInfo> contents;
}
