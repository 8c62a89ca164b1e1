/*
 * Converts the top-level data array into DepartmentBean entries. Each entry has a name, an active
 * message, every item from activeitems, and at most the first three items from categoryitems. An
 * empty data array throws MyException. Nested values are read field by field through repeated
 * GetSubNode calls on the same index. The list is returned and kept in the public dpList field,
 * while items go into each bean's own atList and caList rather than this class's fields.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.DepartmentBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class GeneralParser implements IParser {
	public ArrayList<DepartmentBean> dpList;
	public ArrayList<DepartmentBean.activeitemBean> atList;
	public ArrayList<DepartmentBean.categoryitemBean> caList;
	private CXJsonNode jsonArray;
	private CXJsonNode jsonTotalNode; 
	private CXJsonNode activeitemsNode;
	private CXJsonNode categoryitemsNode;

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {
		jsonArray = data.getArray("data");
		if(jsonArray.GetArrayLength() <= 0)
		{
			throw new MyException("百货馆暂无数据");
		}else{
			dpList = new ArrayList<DepartmentBean>();
			//获取数组第一层
			for(int i = 0 ; i < jsonArray.GetArrayLength() ; i++)
			{
				jsonTotalNode = jsonArray.GetSubNode(i);
				DepartmentBean dpBean = new DepartmentBean();
				dpBean.setActivemessage(jsonTotalNode.GetString("activemessage"));
				dpBean.setName(jsonTotalNode.GetString("name"));
				//获取活动
				activeitemsNode = jsonTotalNode.getArray("activeitems");
				// All active items are kept; only categories are capped below.
				for (int m = 0 ; m < activeitemsNode.GetArrayLength() ; m++)
				{
					DepartmentBean.activeitemBean activeitemBean = new DepartmentBean.activeitemBean();
					activeitemBean.setActiveurl(activeitemsNode.GetSubNode(m).GetString("activeurl"));
					activeitemBean.setSearch_condition_active(activeitemsNode.GetSubNode(m).GetString("search_condition"));
					// type is read as an int and turned into a string by appending "", so 3
					// becomes "3"; the same is done for categories.
					activeitemBean.setType(activeitemsNode.GetSubNode(m).GetInt("type")+"");
					activeitemBean.setType_argu(activeitemsNode.GetSubNode(m).GetString("type_argu"));
					//添加到当前条目的列表
							dpBean.atList.add(activeitemBean);
				}
				//获取品类列表，最多取前三个
				categoryitemsNode = jsonTotalNode.getArray("categoryitems");
				// n <= 2 stops after indices 0, 1 and 2. With five categories only the first three
				// are kept; with two, both are kept.
				for (int n = 0 ; n < categoryitemsNode.GetArrayLength() && n <= 2 ; n++) {
					DepartmentBean.categoryitemBean cagetoryBean = new DepartmentBean.categoryitemBean();
					cagetoryBean.setCategoryurl(categoryitemsNode.GetSubNode(n).GetString("categoryurl"));
					cagetoryBean.setSearch_condition_category(categoryitemsNode.GetSubNode(n).GetString("search_condition"));
					cagetoryBean.setType(categoryitemsNode.GetSubNode(n).GetInt("type")+"");
					cagetoryBean.setType_argu(categoryitemsNode.GetSubNode(n).GetString("type_argu"));
					//添加到当前条目的列表
								dpBean.caList.add(cagetoryBean);
				}
				// Departments are appended in the order of the data array.
				dpList.add(dpBean);
			}
		}
		return dpList;
	}

}
