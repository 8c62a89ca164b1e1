package com.evtemex.utils.gaode;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.evtemex.utils.IndoorDataManagerEx;

public class GaodeUtils {
	/** 地图显示的不到顶的缩放系数 */
	private static float SCALE = 1.2f;

	/**
	 * Functional objects are searched before public ones, and the first match wins. Returns null
	 * when the floor is missing or nothing matches.
	 */
	public static IndoorObject findIndoorObject(IndoorDataManagerEx dataManager, int floor, String objectId) {
		IndoorObject object = null;
		final IndoorFloor indoorFloor = dataManager.getFloor(floor);
		if (indoorFloor != null) {
			for (IndoorFunc func : indoorFloor.mIndoorfuncList) {
				if (func.mStrSourceID.equals(objectId)) {
					object = func;
					break;
				}
			}
			if (object == null) {
				for (IndoorPub pub : indoorFloor.mIndoorPubList) {
					if (pub.mStrSourceID.equals(objectId)) {
						object = pub;
						break;
					}
				}
			}
		}
		return object;
	}

	/**
	 * <p>
	 * 地图在View显示充满显示，即保证地图充满显示，所以在使背景(图)充满View, 然后按比率放大背景
	 * </p>
	 * <p>
	 * Display the map on View filly, it means that make the map fill View and
	 * then keep the map fill View and zoom in according to a ratio.
	 * </p>
	 * 
	 * @param width
	 *            The width of the map.
	 * @param height
	 *            The height of the map.
	 * @param ivWidth
	 *            The width of the MapView.
	 * @param ivHeight
	 *            The height of the MapView.
	 */
	public static float maxScale(float width, float height, float ivWidth, float ivHeight) {
		// Ratios are map size over view size. Map 1200×800 on view 600×400 gives 2.0 for width and
		// 2.0 × 1.2 = 2.4 for height, so the result is 2.4.
		float widthScale = width / ivWidth;
		float heightScale = height / ivHeight * SCALE;
		return Math.max(widthScale, heightScale);
	}

	/**
	 * <p>
	 * 地图在View显示有效区域显示，即保证地图完全显示, 所以在使背景最大可能充满View
	 * </p>
	 * 
	 * <p>
	 * Firstly, display the map on View efficiently, it means that the position
	 * after adjusting the map can mostly fill the position. Secondly, the map
	 * can be clearly seen on this position.
	 * </p>
	 */
	public static float minScale(float width, float height, float ivWidth, float ivHeight) {
		// Same ratios as maxScale; the 1200×800 on 600×400 example gives 2.0 here.
		float widthScale = width / ivWidth;
		float heightScale = height / ivHeight * SCALE;
		return Math.min(widthScale, heightScale);
	}

}
