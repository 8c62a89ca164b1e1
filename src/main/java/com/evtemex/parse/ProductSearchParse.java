/*
 * Reads search keyword groups from the data array into a ProductSearchBean, keeping at most the
 * first two groups. Each group supplies a title and a list of tags, each with an id, name, style
 * and integer type. The bean is created only after every group has been read.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ProductSearchBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 搜索关键字
 *
 */
public class ProductSearchParse extends BaseParse {
	
	/**
	 * Public and set only when parse finishes; if a read throws, it keeps the value from the
	 * previous call.
	 */
	public ProductSearchBean mProductSearchBean;
	
	private Context context;
	
	private CXJsonNode dataNode;
	private CXJsonNode arrayNode;

	@Override
	public Object parse(Context mContext ,CXJsonNode node) throws JSONException, ServerCustomException, MyException{
		
		dataNode = node.getArray("data");
		int y = 0;
		ArrayList<ProductSearchBean.KeyWords> keyWordsList = new ArrayList<ProductSearchBean.KeyWords>();
		// 最多取前两组
		if(dataNode.GetArrayLength() > 2){
			y = 2;
		}else{
			y = dataNode.GetArrayLength();
		}
		for (int i = 0; i < y; i++) {
			CXJsonNode item = dataNode.GetSubNode(i);
			ProductSearchBean.KeyWords keyWord = new ProductSearchBean.KeyWords();
			keyWord.title = item.GetString("title");
			arrayNode = item.getArray("tags");
			ArrayList<ProductSearchBean.Tag> tagList = new ArrayList<ProductSearchBean.Tag>();
			for (int j = 0; j < arrayNode.GetArrayLength(); j++) {
				ProductSearchBean.Tag tag = new ProductSearchBean.Tag();
				CXJsonNode temp = arrayNode.GetSubNode(j);
				tag.id = temp.GetString("id");
				tag.name = temp.GetString("name");
				tag.style = temp.GetString("style");
				// type is read as an int, while the other tag fields are kept as strings.
				tag.type = temp.GetInt("type");
				tagList.add(tag);
			}
			keyWord.tagsList = tagList;
			keyWordsList.add(keyWord);
		}
		mProductSearchBean = new ProductSearchBean();
		mProductSearchBean.keyWordsList = keyWordsList;
		return mProductSearchBean;
	}
}
