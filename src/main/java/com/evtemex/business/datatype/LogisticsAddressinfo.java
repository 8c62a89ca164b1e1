/*
 * Holds one delivery address: id, region fields from country down to town, full address text,
 * contact name, phone numbers and a default flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class LogisticsAddressinfo implements Keep, Serializable {
    public long addressId;
    public String address;
    public String addressDetail;
    public String area;
    public String city;
    public String country;
    public String devisionCode;
    public String fullName;
    public String postCode;
    public String phone;
    public String mobile;
    public String province;
    public String town;
    public boolean defaultAddr;
}
