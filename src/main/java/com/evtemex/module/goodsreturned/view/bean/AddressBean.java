/*
 * Carries a receiver's name, phone numbers, shipping address and address id for the address
 * module. All fields are public and set directly; the no-argument constructor leaves every one
 * null.
 */
package com.evtemex.module.goodsreturned.view.bean;

public class AddressBean extends BaseModuleViewInfo{
	public String receiver;//收货人姓名
	public String telphone;//收货人电话
	public String mobilephone;//收货人手机
	public String shippingaddress;//收货人地址
	public String shippingaddressid;//收货人地址ID 
	
	public AddressBean() {
    }

    public AddressBean(String receiver, String telphone, String mobilephone,
            String shippingaddress, String shippingaddressid) {
        super();
        this.receiver = receiver;
        this.telphone = telphone;
        this.mobilephone = mobilephone;
        this.shippingaddress = shippingaddress;
        this.shippingaddressid = shippingaddressid;
    }
}
