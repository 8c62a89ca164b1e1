/*
 * Pairs a returned item's quantity and item code with the receiver's address details.
 */
package com.evtemex.module.goodsreturned.view.bean;

public class RmaProductBean extends BaseModuleViewInfo{
	public int quantity;// 退货数量
	public String itemcode;// 退货货号（百胜的货号）
	// address res
	public String receiver;// 收货人姓名
	public String telphone;// 收货人电话
	public String mobilephone;// 收货人手机
	public String shippingaddress;// 收货人地址
	public String shippingaddressid;// 收货人地址id

	public RmaProductBean() {
	}

	/**
	 * Sets only the address fields; quantity stays 0 and itemcode stays null until they are
	 * assigned directly.
	 */
	public RmaProductBean(String receiver, String telphone, String mobilephone,
			String shippingaddress, String shippingaddressid) {
		super();
		this.receiver = receiver;
		this.telphone = telphone;
		this.mobilephone = mobilephone;
		this.shippingaddress = shippingaddress;
		this.shippingaddressid = shippingaddressid;
	}
}
