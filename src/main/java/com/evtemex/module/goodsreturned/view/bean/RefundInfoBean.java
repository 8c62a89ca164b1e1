/*
 * Holds refund figures as strings: the refund money, appmoney, account balance, coupon and rebate
 * parts. The values are stored unparsed, so any formatting or arithmetic is up to whoever reads
 * them.
 */
package com.evtemex.module.goodsreturned.view.bean;

public class RefundInfoBean extends BaseModuleViewInfo{
	public String money; // 退款金额
	public String appmoney;
	public String amount; // 代表账户余额，这里为0
	public String cash; // 代表电子券，为0
	public String deduct_rebate;// 代表反利金额，为0
	
	public RefundInfoBean() {
    }
	
    public RefundInfoBean(String money, String appmoney, String amount,
            String cash, String deduct_rebate) {
        super();
        this.money = money;
        this.appmoney = appmoney;
        this.amount = amount;
        this.cash = cash;
        this.deduct_rebate = deduct_rebate;
    }
}
