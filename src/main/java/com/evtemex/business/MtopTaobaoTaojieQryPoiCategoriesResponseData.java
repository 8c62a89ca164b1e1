/*
 * Body of the POI-category response: success starts false and both lists start null, so readers
 * must null-check them before iterating.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.HotSearchStoreInfo;
import com.evtemex.business.datatype.MallCategoryInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryPoiCategoriesResponseData implements IMTOPDataObject{

	//是否成功
	public boolean success = false;
	//商城品牌分类
	public List<MallCategoryInfo> category = null;
	//热搜商铺
	public List<HotSearchStoreInfo> hotSearchStore = null;
	
}
