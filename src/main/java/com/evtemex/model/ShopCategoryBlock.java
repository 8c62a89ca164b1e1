/*
 * Groups a title with a list of ShopCategory entries. getTagListFromData builds these groups from
 * the retail categories of a mall detail result.
 */
package com.evtemex.model;

import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.business.datatype.RetailCategoryModel;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCategoryBlock  implements Keep,Serializable{
	public String categoryTitle;
	public List<ShopCategory> catergoryList;

	public ShopCategoryBlock(String categoryTitle,
			List<ShopCategory> catergoryList) {
		this.categoryTitle = categoryTitle;
		this.catergoryList = catergoryList;
	}

	public static List<ShopCategoryBlock> getTagListFromData(
			MallDetailResult mallDetailResult) {
		// A category with null or empty childCategories is skipped. So categories A with two
		// children and B with none give one block titled A that holds two entries. A null at any
		// step of the path to retailCategories returns an empty list.
		List<ShopCategoryBlock> categoryBlocks = new ArrayList<ShopCategoryBlock>();
		if (mallDetailResult != null && mallDetailResult.data != null
				&& mallDetailResult.data.retailCategories != null) {
			for (RetailCategoryModel category : mallDetailResult.data.retailCategories) {
				if (category.childCategories != null
						&& category.childCategories.size() > 0) {
					List<ShopCategory> sub = new ArrayList<ShopCategory>();
					for (RetailCategoryModel.RetailCategory cate : category.childCategories) {
						sub.add(new ShopCategory(cate.categoryId,
								cate.categoryName));
					}
					categoryBlocks.add(new ShopCategoryBlock(
							category.categoryName, sub));
				}
			}
		}
		return categoryBlocks;
	}
}
