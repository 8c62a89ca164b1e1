/*
 * Static helpers for custom rendering: a check against the list of building IDs that have custom
 * data, the asset path for each building's data, the in-place conversion of coordinates to
 * offsets, and a count of text width in character units.
 */
package com.taobao.indoor2d_mjex.render;

import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

/**
 * 自定义渲染的工具方法类
 */
public class IndoorExtRenderUtil {

    // 有自定义需要渲染的ID
    private static String[]EXT_RENDER_BUILD_ID = {"B023B173VP"};
    private static final float RATE = 1000000; //经纬度差值的放大倍数

	/**
	 * 获取字符串所占的距离，英文字母占1/2，其他字符都占1
	 */
	public static int getCharsSpaceSize(char[] chars) {
		int size = 0;
		if (chars != null) {	
			int countNum = 0; 
			int countZiMu = 0; 
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] >= 'A' && chars[i] <= 'Z' || chars[i] >= 'a' && chars[i] <= 'z') {
					countZiMu++;
					continue;
				}
				countNum++;
			}
			// Two letters count as one character, rounded up plus one. Example: "ab中" gives (2 +
			// 3) / 2 = 2 plus 1, so 3; text with no letters still adds 1.
			int ziMuSpace = (countZiMu + 3) / 2; // 要大于此,2个英文字母等于一个字符
			size = countNum + ziMuSpace;
		}
		return size;
	}
	
	/**
	 * 绝对经纬度变为相对于某基准点的经纬度，精度保存6位小度
	 */
	public static void transPointFromRelativeToAbs(Point2dFloat pointInAbs,	Point2dFloat refrencePoint) {
		// Example: 120.123456 with a reference of 120.123 gives about 456, in millionths of a
		// degree.
		pointInAbs.x = (pointInAbs.x - refrencePoint.x) * RATE;
		pointInAbs.y = (pointInAbs.y - refrencePoint.y) * RATE;
	}
	
	/**
	 * 是否需要进行自定义渲染
	 */
	public static boolean isNeedExtRender(String buildId){
		if(TextUtils.isEmpty(buildId)){
			return false;
		}
		for(int i=0; i<EXT_RENDER_BUILD_ID.length; i++){
			if(buildId.equals(EXT_RENDER_BUILD_ID[i])){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 得到建筑ID对应的自定义渲染文件的路径
	 */
	public static String getExtRenderFilePath(String buildId){
		if(TextUtils.isEmpty(buildId)){
			return null;
		}
		return "indoor/render_" + buildId;
	}
}
