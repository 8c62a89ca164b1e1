/*
 * One flat brand entry: group counters and name, plus one brand's logo, name and search condition;
 * isIndex starts false.
 */
package com.evtemex.bean;

/**
 * Description: 单个品牌对象{品牌数量、风格数量、品牌标题、品牌图片地址、品牌名称、品牌条件 }
 */
public class BrandList {
	public int brandNum;
	public int styleNum;
	public String groupName;

	public String logo;
	public String name;
	public String search_condition;
	public boolean isIndex = false;
}
