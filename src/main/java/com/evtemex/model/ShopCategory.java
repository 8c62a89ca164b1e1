/*
 * Id and text pair used for retail brands and categories; equality and hashing use both values.
 */
package com.evtemex.model;

import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.business.datatype.RetailBrand;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 有关商品的分类
 *
 */
public class ShopCategory implements Keep,Serializable {
	public long id;
	public String text;

	public ShopCategory(long id, String text) {
		this.id = id;
		this.text = text;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		if (o instanceof ShopCategory) {
			ShopCategory p = (ShopCategory) o;

			// A null text on this object throws NullPointerException; a null text only on the
			// other object gives false.
			return this.id == p.id && this.text.equals(p.text);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id to an int the way Long.hashCode does, then mixes in the text hash:
		// id 5 with text hash h gives 155 + h.
		int hash = (int) (id ^ (id >>> 32));
		hash = 31 * hash + text.hashCode();
		return hash;
	}

	public static List<ShopCategory> getBrandListFromData(
			MallDetailResult mallDetailResult) {
		// Gives one entry per retail brand, built from brandId and brandName; a null at any step
		// of the path to retailBrands returns an empty list.
		List<ShopCategory> brands = new ArrayList<ShopCategory>();
		if (mallDetailResult != null && mallDetailResult.data != null
				&& mallDetailResult.data.retailBrands != null) {
			for (RetailBrand ret : mallDetailResult.data.retailBrands) {
				brands.add(new ShopCategory(ret.brandId, ret.brandName));
			}
		}
		return brands;
	}
}
