/*
 * A brand group with counters, a group name and a list of Brand entries. The list is created
 * empty, so it is non-null unless replaced.
 */
package com.evtemex.bean;

import java.util.ArrayList;

/**
 * Description: 所有品牌的Beanbrand
 */
public class Brands {
	public int brandNum;
	public int styleNum;
	public String groupName;

	public ArrayList<Brand> brands = new ArrayList<Brands.Brand>();

	public static class Brand {
		public String logo;
		public String name;
		public String search_condition;
	}
}
