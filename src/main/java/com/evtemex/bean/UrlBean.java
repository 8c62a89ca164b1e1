/*
 * Holds a name, four URL strings and two flags, plus an int type. Three getters switch on that
 * type: getName, isBankUnionPayOnline and isDevMode. For the types they cover, each getter writes
 * its result back into its field, so the type overrides values from the constructors or setters.
 * Those writes persist even after setType later changes the type.
 */
package com.evtemex.bean;

import com.evtemex.tools.StringUtil;

public class UrlBean {
    /**
     * Defaults to 0, so getName returns the type-0 label until setType is called.
     */
    private int type;
    /**
     * Starts true and has no setter; only isDevMode changes it, to false for types 2 and 3, and
     * nothing sets it back to true.
     */
    private boolean isDevMode = true;
    private String name;
    private String netUrl;
    private String netUrlShopcart;
    private String netUrlDealcenter;
    private String netUrlElectronic;
    private boolean bankUnionPayOnline;

    public UrlBean() {
    }

    /**
     * Takes the electronic URL before the dealcenter URL, the reverse of the six-argument
     * constructor; the UnionPay flag starts false here.
     */
    public UrlBean(String name, String netUrl, String netUrlShopcart,
                   String netUrlElectronic, String netUrlDealcenter) {
        this.name = name;
        this.netUrl = netUrl;
        this.netUrlShopcart = netUrlShopcart;
        this.netUrlDealcenter = netUrlDealcenter;
        this.netUrlElectronic = netUrlElectronic;
        this.bankUnionPayOnline = false;
    }

    public UrlBean(String name, String netUrl, String netUrlShopcart,
                   String netUrlDealcenter,
                   String netUrlElectronic, boolean bankUnionPayOnline) {
        this.name = name;
        this.netUrl = netUrl;
        this.netUrlShopcart = netUrlShopcart;
        this.netUrlDealcenter = netUrlDealcenter;
        this.netUrlElectronic = netUrlElectronic;
        this.bankUnionPayOnline = bankUnionPayOnline;
    }

    public String getName() {
        // Types 0 to 5 overwrite the stored name and discard any setName value; other types keep
        // the stored name. For example, setType(3) followed by setName("x") still makes getName
        // return the type-3 label.
        switch (getType()) {
            case 0:
                name = "内网测试库";
                break;
            case 1:
                name = "预生产库";
                break;
            case 2:
                name = "线上一台(140)";
                break;
            case 3:
                name = "正式库(https)";
                break;
            case 4:
                name = "性能测试";
                break;
            case 5:
                name = "优惠券测试";
                break;
            default:
                break;
        }
        return StringUtil.stringFilter(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getNetUrlShopcart() {
        return netUrlShopcart;
    }

    public void setNetUrlShopcart(String netUrlShopcart) {
        this.netUrlShopcart = netUrlShopcart;
    }

    public String getNetUrlDealcenter() {
        return netUrlDealcenter;
    }

    public void setNetUrlDealcenter(String netUrlDealcenter) {
        this.netUrlDealcenter = netUrlDealcenter;
    }

    public String getNetUrlElectronic() {
        return netUrlElectronic;
    }

    public void setNetUrlElectronic(String netUrlElectronic) {
        this.netUrlElectronic = netUrlElectronic;
    }


    public boolean isBankUnionPayOnline() {

        // Types 2 and 3 force the flag true and store it, so it stays true if the type later
        // changes. Other types return whatever the constructor, the setter or an earlier call
        // left.
        switch (getType()) {
            case 2:
                bankUnionPayOnline = true;
                break;
            case 3:
                bankUnionPayOnline = true;
                break;
            default:
                break;
        }
        return bankUnionPayOnline;
    }

    public boolean isDevMode() {

        // Works like isBankUnionPayOnline with the value inverted: types 2 and 3 set the flag
        // false for good. Other types return the current value, which is true unless an earlier
        // call saw type 2 or 3.
        switch (getType()) {
            case 2:
                isDevMode = false;
                break;
            case 3:
                isDevMode = false;
                break;
            default:
                break;
        }
        return isDevMode;
    }

    public void setBankUnionPayOnline(boolean bankUnionPayOnline) {
        this.bankUnionPayOnline = bankUnionPayOnline;
    }
}
