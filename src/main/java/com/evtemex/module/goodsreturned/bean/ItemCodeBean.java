/*
 * Pairs an item code with the SkuBean values that make it up, and checks whether a given set of
 * SkuBeans is fully contained in it.
 */
package com.evtemex.module.goodsreturned.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemCodeBean {

	public ItemCodeBean(){
	}

	public String itemCode;

	/**
	 * sku构成的<key,bean>Map
	 */
	public HashMap<String, SkuBean> skuMap = new HashMap<String, SkuBean>();

	public String toString() {
		return "ItemCodeBean [itemCode=" + itemCode + ", skuMap="
				+ skuMap.toString() + "]";
	}

	/**
	 * Two beans are equal when both the item code and the SKU map match; any other type falls back
	 * to identity.
	 */
	public boolean equals(Object obj) {
		if ((obj instanceof ItemCodeBean)) {
			ItemCodeBean other = (ItemCodeBean) obj;
			return (this.itemCode.equals(other.itemCode))
					&& (this.skuMap.equals(other.skuMap));
		}
		return super.equals(obj);
	}	
	
	
	/**
	 * Returns true only when every value of the target map appears among this bean's SKU values,
	 * matched by SkuBean.equals on value and key. Map keys are ignored, and an empty target with a
	 * non-empty skuMap gives true.
	 */
	public boolean compareItemCode(HashMap<String,SkuBean> targetSkuList){
		
		if(targetSkuList == null || skuMap.size() < 1){
			return false;
		}
		
		//遍历传入的进行对象是否存在的判断
		Iterator iter = targetSkuList.entrySet().iterator(); 
		while (iter.hasNext()) 
		{ 
			Map.Entry entry = (Map.Entry) iter.next(); 
			//获取value
			SkuBean skuBeans = (SkuBean) entry.getValue();
			if(!skuMap.containsValue(skuBeans)){
				return false;
			}
		} 
		
		return true;
	}
	
}
