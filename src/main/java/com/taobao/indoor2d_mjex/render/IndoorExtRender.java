/*
 * Draws one building's custom shapes, icons and names over the indoor map. The constructor loads
 * the config, the stylesheet and the paints. init reads the building's asset file, turns its
 * points into offsets from the building's coordinates and builds one render object per parsed
 * item. Nothing is drawn until setRenderObj enables the current floor. After that,
 * refreshRenderInfo places each object on screen with the given matrix, refreshSelectRenderObj
 * marks the selected ones, doRender fills the shapes with the selected ones last, and
 * doRenderTextAndBitmap adds icons and labels.
 */
package com.taobao.indoor2d_mjex.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.render.IndoorRenderObj;
import com.autonavi.indoor2d.sdk.render.IndoorRenderer;
import com.autonavi.indoor2d.sdk.render.IndoorStyle;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.AssetsManager;
import com.taobao.indoor2d_mjex.model.IndoorExtObject;
import com.taobao.indoor2d_mjex.model.IndoorExtParserUtil;
import com.taobao.indoor2d_mjex.model.IndoorExtPub;
import com.taobao.indoor2d_mjex.model.IndoorExtSymbol;
import com.taobao.indoor2d_mjex.util.DipPixelUtil;
import com.taobao.indoor2d_mjex.util.LogTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义渲染类
 */
public class IndoorExtRender {
	public static final String TAG = IndoorExtRender.class.getSimpleName();
	private ArrayList<IndoorExtRenderObj> mIndoorExtRenderObjs = new ArrayList<IndoorExtRenderObj>();
	private IndoorStylesheet mIndoorStyleSheet;
	private Paint mPaint;
	private Paint mTextMeasurePaint;
	private Context mContext;
	private String mBuildID;
	/**
	 * Stays false until setRenderObj runs, so every refresh and draw call returns early before
	 * that.
	 */
	private boolean mIsNeedRender;
	private double mBuildLon;
	private double mBuildLat;
	// 百万分之一度经纬度对应的米数
	private float          mXmetersPerDeg6;
	private float          mYmetersPerDeg6;

	private IndoorExtRenderConfig     mConfig;
	private IndoorExtRenderObj        mHighLightRenderObj; // 高亮的一家POI
	/**
	 * Starts at 4, but the constructor replaces it with 4 dp converted to pixels; drawPubBitmap
	 * shrinks it by (1 - scale).
	 */
	private int BITMAP_RING_WIDTH = 4; // 画bitmap外层的环宽度

	public IndoorExtRender(Context context) {
		this.mContext = context;
		// Must run before init, because init uses the stylesheet and the measuring paint that
		// preInit creates.
		preInit();
		BITMAP_RING_WIDTH = DipPixelUtil.dip2px(mContext, 4.0f);
	}

	/**
	 * Adds to mIndoorExtRenderObjs without clearing it, so each call appends one render object per
	 * parsed item; an empty build ID gives a null path and adds nothing.
	 */
	public void init(String buildId, double buildLon, double buildLat) {
		//传入参数
		this.mBuildID = buildId;
		this.mBuildLon = buildLon;
		this.mBuildLat = buildLat;
		//全局变量初始化
		initMetersPerDeg6byLatitude(mBuildLat);
		//文件中的json转化为PoiObject
		String path = IndoorExtRenderUtil.getExtRenderFilePath(mBuildID);
		List<IndoorExtObject> parseIndoorExtObjects = initDataFromFile(path);
		if (parseIndoorExtObjects != null && !parseIndoorExtObjects.isEmpty()) {
			for (IndoorExtObject indoorExtObject : parseIndoorExtObjects) {
				IndoorExtRenderObj indoorExtRenderObj = indoorExtObject.generateRenderObj(mXmetersPerDeg6, mYmetersPerDeg6, mIndoorStyleSheet, mTextMeasurePaint);
				mIndoorExtRenderObjs.add(indoorExtRenderObj);
			}
		}
	}

	/**
	 * 是否需要渲染
	 */
	private boolean isNeedRender() {
		return mIsNeedRender && mIndoorExtRenderObjs != null && !mIndoorExtRenderObjs.isEmpty();
	}

	public void setRenderObj(IndoorFloor currentFloor) {
		// With the config flag off, only floor number 1 is drawn; mConfig is set in preInit.
		if(mConfig.isRenderAllFloor()){
			mIsNeedRender = true;
		}else{
			if(currentFloor.getFloorNo() == 1){
				mIsNeedRender = true;
			}else{
				mIsNeedRender = false;
			}
		}
	}

	/**
	 * 刷新各渲染对象的位置信息
	 */
	public void refreshRenderInfo(Matrix mt) {
		if (!isNeedRender()) {
			return;
		}
		for (IndoorExtRenderObj indoorExtRenderObj : mIndoorExtRenderObjs) {
			// Objects with no underlying indoor object are skipped, because refresh reads its
			// bounding rectangle.
			if(indoorExtRenderObj == null || indoorExtRenderObj.mIndoorObj == null){
				continue;
			}
			indoorExtRenderObj.refresh(mt);
		}
	}

	public void refreshSelectRenderObj(List<String> lSelectedPoiIDs) {
		if (!isNeedRender()) {
			return;
		}
		for (IndoorExtRenderObj indoorExtRenderObj : mIndoorExtRenderObjs) {
			// Only selectable objects whose source ID is in the list get marked; every other
			// object is cleared, and all of them are cleared when the list is null.
			if (indoorExtRenderObj != null &&  
					indoorExtRenderObj.mCanSelect && lSelectedPoiIDs != null && lSelectedPoiIDs.contains(indoorExtRenderObj.mIndoorExtObject.mStrSourceID)) {
				indoorExtRenderObj.mIsSelected = true;
				continue;
			}
			indoorExtRenderObj.mIsSelected = false;
		}
	}

	/**
	 * 绘制图形
	 */
	public void doRender(Canvas canvas, Paint paint, float scale, IndoorRenderer.EventType type) {
		if (!isNeedRender()) {
			return;
		}

		// 仅在无交互事件时绘制边框
		boolean toDraw = (type == IndoorRenderer.EventType.NOOP);

		LogTimeUtil.tagTimeStart("in ext doRender");
		// Unselected shapes are drawn first in their own style, so the second pass paints the
		// selected ones on top in the click style.
		for (IndoorExtRenderObj indoorExtRenderObj : mIndoorExtRenderObjs) {
			if (indoorExtRenderObj != null && indoorExtRenderObj.mIsNeedRenderRect && !indoorExtRenderObj.mIsSelected) {
				doDraw(indoorExtRenderObj, canvas, mPaint, indoorExtRenderObj.mStyle, scale, toDraw);
			}
		}

		// 选中的POI排后
		for (IndoorExtRenderObj indoorExtRenderObj : mIndoorExtRenderObjs) {
			if (indoorExtRenderObj != null && indoorExtRenderObj.mIsNeedRenderRect && indoorExtRenderObj.mIsSelected) {
				doDraw(indoorExtRenderObj, canvas, mPaint, mIndoorStyleSheet.getIndoorStyle(IndoorStylesheet.TYPE.CLICK.ordinal()), scale, toDraw);
			} 
		}
		LogTimeUtil.tagTimeEnd("in ext doRender");
	}
	
	/**
	 * 设置高亮显示的矢量
	 */
	public void setHighLightRenderObj( IndoorRenderObj indoorRenderObj) {
		// A null or non-extension render object clears the highlight; only the highlighted object
		// or selected objects get a ring around their icon.
		if(indoorRenderObj == null){
			mHighLightRenderObj = null;
			return;
		}
		if(indoorRenderObj instanceof IndoorExtRenderObj){
			mHighLightRenderObj = (IndoorExtRenderObj) indoorRenderObj;
		}else{
			mHighLightRenderObj = null;
		}
	}

	/**
	 * 绘制文字
	 */
	public void doRenderTextAndBitmap(Canvas canvas, Paint paint, float scale, 
			float rotateAngle, IndoorRenderer.EventType eventType) {
		if (!isNeedRender()) {
			return;
		}
		// For each object the icon is drawn before its label, so the label is not covered by its
		// own icon.
		for (IndoorExtRenderObj indoorExtRenderObj : mIndoorExtRenderObjs) {
			if (indoorExtRenderObj != null) {
				if(indoorExtRenderObj.mNeedDrawBitmap){
					LogTimeUtil.tagTimeStart("ext bitmap");
					drawPubBitmap(canvas, paint, indoorExtRenderObj, scale);// 绘制商铺点的图片
					LogTimeUtil.tagTimeEnd("ext bitmap");
				}
				if (indoorExtRenderObj.mNeedDrawText) {
					LogTimeUtil.tagTimeStart("ext text");
					drawText(canvas, paint, indoorExtRenderObj, scale, rotateAngle);
					LogTimeUtil.tagTimeEnd("ext text");
				}
			}
		}
	}

	/**
	 * 获取用于点击判断的渲染画曾
	 */
	public ArrayList<IndoorExtRenderObj> getExtRenderObj() {
		return mIndoorExtRenderObjs;
	}

	private void preInit() {
		mConfig = new IndoorExtRenderConfig(mContext);
		mIndoorStyleSheet = new IndoorStylesheet(mContext, "indoor/legend_shop_ext.txt");
		initPaint();
	}



	private void initMetersPerDeg6byLatitude(double mBuildLat2) {
		double a;
		// 0.11119492 m per millionth of a degree equals 111194.92 m per degree. Example: at
		// latitude 30 the cosine is about 0.866, so mXmetersPerDeg6 is about 0.0963.
		mYmetersPerDeg6 = 0.11119492f; // 纬度 30-40度，经纬度一度，米数均相同
		a = mBuildLat2 / 180 * Math.PI;
		mXmetersPerDeg6 = (float) (mYmetersPerDeg6 * Math.cos(a)); // 经度随着纬度不同，米数不同; mYmetersPerDeg* cos(纬度)=实际一度对应的米数
	}

	private void initPaint() {
		mPaint = new Paint();
		mTextMeasurePaint = new Paint();
		mTextMeasurePaint.setAntiAlias(true);
		mTextMeasurePaint.setStrokeWidth(1);
	}

	private void doDraw(IndoorRenderObj iRo, Canvas canvas, Paint paint , IndoorStyle enumStyle, float scale, boolean toDraw) {
		// Fill and border share one paint, so style, color and width are set again on every call;
		// the border width grows with scale, e.g. width 1 at scale 2 gives 2.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(enumStyle.mSurfaceColor); // 填充颜色
		canvas.drawPath(iRo.mTheshapePath, paint);
		if (toDraw) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(enumStyle.mSurfaceBorderColor);
			paint.setStrokeWidth(enumStyle.mBorderWidth * scale);
			canvas.drawPath(iRo.mTheshapePath, paint);
		}
	}

	/**
	 * 绘制商铺点的图片，选中或高亮时绘制外层环
	 */
	private void drawPubBitmap(Canvas c, Paint p, IndoorExtRenderObj obj, float scale) {
		// Icons are drawn shrunk by (1 - scale), so they get smaller as scale rises and are not
		// drawn at all above 0.9.
		if (scale > 0.9f || obj.mRenderBitmap == null) {// 当前比例尺下不需要进行绘置点绘制
			return;
		}
		// Subtracting half the shrunk size and then scaling about that corner keeps the icon
		// centered. Example: width 40 at scale 0.5 gives leftTopX = cx - 10, and the 20-pixel-wide
		// icon spans cx - 10 to cx + 10.
		float leftTopX = obj.mCenterInScreen[0] - obj.mRenderBitmap.getWidth() * 0.5f * (1 - scale);
		float leftTopY = obj.mCenterInScreen[1] - obj.mRenderBitmap.getHeight() * 0.5f * (1 - scale);
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		c.save();
		c.scale(1 - scale, 1 - scale, leftTopX, leftTopY);	
		c.drawBitmap(obj.mRenderBitmap, leftTopX, leftTopY, p);
		c.restore();		
		if (obj == mHighLightRenderObj || obj.mIsSelected) {
			// 有bitmap的情况下，所选中poi绘制外层环
			c.save();
			// Scaling about the center shrinks the width/2 radius by the same (1 - scale), so the
			// ring fits the shrunk icon.
			c.scale(1 - scale, 1 - scale, obj.mCenterInScreen[0], obj.mCenterInScreen[1]);
			p.setStrokeWidth((1 - scale) * BITMAP_RING_WIDTH);
			p.setColor(0xCCFF0000); // 外圈红色
			p.setStyle(Paint.Style.STROKE);
			float radiusInScreen = obj.mRenderBitmap.getWidth() * 0.5f;
			c.drawCircle(obj.mCenterInScreen[0], obj.mCenterInScreen[1], radiusInScreen, p);
			c.restore();
		}
	}

	/**
	 * 绘制POI名称
	 */
	private void drawText(Canvas canvas, Paint paint, IndoorExtRenderObj obj, float scale, float rotateAngle) {
		String poiName = obj.mStrName_zh;
		if(TextUtils.isEmpty(poiName)){
			return;
		}
		float textSize = obj.mTextFontSize;
		// Example: font size 12 at scale 2 gives 6, which is under 9, so the label is skipped.
		textSize = textSize / scale;
		if (textSize < 9) { // textSize为最终绘制在canvas上的字体大小，小于9时就不绘制，否则绘制出来的文字过于小而不够精致 
			return;
		}
		float textAngle = obj.mTextAngle;    
		float textAngleAdditive = textAngle + 360;     
		// Removing whole turns leaves the map angle within (-360, 360), and the label angle plus
		// 360 is then added. Example: rotateAngle 450 with textAngle 30 gives 90 + 390 = 480,
		// which is reduced to 120.
		float rotateAngleReal = rotateAngle - (int) (rotateAngle / 360) * 360 + textAngleAdditive; //真实绘制时的角度 
		if (rotateAngleReal > 360) {
			rotateAngleReal = rotateAngleReal % 360;
		}
		float rotateAngleFinal;
		// Angles that would point the text downward get a half turn so it stays readable; 120
		// becomes 300.
		if (rotateAngleReal > 90 && rotateAngleReal < 270 || rotateAngleReal < -90 && rotateAngleReal > -270) {
			rotateAngleFinal = (float) (rotateAngleReal + 180.0);
		} else {
			rotateAngleFinal = rotateAngleReal;
		}
		// Reset clears any state the caller's paint carries before the text settings are applied.
		paint.reset();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true); 
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2 * scale);
		paint.setColor(IndoorStylesheet.getTextStyle().mTextColor);
		paint.setTextSize(textSize);
		// Scales the name bounds, which were measured at mTextSize, to the drawn size so the text
		// is centered on the object's screen center.
		float scaleratio = textSize / obj.mTextSize;
		float offsetX = obj.mCenterInScreen[0] - obj.mNameBoundSize.width() * 0.5f * scaleratio;
		float offsetY = scaleratio * (obj.mNameBoundSize.height() * 0.5f) + obj.mCenterInScreen[1];
		if((obj.mIndoorExtObject instanceof IndoorExtPub || obj.mIndoorExtObject instanceof IndoorExtSymbol) 
										&& obj.mRenderBitmap != null){ //如果Poi是pub,那么文字的位置在图标下方
			// Moves the label below the icon by half the text size plus half the shrunk icon
			// height.
			offsetY = offsetY + textSize / 2 + (1 - scale) * (obj.mRenderBitmap.getHeight() * 0.5f);
		}
		canvas.save();
		canvas.rotate(rotateAngleFinal, obj.mCenterInScreen[0], obj.mCenterInScreen[1]); //旋转
		canvas.drawText( poiName, offsetX, offsetY, paint); //绘制POI内容
		canvas.restore();
	}
	
	/**
	 * 从文件解析数据入mGeometryList
	 */
	private List<IndoorExtObject> initDataFromFile(String renderPath) {
		List<IndoorExtObject> parseIndoorExtObjects = null;
		// An empty path returns null, which init treats as having no objects.
		if (TextUtils.isEmpty(renderPath)) {
			return parseIndoorExtObjects;
		}
		String jsonStringFromAssetsFile = AssetsManager.getStringFromAssetsFile(mContext, renderPath);
		parseIndoorExtObjects = IndoorExtParserUtil.parseIndoorExtObject(jsonStringFromAssetsFile);
		
		if(parseIndoorExtObjects != null){
			// Each point is rewritten in place as an offset from the building in millionths of a
			// degree, the unit the per-millionth-degree factors use.
			Point2dFloat refPt = new Point2dFloat(mBuildLon,mBuildLat);
			for (IndoorExtObject obj : parseIndoorExtObjects) {
				for(ArrayList<Point2dFloat> list : obj.mGeometryList){
					for(Point2dFloat pt : list){
						IndoorExtRenderUtil.transPointFromRelativeToAbs(pt, refPt); //将绝对经纬度变为相对于建筑经纬度的值
					}
				}
			}
		}
		return parseIndoorExtObjects;
	}
}
