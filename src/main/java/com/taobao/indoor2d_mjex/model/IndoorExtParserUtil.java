/*
 * Turns the JSON text of the custom render file into IndoorExtObject instances. The subclass is
 * chosen by kind, and the shared fields are copied before the geometry is read. Each kept item
 * gets one list of points in mGeometryList. Items that are not objects, or that have no geometry,
 * are dropped.
 */
package com.taobao.indoor2d_mjex.model;

import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义渲染文件解析。文件为JSON数组，每项为一个对象：
 * <pre>
 * {"id": 唯一标识, "name": 名称, "des": 详情, "kind": "region" | "pub" | "symbol",
 *  "styleType": 样式类型, "pubType": 点类型, "url": 标志图片地址, "canSelect": 是否可选中,
 *  "geometry": [[经度, 纬度], ...]}
 * </pre>
 * 坐标为绝对经纬度，由调用方换算为相对建筑的值。
 */
public class IndoorExtParserUtil {

	/**
	 * 解析失败或内容为空时返回null
	 */
	public static List<IndoorExtObject> parseIndoorExtObject(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			List<IndoorExtObject> list = new ArrayList<IndoorExtObject>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				IndoorExtObject obj;
				// A missing or unknown kind falls back to a plain region. For example,
				// "kind":"pub" with "pubType":"atm" gives an IndoorExtPub whose mExtPubType is
				// atm.
				String kind = item.optString("kind", "region");
				if ("pub".equals(kind)) {
					IndoorExtPub pub = new IndoorExtPub();
					pub.mExtPubType = item.optString("pubType", "");
					obj = pub;
				} else if ("symbol".equals(kind)) {
					IndoorExtSymbol symbol = new IndoorExtSymbol();
					symbol.mSymbolUrl = item.optString("url", "");
					obj = symbol;
				} else {
					obj = new IndoorExtObject();
				}
				obj.mStrSourceID = item.optString("id", "");
				obj.mStrNameZn = item.optString("name", "");
				obj.mDes = item.optString("des", "");
				obj.mStyleType = item.optInt("styleType", 0);
				// The default is the object's own value, so a symbol stays unselectable unless
				// canSelect is given.
				obj.mCanSelect = item.optBoolean("canSelect", obj.mCanSelect);

				JSONArray geometry = item.optJSONArray("geometry");
				if (geometry == null || geometry.length() == 0) {
					// An item without points is skipped after its fields were set, so it never
					// reaches the list.
					continue;
				}
				ArrayList<Point2dFloat> points = new ArrayList<Point2dFloat>();
				for (int j = 0; j < geometry.length(); j++) {
					// getJSONArray and getDouble throw on a malformed point. That aborts the whole
					// parse and returns null, not just this item.
					JSONArray pt = geometry.getJSONArray(j);
					points.add(new Point2dFloat(pt.getDouble(0), pt.getDouble(1)));
				}
				obj.mGeometryList.add(points);
				list.add(obj);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
