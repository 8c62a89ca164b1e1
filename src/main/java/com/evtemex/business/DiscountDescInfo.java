/*
 * Serializable holder for discount descriptions: a list of DescItemsInfo rights notes plus one
 * GeneralNotes block with a name, note lines and a status.
 */
package com.evtemex.business;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 优惠品牌相关说明
 *
 */
public class DiscountDescInfo implements Keep, Serializable {
	/**
	 * 权益使用说明
	 */
	public ArrayList<DescItemsInfo> rightsNotes;
	/**
	 * 优惠说明
	 */	
	public GeneralNotes generalNotes;
	
	public static class GeneralNotes implements Keep, Serializable {
		/**
		 * 优惠品牌名称
		 */
		public String name;
		public ArrayList<String> notes;
		public String status;
	}
}
