/*
 * Reads a JSON stylesheet from an assets file and turns it into IndoorStyle entries in one static
 * map keyed by integer type. The background entry comes from "backgroundColor", the text, click,
 * floor and building entries are keyed by TYPE ordinals, and each "func" array entry is keyed by
 * its own "type" value. Because the map is static, every instance and the static getTextStyle
 * share it, and a later load overwrites entries that have the same key.
 */
package com.autonavi.indoor2d.sdk.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import com.autonavi.indoor2d.sdk.util.AssetsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndoorStylesheet {

	/**
	 * Only the ordinals are used as map keys (BACKGROUND 11, TEXT 12, CLICK 13, BUILDING 14, FLOOR
	 * 15), so reordering the constants changes which stored entry each lookup finds.
	 */
	public enum TYPE {
		EMPTY,SERVE,CATERING,PRECINCT,EDUCATION,MEDICAL,STAY,TRAFFIC,OTHER,CAVITY,NOOPEN,BACKGROUND,TEXT,CLICK,BUILDING,FLOOR
	}

	@SuppressLint("UseSparseArrays")
	public static Map<Integer, IndoorStyle> mMapStylesheet = new HashMap<Integer, IndoorStyle>();

	public IndoorStylesheet(Context context, String strfilename) {

		String strJsonData = AssetsManager.getStringFromAssetsFile(context, strfilename);

		// Malformed JSON throws here and is printed and swallowed before parseData runs, so
		// construction still succeeds but adds no entries.
		try {
			JSONObject jsonObject = new JSONObject(strJsonData);
			parseData(jsonObject);

		} catch (JSONException e1) {

			e1.printStackTrace();

		}

	}

	public boolean loadStyleFromFile(String strfile) {
		return true;
	}

	/**
	 * Returns null for any type that no parse step stored.
	 */
	public IndoorStyle getIndoorStyle(int styletype) {
		return (mMapStylesheet != null ? mMapStylesheet.get(styletype) : null);
	}

	public static IndoorStyle getTextStyle() {
		return (mMapStylesheet != null ? mMapStylesheet.get(TYPE.TEXT.ordinal()) : null);
	}

	/******************************** 解析stylesheet 内容 ******************************/
	private int parseData(JSONObject jsonobj) {

		// parse background attributes
		int backgroundColor = Color.parseColor(jsonobj.optString("backgroundColor", "#ffffff"));

		// 生成背景样式
		IndoorStyle backgroundIndoorStyle = new IndoorStyle();
		// Stored on every parse, defaulting to white when the key is absent, with the same color
		// for fill and border.
		backgroundIndoorStyle.mType = TYPE.BACKGROUND.ordinal();
		backgroundIndoorStyle.mSurfaceColor = backgroundColor;
		backgroundIndoorStyle.mSurfaceBorderColor = backgroundColor;
		mMapStylesheet.put(backgroundIndoorStyle.mType, backgroundIndoorStyle);

		// parse text, click, floor and building styles
		JSONObject texttypeJsObj = jsonobj.optJSONObject("text");
		if (texttypeJsObj != null) {
			parseText(texttypeJsObj);
		}

		JSONObject clicktypeJsObj = jsonobj.optJSONObject("click");
		if (clicktypeJsObj != null) {
			parseClick(clicktypeJsObj);
		}

		JSONObject flooretypeJsObj = jsonobj.optJSONObject("floor");
		if (flooretypeJsObj != null) {
			parseFloor(flooretypeJsObj);
		}

		JSONObject buildingtypeJsObj = jsonobj.optJSONObject("building");
		if (buildingtypeJsObj != null) {
			parseBuilding(buildingtypeJsObj);
		}

		// parse function styles
		JSONArray funcattrsJsObj = jsonobj.optJSONArray("func");
		if (funcattrsJsObj != null) {
			parseFuncs(funcattrsJsObj);
		}

		// parse module types attributes
		JSONObject typesattrsJsObj = jsonobj.optJSONObject("type");
		if (typesattrsJsObj != null) {
			// 解析未实现
		}

		return 1;
	}

	private int parseText(JSONObject jsonobj) {

		IndoorStyle mIndoorStyle = new IndoorStyle();
		mIndoorStyle.mType = TYPE.TEXT.ordinal();

		try {
			// Any failure here, such as an unparsable color string, returns before the put, so no
			// TEXT entry is stored; defaults are black text, size 36 and a white glow read from
			// the "textGrowColor" key.
			mIndoorStyle.mTextColor = Color.parseColor(jsonobj.optString("textColor", "#000000"));
			mIndoorStyle.mTextSize = jsonobj.optInt("textSize", 36);
			mIndoorStyle.mTextGlowColor = Color.parseColor(jsonobj.optString("textGrowColor", "#ffffff"));
		} catch (Exception e) {
			return 0;
		}

		mMapStylesheet.put(mIndoorStyle.mType, mIndoorStyle);

		return 1;

	}

	private int parseClick(JSONObject jsonobj) {

		IndoorStyle mIndoorStyle = new IndoorStyle();
		mIndoorStyle.mType = TYPE.CLICK.ordinal();

		// A "type" key in the JSON replaces the ordinal set above, here and in parseFloor and
		// parseBuilding, so the entry is stored under that value instead.
		parseUsuallFields(jsonobj, mIndoorStyle);

		mMapStylesheet.put(mIndoorStyle.mType, mIndoorStyle);

		return 1;

	}

	private int parseFloor(JSONObject jsonobj) {

		IndoorStyle mIndoorStyle = new IndoorStyle();
		mIndoorStyle.mType = TYPE.FLOOR.ordinal();

		parseUsuallFields(jsonobj, mIndoorStyle);

		mMapStylesheet.put(mIndoorStyle.mType, mIndoorStyle);

		return 1;

	}

	private int parseBuilding(JSONObject jsonobj) {

		IndoorStyle mIndoorStyle = new IndoorStyle();
		mIndoorStyle.mType = TYPE.BUILDING.ordinal();

		parseUsuallFields(jsonobj, mIndoorStyle);

		mMapStylesheet.put(mIndoorStyle.mType, mIndoorStyle);

		return 1;

	}

	private int parseFuncs(JSONArray jsonarr) {

		int num = jsonarr.length();
		for (int i = 0; i < num; i++) {
			JSONObject jsonobj = jsonarr.optJSONObject(i);
			IndoorStyle mIndoorStyle = new IndoorStyle();
			// An entry without "type" keeps the int default 0 and lands under key 0, EMPTY's
			// ordinal; entries sharing a type overwrite each other, so the last one wins.
			parseUsuallFields(jsonobj, mIndoorStyle);

			mMapStylesheet.put(mIndoorStyle.mType, mIndoorStyle);
		}
		return 1;
	}

	private int parseUsuallFields(JSONObject jsonobj, IndoorStyle mIndoorStyle) {

		mIndoorStyle.mSurfaceColor = Color.parseColor(jsonobj.optString("surfaceColor", ""));
		mIndoorStyle.mSurfaceBorderColor = Color.parseColor(jsonobj.optString("surfaceBorderColor", ""));
		// optInt gives 0 when "surfaceBorderWidth" is missing or not numeric.
		mIndoorStyle.mBorderWidth = jsonobj.optInt("surfaceBorderWidth");

		// isNull is true for both a missing key and an explicit JSON null, so either leaves mType
		// unchanged.
		if (!jsonobj.isNull("type")) {
			mIndoorStyle.mType = jsonobj.optInt("type");
		}

		return 1;
	}

}
