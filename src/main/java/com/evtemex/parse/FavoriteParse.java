/*
 * Reads a paged favourites list from data.productlist into a FavouriteListBean. The four paging
 * ints are read first. Then, if pagesize is not zero, each entry of the product array becomes a
 * productBean with code, name, date, formatted prices, image URL, tag, click flag and state. With
 * pagesize zero, favoriteList is not assigned by this method.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.FavouriteListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class FavoriteParse implements IParser {

	private CXJsonNode jsonArray;
	private CXJsonNode subNode;
	private CXJsonNode productlistNode;
	private FavouriteListBean.productBean productBean;
	private FavouriteListBean favorite;
	private FavouriteListBean favouriteListBean;

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException, ServerCustomException, MyException {
		CXJsonNode json = data.GetSubNode("data");
		favouriteListBean = new FavouriteListBean();
		productlistNode = json.GetSubNode("productlist");
		favouriteListBean.pagecount = productlistNode.GetInt("pagecount");
		favouriteListBean.curpage = productlistNode.GetInt("curpage");
		favouriteListBean.recordcount = productlistNode.GetInt("recordcount");
		favouriteListBean.pagesize = productlistNode.GetInt("pagesize");
		// Only pagesize gates reading the array. The loop count comes from the array's length, not
		// from pagesize or recordcount.
		if (favouriteListBean.pagesize != 0) {
			jsonArray = productlistNode.getArray("product");
			favouriteListBean.favoriteList = new ArrayList<FavouriteListBean.productBean>();
			for (int i = 0; i < jsonArray.GetArrayLength(); i++) {
				subNode = jsonArray.GetSubNode(i);
				productBean = new FavouriteListBean.productBean();
				// The JSON keys productcode, name and date map to the favorie_* fields, and price
				// maps to favorie_yintaimoneymsg.
				productBean.favorie_codemsg = subNode.GetString("productcode");
				productBean.favorie_namemsg = subNode.GetString("name");
				productBean.favorie_timemsg = subNode.GetString("date");
				// The three prices are read as ints and formatted with ##0.00, so 129 becomes
				// "129.00" and 0 becomes "0.00". A new formatter is created on every pass.
				DecimalFormat df = new DecimalFormat("##0.00");
				productBean.favorie_yintaimoneymsg = df.format(subNode.GetInt("price"));
				productBean.collectprice = df.format(subNode.GetInt("collectprice"));
				productBean.spreadprice = df.format(subNode.GetInt("spreadprice"));
				productBean.favorite_imgurl = subNode.GetString("imgUrl");
				productBean.favorite_tag = subNode.GetString("tag");
				productBean.favorite_click = subNode.GetBoolean("isonclick");
				productBean.state = subNode.GetInt("state");
				favouriteListBean.favoriteList.add(productBean);
			}
		}
		return favouriteListBean;
	}

}
