/*
 * Holds one delivery address as string fields, each with a getter and setter except post, which
 * can only be written. Each instance also owns a list of further address beans, so a single object
 * can stand for one address and carry a whole set at the same time. Both the bean and its list are
 * Serializable, so the set travels with it when passed between components.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址. AddressListParser returns the last address built, carrying the whole list in
 * addressList.
 */
public class AddressListBean implements Serializable {
    /**
     * Created empty with each bean, so it is not null unless reassigned. Serializing the bean
     * writes every entry in it, and each entry brings its own list along.
     */
    public ArrayList<AddressListBean> addressList = new ArrayList<AddressListBean>();
    private String addressid;
    private String fullname;
    private String province;
    private String city;
    private String area;
    private String addressdetail;
    private String post;
    private String phone;
    private String mobile;

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddressdetail() {
        return addressdetail;
    }

    public void setAddressdetail(String addressdetail) {
        this.addressdetail = addressdetail;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
