/*
 * Record of one sold retail item: property list, long price and fee fields, string item, sku,
 * supplier and entity ids, store and buyer ids, display texts, online and store sale flags, and
 * procurement order references.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailSoldItemInfo implements Keep, Serializable {
	/**
	 * Each property holds a numeric id and a text for both a property and its value.
	 */
	public static class PropertyInfo implements Keep, Serializable {
		public long propertyId;
		public String propertyText;
		public String valueText;
		public long valueId;
	}

	public ArrayList<PropertyInfo> propertyList;
	public long originPrice;
	public String supplierId;
	public String entityId;
	public long totalFee;
	public String quantity;
	public String itemId;
	public String skuId;
	public String itemTitle;
	public String itemPicUrl;
	public String itemDetailUrl;
	public long price;
	public long storeId;
	public String storeName;
	public long buyerId;
	public int entityType;
	public boolean onlineSalable;
	public boolean storeSalable;
	public int oriReceiptWay;
	public String procurementOrderId;
	public String procurementOrderNo;
	public String brandName;
}
