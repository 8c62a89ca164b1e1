/*
 * Carries one payment option as three strings: display name, code and image URL, each set and read
 * unchanged. It is marked Serializable, so an instance can be written out in serialized form.
 */
package com.evtemex.bean;

import java.io.Serializable;

/**
 * 支付方式: name, code and icon of one way to pay.
 */
public class PayBean implements Serializable {
    private String pname;
    private String pcode;
    private String imgurl;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
