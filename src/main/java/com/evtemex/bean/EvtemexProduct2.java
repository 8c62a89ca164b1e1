/*
 * Serializable holder for one product's id, price, size, color and number, each kept as a string.
 */
package com.evtemex.bean;

import java.io.Serializable;

public class EvtemexProduct2 implements Serializable{
	/**
	 * 产品ID
	 */
	public String product_id;
	/**
	 * 产品价格
	 */
	public String product_price;
	public String product_size;
	public String product_color;
	public String product_number;
}
