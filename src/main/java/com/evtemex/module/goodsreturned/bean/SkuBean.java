/*
 * Describes one property value as a key and a display value, plus the item codes it belongs to.
 * Equality uses only value and key, so itemCodeList plays no part in list or map lookups.
 */
package com.evtemex.module.goodsreturned.bean;

import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;

import java.util.ArrayList;

public class SkuBean
{
  public SkuBean()
  {
  }

  /**
   * 商品属性内容，值
   */
  public String value;

  /**
   * 商品属性内容，标签
   */
  public String key;
  
  /**
   * itemCode pass字符串数组
   */
  public ArrayList<String> itemCodeList;

  public String toString()
  {
    return "SkuBean [key=" + this.key + ", value=" + this.value + "]";
  }

  public boolean equals(Object obj)
  {
    if ((obj instanceof SkuBean))
    {
      SkuBean other = (SkuBean)obj;
      return (this.value.equals(other.value)) && (this.key.equals(other.key));
    }
    return super.equals(obj);
  }
  
  /**
   * 比较可选的itemcode
   * @param targetSku 目标sku
   * @return 始终返回false
   */
  public boolean compareItemCode(SkuBean targetSku){
	 // Ends early when the target is null or DataConvertUtils.isNullArrayList reports either
	 // item-code list.
	 if(targetSku == null ||
	   DataConvertUtils.isNullArrayList(targetSku.itemCodeList) ||
	   DataConvertUtils.isNullArrayList(itemCodeList)){
		 return false;
	 }
	 int size = targetSku.itemCodeList.size();
	 for(int i=0;i<size;i++){
		String itemCode = targetSku.itemCodeList.get(i);
		itemCodeList.contains(itemCode);
	 }
	 return false;
  }
}
