/*
 * Wraps one custom object for drawing and takes its style from the object's style type. refresh
 * puts the center of the bounding rectangle on screen through the inherited screen conversion,
 * lets the custom object update this render object, and moves the icon for shop points.
 */
package com.taobao.indoor2d_mjex.render;

import android.graphics.Matrix;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorRenderObj;
import com.autonavi.indoor2d.sdk.render.IndoorRenderUtil;
import com.autonavi.indoor2d.sdk.render.IndoorStyle;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.taobao.indoor2d_mjex.model.IndoorExtObject;
import com.taobao.indoor2d_mjex.model.IndoorExtPub;

import java.util.ArrayList;

/**
 * 自定义渲染需要渲染的对象
 */
public class IndoorExtRenderObj extends IndoorRenderObj {
	public static final String TAG = IndoorExtRenderObj.class.getSimpleName();
	public IndoorExtObject mIndoorExtObject; // 自定义POI
	public IndoorStyle mStyle; // 样式信息
	public float 					mTextFontSize; //实际字体大小
	public boolean mIsSelected = false; // 是否选中
	/**
	 * Read by refreshSelectRenderObj; when false, the object is never marked selected.
	 */
	public boolean mCanSelect = true; // 是否可以被选中

	public boolean mIsNeedRenderRect = true; // 是否需要渲染区域
	public boolean mIsClick = false; // 是否被点击
	// 渲染显示
	public boolean                mNeedDrawText = false;

	public boolean                mNeedDrawBitmap = false;  // 是否需要绘制商铺点的bitmap

	public IndoorExtRenderObj(IndoorExtObject object, IndoorStylesheet indoorStyleSheet) {
		super(object, indoorStyleSheet);
		mIndoorExtObject = object;
		mStyle = indoorStyleSheet.getIndoorStyle(object.mStyleType);
		mPointList = new ArrayList<>();
	}

	/**
	 * 是否为商铺点
	 */
	public boolean isPub() { 
		return mIndoorExtObject instanceof IndoorExtPub;
	}
	
	public void refreshCenterPt(Matrix mt){
		IndoorObject indoorObj = mIndoorObj;
		// Center of the minimum bounding rectangle; e.g. xmin 10 and width 20 give 20.
		mCenterInCanvas[0] = indoorObj.mMinBoundRect.xmin + indoorObj.mMinBoundRect.width() / 2.0f;
		mCenterInCanvas[1] = indoorObj.mMinBoundRect.height() / 2.0f + indoorObj.mMinBoundRect.ymin;
		refreshCenterPtInScreen(mt);
	}

	
	public void refresh(Matrix mt){
		refreshCenterPt(mt);
		mIndoorExtObject.refreshRenderObj(this);
		if(isPub()){
			IndoorRenderUtil.refreshPubBitmapPosition(this);
		}
	}
}
