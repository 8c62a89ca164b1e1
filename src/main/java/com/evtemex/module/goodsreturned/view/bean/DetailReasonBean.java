/*
 * Holds the free-text detail for a return reason; it is null with the no-argument constructor.
 */
package com.evtemex.module.goodsreturned.view.bean;

public class DetailReasonBean extends BaseModuleViewInfo{
	public String detaildesc;
	
	public DetailReasonBean() {
    }
	
	public DetailReasonBean(String detaildesc) {
	    this.detaildesc = detaildesc;
    }
}
