/*
 * Draws a custom point as the icon for its type instead of a filled area, and keeps the base flags
 * for text and clicks.
 */
package com.taobao.indoor2d_mjex.model;

import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;
import com.taobao.indoor2d_mjex.util.ImageLoader;

/**
 * 自定义点（商铺点）：以类型对应的图标绘制，名称在图标下方
 */
public class IndoorExtPub extends IndoorExtObject {
	private static final long serialVersionUID = 1L;

	public String mExtPubType = "";// 点类型，即assets中图标的名称

	public IndoorExtPub() {
		this.mGeoType = 0;
	}

	@Override
	public void refreshRenderObj(IndoorExtRenderObj renderObj) {
		super.refreshRenderObj(renderObj);
		renderObj.mIsNeedRenderRect = false;
		// The icon is loaded once per render object and then kept. With no loader or no image,
		// only the bitmap drawing is turned off.
		if (renderObj.mRenderBitmap == null && ImageLoader.getInstance() != null) {
			renderObj.mRenderBitmap = ImageLoader.getInstance().loadImageByType(mExtPubType);
		}
		renderObj.mNeedDrawBitmap = renderObj.mRenderBitmap != null;
	}
}
