/*
 * Converts the top-level "data" array into a list of Brands groups. Each group holds a name and
 * the Brand entries (search condition, logo, name) from its nested "brands" array. An empty data
 * array throws MyException rather than returning an empty list. The built list is returned and
 * also left in the public brandGroup field.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.Brands;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class BrandParser implements IParser {
	public ArrayList<Brands> brandGroup;
	private CXJsonNode brandJsonData;
	private Brands brandlist;
	private Brands.Brand brand;

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {

		brandJsonData = data.getArray("data");
		// Only an empty top-level array is an error. A group whose "brands" array is empty is
		// still added, just with no Brand entries from this loop.
		if (brandJsonData.GetArrayLength() <= 0) {
			throw new MyException("品牌暂无数据");
		} else {
			brandGroup = new ArrayList<Brands>();
			for (int i = 0; i < brandJsonData.GetArrayLength(); i++) {
				CXJsonNode brandListData = brandJsonData.GetSubNode(i);
				brandlist = new Brands();
				// 获取数组data第一层
				brandlist.groupName = brandListData.GetString("group");
				// 获取品牌列表
				CXJsonNode brandsData = brandListData.getArray("brands");
				for (int m = 0; m < brandsData.GetArrayLength(); m++) {
					CXJsonNode brands = brandsData.GetSubNode(m);
					brand = new Brands.Brand();
					// 获取品牌列表的二层数组
					brand.search_condition = brands.GetString("search_condition");
					brand.logo = brands.GetString("logo");
					brand.name = brands.GetString("name");
					//添加到列表
					brandlist.brands.add(brand);
				}
				// Groups are appended in the order of the data array, and brands within a group
				// keep their JSON order.
				brandGroup.add(brandlist);
			}
		}
		return brandGroup;
	}

}
