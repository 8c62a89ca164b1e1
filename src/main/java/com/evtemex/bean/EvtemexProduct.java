/*
 * Serializable holder that carries a single product identifier as a string.
 */
package com.evtemex.bean;

import java.io.Serializable;

public class EvtemexProduct implements Serializable{
	/**
	 * 产品ID
	 */
	public String product_id;
}
