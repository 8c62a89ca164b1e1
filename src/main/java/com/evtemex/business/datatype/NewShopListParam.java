/*
 * Groups the parameters for a shop-list request. The nested ShopListSortParam collects sort fields
 * in the order addSortField is called, each paired with a direction such as DESC or ASC.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewShopListParam implements Keep, Serializable {
	public long userId;
	public String cityCodeOrId = null;
	public String paramStr;
	public String sortStr;

	public static class ShopListQueryParam {
        public String cityCode;
        public String floorId;
        public String brandId;
        public String categoryId;
        public String keyword;
        public String sortOrder;
        public String pageInfo;
        public String storeType;
    }

	public static class ShopListSortParam {

		public static final String DESC = "desc";
		public static final String ASC  = "asc";

		public List<ShopListSortField> sortFields = new ArrayList<ShopListSortField>();

		/**
		 * Appends to the end of sortFields. Calling ("price", ASC) and then ("name", DESC) leaves
		 * price as the first field. Duplicates are not checked, and column or orderType may be
		 * null.
		 */
		public void addSortField(String column, String orderType) {
			sortFields.add(new ShopListSortField(column, orderType));
		}

		/**
		 * ShopListSortField is a non-static inner class, so every instance needs an enclosing
		 * ShopListSortParam to be created.
		 */
		public class ShopListSortField {

			public String fieldName;
			public String sortOrder;

			public ShopListSortField(String column, String orderType) {
				this.fieldName = column;
				this.sortOrder = orderType;
			}
		}
	}
}
