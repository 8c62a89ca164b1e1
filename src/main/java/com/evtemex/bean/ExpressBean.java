/*
 * Logistics details: company, tracking number, company phone, and an ordered list of status steps,
 * each with its time as text. Fields are private behind getters and setters. @SerializedName maps
 * the JSON key "expresssteps" onto expressList, while the other fields keep their own names as
 * keys. ArrayList keeps the steps in the order they arrive.
 */
package com.evtemex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 物流信息的实体bean
 */
public class ExpressBean implements Serializable {

	/**
	 * @Fields expresscompany : 物流公司
	 */
	private String expresscompany;

	/**
	 * @Fields expressnumber : 物流单标号
	 */
	private String expressnumber;

	/**
	 * @Fields expressphone : 物流公司 联系方式
	 */
	private String expressphone;

	/**
	 * @Fields  ArrayList<ExpressListBean> expressList : 物流信息状态 存储单元
	 */
	@SerializedName("expresssteps")
	private ArrayList<ExpressListBean> expressList;

	public String getExpresscompany() {
		return expresscompany;
	}

	public void setExpresscompany(String expresscompany) {
		this.expresscompany = expresscompany;
	}

	public String getExpressnumber() {
		return expressnumber;
	}

	public void setExpressnumber(String expressnumber) {
		this.expressnumber = expressnumber;
	}

	public String getExpressphone() {
		return expressphone;
	}

	public void setExpressphone(String expressphone) {
		this.expressphone = expressphone;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this bean.
	 */
	public ArrayList<ExpressListBean> getExpressList() {
		return expressList;
	}

	public void setExpressList(ArrayList<ExpressListBean> expressList) {
		this.expressList = expressList;
	}

	/**
	 * One logistics step: status text and its time, both as strings; Serializable so it travels
	 * with ExpressBean.
	 */
	public static class ExpressListBean implements Serializable {

		/**
		 * @Fields step : 物流状态
		 */
		private String step;

		/**
		 * @Fields steptime : 物流状态时间
		 */
		private String steptime;

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		public String getSteptime() {
			return steptime;
		}

		public void setSteptime(String steptime) {
			this.steptime = steptime;
		}
	}
}
