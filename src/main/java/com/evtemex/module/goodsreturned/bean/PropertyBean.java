/*
 * Holds one product property name with its list of SkuBean values; two instances are equal when
 * the names match and the whole lists match in order.
 */
package com.evtemex.module.goodsreturned.bean;

import java.util.ArrayList;

/**
 * 商品属性 :包括颜色、尺寸
 */

public class PropertyBean {
	
	public PropertyBean(){
		
	}

	/**
	 * 属性名称:color,size,...
	 */
	public String name;

	/**
	 * 商品属性值:M,XS,..
	 */
	public ArrayList<SkuBean> skuList;

	public String toString() {
		return "PropertyBean [name=" + name + ", skuList=" + skuList.toString()
				+ "]";
	}
	
	public boolean equals(Object obj)
	{
		if ((obj instanceof PropertyBean))
		{
			PropertyBean other = (PropertyBean)obj;
			return (this.name.equals(other.name)) && (this.skuList.equals(other.skuList));
		}
		return super.equals(obj);
	}
}
