/*
 * Builds a custom indoor region from the custom render file and turns it into a render object.
 * generateRenderObj makes the object's path and, when a text style exists, measures its name.
 * refreshRenderObj then sets the text and click flags from that measured name and from mCanSelect,
 * and the point subclasses extend it.
 */
package com.taobao.indoor2d_mjex.model;

import android.graphics.Paint;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;

/**
 * 自定义渲染对象（区域），由 IndoorExtParserUtil 从自定义渲染文件解析
 */
public class IndoorExtObject extends IndoorObject {
	private static final long serialVersionUID = 1L;

	public String mDes = "";// 详情描述
	public boolean mCanSelect = true;// 是否可以被选中

	/**
	 * 渲染类型4：IndoorBuilding.getIndoorObject 对其不按功能区或公共设施转换
	 */
	public IndoorExtObject() {
		this.mRenderType = 4;
		// The point subclasses IndoorExtPub and IndoorExtSymbol reset mGeoType to 0 in their own
		// constructors.
		this.mGeoType = 2;
	}

	/**
	 * 生成渲染对象：按每百万分之一度的比例生成路径，并测量名称
	 */
	public IndoorExtRenderObj generateRenderObj(float xmetersPerDeg6, float ymetersPerDeg6,
			IndoorStylesheet styleSheet, Paint measurePaint) {
		IndoorExtRenderObj renderObj = new IndoorExtRenderObj(this, styleSheet);
		renderObj.generatePathWithXmetersPerDeg6(xmetersPerDeg6, ymetersPerDeg6);
		renderObj.mCanSelect = mCanSelect;
		if (IndoorStylesheet.getTextStyle() != null) {
			renderObj.setZhNameAndBoundsize(measurePaint);
			// The font size is copied from the size just measured, so it is only set when a name
			// was measured.
			renderObj.mTextFontSize = renderObj.mTextSize;
		}
		return renderObj;
	}

	/**
	 * 每次刷新位置后更新绘制标记：有名称时绘制文字，可选中时可点击
	 */
	public void refreshRenderObj(IndoorExtRenderObj renderObj) {
		// Text is drawn only when there is a name and a measured bound, which exists only if
		// generateRenderObj ran with a text style.
		renderObj.mNeedDrawText = !TextUtils.isEmpty(renderObj.mStrName_zh) && renderObj.mNameBoundSize != null;
		renderObj.mIsClick = mCanSelect;
	}
}
