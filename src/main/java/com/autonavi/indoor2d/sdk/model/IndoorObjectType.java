/*
 * Groups objects of one original type on a floor: the raw type text, a numeric type code and the
 * objects in the order added. The setters only assign, and nothing checks that added objects share
 * the code.
 */
package com.autonavi.indoor2d.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: IndoorObjectType
 * @Description:楼层内同一amap类型的对象分组
 */
public class IndoorObjectType {
	public String strSNDTType;// amap原始类型
	public int mTypeCode;// 类型编码
	public List<IndoorObject> mIndoorObjectList = new ArrayList<IndoorObject>();

	public void setStrSNDTType(String strSNDTType) {
		this.strSNDTType = strSNDTType;
	}

	public void setTypeCode(int typeCode) {
		this.mTypeCode = typeCode;
	}

	public void addIndoorObject(IndoorObject obj) {
		mIndoorObjectList.add(obj);
	}
}
