package com.evtemex.module.goodsreturned.view.utils;

import com.evtemex.module.goodsreturned.bean.ItemCodeBean;
import com.evtemex.module.goodsreturned.bean.PropertyBean;
import com.evtemex.module.goodsreturned.bean.SkuBean;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedDetailResponse;
import com.evtemex.module.goodsreturned.view.bean.SkuShowBean;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Conversions of the return screens: the general ones of the common DataConvertUtils, plus the
 * SKU tables of exchange products.
 */
public class DataConvertUtils extends com.evtemex.module.common.utils.DataConvertUtils {

	/**
	 * Logs the given values, comma-separated; debug mode uses it in place of a request.
	 */
	public static void showData(String... data) {
		YTLog.d("showData", initString(data));
	}

	/**
	 * The SKU values as "name: value" pairs joined by two spaces, skipping blank ones; "" when
	 * there are none.
	 */
	public static String getPropertyLabel(ArrayList<GoodsReturnedApplyResponse.Sku> skuList) {
		StringBuilder sb = new StringBuilder();
		if (!isNullArrayList(skuList)) {
			for (GoodsReturnedApplyResponse.Sku sku : skuList) {
				if (sku == null || StringUtil.isBlank(sku.name) || StringUtil.isBlank(sku.value)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("  ");
				}
				sb.append(sku.name).append(": ").append(sku.value);
			}
		}
		return sb.toString();
	}

	/**
	 * One ItemCodeBean per exchange product: its item code and its SKU values, keyed by SKU
	 * name. Null when the list is empty.
	 */
	public static ArrayList<ItemCodeBean> parserChangeProducts2SkuBean(
			ArrayList<GoodsReturnedApplyResponse.ChangeProduct> changeproducts) {
		if (isNullArrayList(changeproducts)) {
			return null;
		}
		ArrayList<ItemCodeBean> list = new ArrayList<ItemCodeBean>();
		for (GoodsReturnedApplyResponse.ChangeProduct product : changeproducts) {
			if (product == null) {
				continue;
			}
			ItemCodeBean itemCodeBean = new ItemCodeBean();
			itemCodeBean.itemCode = product.itemcode;
			if (!isNullArrayList(product.sku_property)) {
				for (GoodsReturnedApplyResponse.Sku sku : product.sku_property) {
					SkuBean skuBean = new SkuBean();
					skuBean.key = sku.name;
					skuBean.value = sku.value;
					itemCodeBean.skuMap.put(sku.name, skuBean);
				}
			}
			list.add(itemCodeBean);
		}
		return list;
	}

	/**
	 * One PropertyBean per SKU name, in the order first met, holding each distinct value once; a
	 * value lists the item codes that have it. Empty when the list is empty.
	 */
	public static ArrayList<PropertyBean> parserItemCodes2Propertys(ArrayList<ItemCodeBean> itemCodeList) {
		LinkedHashMap<String, PropertyBean> propertys = new LinkedHashMap<String, PropertyBean>();
		if (!isNullArrayList(itemCodeList)) {
			for (ItemCodeBean itemCodeBean : itemCodeList) {
				for (SkuBean sku : itemCodeBean.skuMap.values()) {
					if (sku.key == null || sku.value == null) {
						continue;
					}
					PropertyBean property = propertys.get(sku.key);
					if (property == null) {
						property = new PropertyBean();
						property.name = sku.key;
						property.skuList = new ArrayList<SkuBean>();
						propertys.put(sku.key, property);
					}
					int index = property.skuList.indexOf(sku);
					SkuBean value;
					if (index < 0) {
						value = new SkuBean();
						value.key = sku.key;
						value.value = sku.value;
						value.itemCodeList = new ArrayList<String>();
						property.skuList.add(value);
					} else {
						value = property.skuList.get(index);
					}
					value.itemCodeList.add(itemCodeBean.itemCode);
				}
			}
		}
		return new ArrayList<PropertyBean>(propertys.values());
	}

	/**
	 * The SKUs of the exchange product of the first returned product; null when there is none.
	 */
	public static SkuShowBean getSkuShowBean(GoodsReturnedDetailResponse.ResponseData data) {
		try {
			GoodsReturnedApplyResponse.ChangeProduct product = getListData(
					getListData(data.products, 0).changeproducts, 0);
			if (product != null && !isNullArrayList(product.sku_property)) {
				return new SkuShowBean(product.sku_property);
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
		return null;
	}
}
