/*
 * Draws a custom point as an image fetched from its URL instead of a filled area. It starts
 * unselectable, though canSelect in the file can override that.
 */
package com.taobao.indoor2d_mjex.model;

import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;
import com.taobao.indoor2d_mjex.util.ImageLoader;

/**
 * 自定义标志：以网络图片绘制的点，名称在图标下方，不可选中
 */
public class IndoorExtSymbol extends IndoorExtObject {
	private static final long serialVersionUID = 1L;

	public String mSymbolUrl = "";// 图片地址

	public IndoorExtSymbol() {
		this.mGeoType = 0;
		this.mCanSelect = false;
	}

	@Override
	public void refreshRenderObj(IndoorExtRenderObj renderObj) {
		super.refreshRenderObj(renderObj);
		renderObj.mIsNeedRenderRect = false;
		// The image is loaded once and kept on the render object, so later refreshes skip the
		// loader. A missing image only turns off bitmap drawing.
		if (renderObj.mRenderBitmap == null && ImageLoader.getInstance() != null) {
			renderObj.mRenderBitmap = ImageLoader.getInstance().loadImageByUrl(mSymbolUrl);
		}
		renderObj.mNeedDrawBitmap = renderObj.mRenderBitmap != null;
	}
}
