/*
 * A category with an id, a name and a list of child categories.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class RetailCategoryModel implements Keep, Serializable {
	/**
	 * Has only an id and a name, so a child category cannot list children of its own.
	 */
	public static class RetailCategory implements Keep, Serializable {
		public long categoryId;
		public String categoryName;
	}

	public long categoryId;
	public String categoryName;
	public List<RetailCategory> childCategories;
}
