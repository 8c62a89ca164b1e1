/*
 * Holds a shipment's courier name, tracking number and freight as strings; the no-argument
 * constructor leaves all three null.
 */
package com.evtemex.module.goodsreturned.view.bean;

public class LogisticsInfoBean extends BaseModuleViewInfo{
	public String companyname;//快递公司名字
	public String logisticsno;//物流单号
	public String freight;//快递费用
	
	public LogisticsInfoBean() {
    }
	
    public LogisticsInfoBean(String companyname, String logisticsno,
            String freight) {
        super();
        this.companyname = companyname;
        this.logisticsno = logisticsno;
        this.freight = freight;
    }
}
