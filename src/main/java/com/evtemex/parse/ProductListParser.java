/*
 * Parses a paged product-listing response into a ProductListBean holding product items and filter
 * groups. The paging counts and the collect-icon flag come straight from data. Each product_list
 * element becomes a ProductListItem with its promotion tags, and each filter_group element becomes
 * a FilterList of FilterListItems. Inner items are created through productListBean.new, which ties
 * them to the bean being built. The private node and item fields are scratch slots, overwritten on
 * each loop pass.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ProductListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 
 * @describe：商品列表解析类
 */
public class ProductListParser extends BaseParse {
	/**
	 * Holds the data object of the current response, which is the source of the paging values and
	 * both arrays.
	 */
	private CXJsonNode jsonNode;
	private CXJsonNode productData;
	private ProductListBean.ProductListItem productListItem;
	private CXJsonNode subData;
	private CXJsonNode filterData;
	private CXJsonNode filterSubData;
	private ProductListBean.FilterList filter;
	private ProductListBean.FilterListItem filterListItem;
	private CXJsonNode itemData;
	private CXJsonNode itemSubData;
	private CXJsonNode promotionsNode;
	private CXJsonNode promotionData;

	/**
	 * Public and reassigned on each parse call; it holds the same bean that parse returns.
	 */
	public ProductListBean productListBean;

	@Override
	public Object parse(Context mContext, CXJsonNode node)
			throws JSONException, ServerCustomException, MyException {
		// Both lists are created before any reads, so the returned bean has them even when the
		// arrays are empty.
		productListBean = new ProductListBean();
		productListBean.productList = new ArrayList<ProductListBean.ProductListItem>();
		productListBean.filterList = new ArrayList<ProductListBean.FilterList>();
		jsonNode = node.GetSubNode("data");
		productListBean.setPagecount(jsonNode.GetInt("page_count"));
		productListBean.setCurpage(jsonNode.GetInt("current_page"));
		productListBean.setRecordcount(jsonNode.GetInt("record_count"));
		productListBean.setShowCollectIcon(jsonNode.GetBoolean("displayCollectionIcon"));

		productData = jsonNode.getArray("product_list");
		for (int i = 0; i < productData.GetArrayLength(); i++) {
			productListItem = productListBean.new ProductListItem();
			subData = productData.GetSubNode(i);
			productListItem.setMiaowGoods(subData.GetBoolean("ismiaowgoods"));
			productListItem.setExclusiveMobile(subData
					.GetBoolean("isexclusivemobile"));
			productListItem.setImageUrl(subData.GetString("image"));
			productListItem.setBigimageurl(subData.GetString("bigimageurl"));
			productListItem.setPromotionlabel(subData
					.GetString("promotionlabel"));
			productListItem.setMidimageurl(subData.GetString("midimageurl"));
			productListItem.setName(subData.GetString("name"));
			productListItem.setInstock(subData.GetBoolean("instock"));
			DecimalFormat df = new DecimalFormat("##0.00");
			// In this list, price and evtemexPrice are always the empty string and are not taken
			// from the response.
			productListItem.setPrice("");
			productListItem.setProductCode(subData.GetString("itemcode"));
			productListItem.setEvtemexPrice("");
			productListItem.setJump2H5(subData.GetBoolean("isjumph5"));
			productListItem.setJump2H5URL(subData.GetString("jumph5url"));
			// A failure reading producttype is printed, and the item is still completed and added.
			try {
				productListItem.setProducttype(subData.GetString("producttype"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// promotionlist is iterated without a null check. Each tag keeps its name and plabel,
			// in source order.
			promotionsNode = subData.getArray("promotionlist");
			ArrayList<ProductListBean.PromotionTag> promotionList = new ArrayList<ProductListBean.PromotionTag>();
			for (int j = 0; j < promotionsNode.GetArrayLength(); j++) {
				promotionData = promotionsNode.GetSubNode(j);
				ProductListBean.PromotionTag promotionTag = productListBean.new PromotionTag();
				promotionTag.setName(promotionData.GetString("name"));
				promotionTag.setPlabel(promotionData.GetString("plabel"));
				promotionList.add(promotionTag);
			}
			productListItem.setPromotions(promotionList);
			productListBean.productList.add(productListItem);
		}

		filterData = jsonNode.getArray("filter_group");

		for (int i = 0; i < filterData.GetArrayLength(); i++) {
			filter = productListBean.new FilterList();
			filterSubData = filterData.GetSubNode(i);
			filter.setTitle(filterSubData.GetString("title"));
			itemData = filterSubData.getArray("items");
			// Each filter group gets a new groupList before its items are read, so groups never
			// share item lists.
			filter.groupList = new ArrayList<ProductListBean.FilterListItem>();
			for (int j = 0; j < itemData.GetArrayLength(); j++) {
				filterListItem = productListBean.new FilterListItem();
				itemSubData = itemData.GetSubNode(j);
				// A filter item's id comes from its value key, not from an id key. parent_id goes
				// through StringUtil.nullToEmpty before it is stored.
				filterListItem.setId(itemSubData.GetString("value"));
				filterListItem.setName(itemSubData.GetString("name"));
				filterListItem.setImageUrl(itemSubData.GetString("icon"));
				filterListItem.setParent_id(StringUtil.nullToEmpty(itemSubData.GetString("parent_id")));
				filter.groupList.add(filterListItem);
			}
			productListBean.filterList.add(filter);
		}
		return productListBean;
	}

}
