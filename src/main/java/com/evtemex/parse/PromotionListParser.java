/*
 * Builds a ProductListBean from a promotion response whose data is a flat array of products. Only
 * stock, item code, image, name, both prices and the promotion label are filled, and filterList is
 * never set here.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ProductListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 促销商品列表 解析类
 *
 */
public class PromotionListParser extends BaseParse {
	
	private CXJsonNode jsonNode;
	private CXJsonNode productData;
	private ProductListBean.ProductListItem productListItem;
	private CXJsonNode subNode;
	
	public ProductListBean productListBean;

	@Override
	public Object parse(Context mContext, CXJsonNode node) throws JSONException,
			ServerCustomException, MyException {
		productListBean = new ProductListBean();
		productListBean.productList = new ArrayList<ProductListBean.ProductListItem>();
		// Here data is read as an array directly, unlike the parsers that first take data as an
		// object.
		subNode = node.getArray("data");
		for (int i = 0; i < subNode.GetArrayLength(); i++) {
			productData = subNode.GetSubNode(i);
			productListItem = productListBean.new ProductListItem();
			productListItem.setInstock(productData.GetBoolean("instock"));
			productListItem.setProductCode(productData.GetString("itemcode"));
			productListItem.setImageUrl(productData.GetString("image"));
			productListItem.setName(productData.GetString("name"));
			DecimalFormat df = new DecimalFormat("##0.00");
			// Both prices use two fixed decimals; for example, a price of 8 becomes "8.00" and a
			// yt_price of 7.456 becomes "7.46".
			productListItem.setPrice(df.format(productData.GetDouble("price")));
			productListItem.setEvtemexPrice(df.format(productData.GetDouble("yt_price")));
			productListItem.setPromotionlabel(productData.GetString("promotionlabel"));
			productListBean.productList.add(productListItem);
		}

		return productListBean;
	}

}
