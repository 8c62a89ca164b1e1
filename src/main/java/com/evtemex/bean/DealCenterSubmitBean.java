/*
 * Serializable result of submitting an order: response code, access token, order number and
 * amount, recipient details, pay mode code and display texts.
 */
package com.evtemex.bean;

import java.io.Serializable;

public class DealCenterSubmitBean implements Serializable {
	public int responsecode;
	public String accesstoken;
	public String ordernumber;
	public String amount;
	public String description;
	public String sfullname;
	public String smobilephone;
	public String saddressdetail;
	public int paymodecode;
	public String paytypeName;
	public String promptMsg;
}
