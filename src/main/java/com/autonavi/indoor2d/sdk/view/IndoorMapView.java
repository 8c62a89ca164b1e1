/*
 * Draws an indoor floor map onto a SurfaceView from its own render thread and turns touch input
 * (drag, pinch, two-finger rotate, tap, double tap) into calls on an IndoorRenderer. Data arrives
 * through fromCacheLoadData, which adopts an IndoorDataManager and loads its current building and
 * floor into the renderer; switchFloor later swaps floors. Each frame paints the background, then
 * the renderer's map, then the overlay list in order, then the compass and scale widgets. Callers
 * request frames through refreshIndoorMap, which releases a one-permit semaphore that the render
 * loop waits on when idle. surfaceCreated starts the loop and calls Init, and
 * destroyIndoorResource stops it and drops the renderer.
 */
package com.autonavi.indoor2d.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.autonavi.indoor2d.sdk.IndoorDataManager;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorRenderObj;
import com.autonavi.indoor2d.sdk.render.IndoorRenderer;
import com.autonavi.indoor2d.sdk.render.IndoorStyle;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.request.ThreadPoolUtils;
import com.autonavi.indoor2d.sdk.util.ComputerHelp;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Registers itself as its own SurfaceHolder callback in initIndoorView and as its own touch
 * listener in initGesture.
 */
public class IndoorMapView extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener {
	/**
	 * Built once in initIndoorView and set to null only by destroyIndoorResource, which is why
	 * nearly every method checks it before use.
	 */
	private IndoorRenderer mIndoorRenderer;
	/**
	 * Width and height are read in surfaceCreated, so they stay 0 until the surface exists;
	 * renderer setup and the scale bar position use them.
	 */
	private int mViewWidth;
	private int mViewHeight;
	private final String TAG = "wmh";
	private final String mVersion = "V1.0.150818";
	private boolean mTouchRotateEnable = false;
	private IndoorCallBack mIndoorCallBack;
	private GestureDetector mGestureListener;
	/**
	 * Last per-event scroll delta from onScroll, handed to dragIndoorMapEndedWithOffset on
	 * ACTION_UP and then zeroed.
	 */
	private float mLastScrollx = 0;
	private float mLastScrolly = 0;
	// canvas
	private Canvas mCanvas;
	/**
	 * Shared with the renderer, which receives it in its constructor; drawScaleView resets its
	 * style before drawing text.
	 */
	private Paint mPaint;
	public SurfaceHolder mHolder;
	private RenderThread mRenderThread;
	private Bitmap mDirectionBmp;
	private RectF mDirectionRectF = new RectF();
	private int mDirectionTop = 0;
	/**
	 * Scale bar state: mCurrentScaleValue is the labelled bar length and is kept between frames,
	 * so the next fitting loop starts from the previous value.
	 */
	private String mStrScale = "";
	private float mCurrentScaleWidth = 10;
	private float mCurrentScaleValue = 10f;
	/**
	 * A value of -1 means "not set"; Init reapplies any of these three that differ from -1 after
	 * the surface is recreated.
	 */
	private float mCurrentScale = -1;
	private float mCurrentScaleRatio = -1;
	private float mCurrentAngle = -1;
	private List<IndoorOverLayerImp> mOverLayerImpList;
	private IndoorDataManager mDataManager;
	/**
	 * One permit: a release requests a frame, and the render loop acquires and then drains, so
	 * many refresh calls between frames collapse into one redraw.
	 */
	private Semaphore mSemaphore = new Semaphore(1);
	/**
	 * Read by the render thread and written from the UI thread, hence volatile; isCurFirst true
	 * makes the loop draw without waiting for a permit.
	 */
	private volatile boolean isRunning = false;
	private volatile boolean isCurFirst = true;
	public volatile boolean isRoutePlanState = false;// 当前是否路径规划模式
	public volatile boolean isInLocationFloor = false;// 当前是否在定位楼层
	// 2.5D特殊操作
	public volatile boolean isRotateMapModel = false;// 当前2.5D是否处于旋转模式
	// 当前poi
	private String mSearchPoiId;// 搜索结果的poi id
	private TIndoorObject mSearchPoiObj;
	private TIndoorObject mClickedPoiObj;
	private IndoorCompassWidget mCompassWidget;
	private IndoorScaleWidget mScaleWidget;
	private boolean isInit = false;
	/**
	 * Cleared by pinch scaling and by a rotation pointer-up so the remaining finger does not pan
	 * the map; onTouch sets it back on ACTION_UP.
	 */
	private volatile boolean isNeedDraggingMap = true;
	private Context mContext;

	public IndoorMapView(Context context) {
		super(context);
		initIndoorView(context);
	}

	public IndoorMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initIndoorView(context);
	}

	public void setIndoorCallBack(IndoorCallBack callBack) {
		mIndoorCallBack = callBack;
	}

	public IndoorRenderer getIndoorRenderer() {
		return mIndoorRenderer;
	}

	public IndoorBuilding getIndoorBuilding() {
		if (null != mIndoorRenderer) {
			return mIndoorRenderer.getIndoorBuilding();
		} else {
			return null;
		}
	}

	public String getSearchPoiId() {
		return mSearchPoiId;
	}

	public String getVersion() {
		return mVersion;
	}

	public IndoorDataManager getDataManager() {
		return mDataManager;
	}

	public void setSearchPoiId(String search) {
		mSearchPoiId = search;
	}

	public void setSearchPoiObj(TIndoorObject poiObj) {
		mSearchPoiObj = poiObj;
	}

	public TIndoorObject getSearchPoiObj() {
		return mSearchPoiObj;
	}

	public void setClickedPoiObj(TIndoorObject poiObj) {
		mClickedPoiObj = poiObj;
	}

	public TIndoorObject getClickedPoiObj() {
		return mClickedPoiObj;
	}

	/**
	 * 单建模型索引模式
	 * */
	public void setModelIndex(int modelIndex) {
		if (null != mIndoorRenderer) {
			mIndoorRenderer.setModelIndex(modelIndex);
		}
	}

	/**
	 * 设置指南针显示
	 * 
	 * @param indoorCompassWidget
	 */
	public void setIndoorCompassWidget(IndoorCompassWidget indoorCompassWidget) {
		mCompassWidget = indoorCompassWidget;
	}

	/**
	 * 设置比例尺显示
	 * 
	 * @param indoorScaleWidget
	 */
	public void setIndoorScaleWidget(IndoorScaleWidget indoorScaleWidget) {
		mScaleWidget = indoorScaleWidget;
	}

	/**
	 * The paint must exist before the renderer, which takes it in its constructor; registering the
	 * holder callback is what later brings surfaceCreated.
	 */
	private void initIndoorView(Context context) {
		mContext = context;
		// Places this surface above another SurfaceView's surface in the same window while staying
		// below the window itself.
		setZOrderMediaOverlay(true);
		mPaint = initPaint();
		mIndoorRenderer = new IndoorRenderer(this, mPaint);
		mHolder = getHolder();
		mHolder.addCallback(this);
		initGesture(context);
	}

	private Paint initPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		return paint;
	}

	private void initGesture(Context context) {
		setOnTouchListener(this);
		mGestureListener = new GestureDetector(context, mOnGestureListener);
		mGestureListener.setOnDoubleTapListener(mOnDoubleTapListener);
		mScaleGestureListener = new ScaleGestureDetector(context,
				mOnScaleGestureListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread is started only while none is recorded; surfaceDestroyed clears the field, so a
		// recreated surface gets a fresh thread.
		if (mRenderThread == null) {
			isRunning = true;
			mRenderThread = new RenderThread();
			mRenderThread.start();
		}
		mViewWidth = getWidth();
		mViewHeight = getHeight();
		LogHelper.print(TAG, "surfaceCreated");
		// Runs on every surface creation, after the size is read, so the renderer is sized to the
		// current view.
		Init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing a permit wakes a render thread blocked in acquire, letting it see isRunning
		// false and leave its loop.
		if (isRunning == true) {
			isRunning = false;
			mRenderThread = null;
			if (null != mSemaphore) {
				mSemaphore.release();
			}
		}
	}

	/**
	 * Each pass runs under the holder's lock: wait for a permit when idle, lock the canvas, fill
	 * the background, draw map, overlays and widgets, then post.
	 */
	private class RenderThread extends Thread {
		@Override
		public void run() {
			// The background style is looked up once; while it is null it is retried on every
			// frame, falling back to white.
			IndoorStyle bgStyle = getIndoorStyle(IndoorStylesheet.TYPE.BACKGROUND.ordinal());
			while (isRunning == true) {
				synchronized (mHolder) {
					try {
						// 无交互且非首帧时等待刷新信号
						if (isCurFirst == false
								&& IndoorRenderer.EventType.NOOP == mIndoorRenderer.mEventType) {
							mSemaphore.acquire();
							mSemaphore.drainPermits();
						}
						mCanvas = mHolder.lockCanvas();
						// lockCanvas gives null while the surface cannot be drawn, so the pass is
						// skipped and retried.
						if (mCanvas == null) {
							continue;
						}
						if (bgStyle != null) {
							mCanvas.drawColor(bgStyle.mSurfaceColor);
						} else {
							bgStyle = getIndoorStyle(IndoorStylesheet.TYPE.BACKGROUND.ordinal());
							if (bgStyle != null) {
								mCanvas.drawColor(bgStyle.mSurfaceColor);
							} else {
								mCanvas.drawColor(Color.WHITE);
							}

						}
						// The map, overlays and widgets are drawn only after the renderer reports
						// isInitOk; before that, frames show just the background.
						if (mIndoorRenderer != null
								&& mIndoorRenderer.isInitOk) {

							mIndoorRenderer.doRender(mCanvas, mPaint);
							drawIndoorOverLayer(mCanvas);
							if (null != mCompassWidget) {
								mCompassWidget.validateIndoorCompass();
							}
							if (null != mScaleWidget) {
								mScaleWidget.validateIndoorScale();
							}
						}
						try {
							mHolder.unlockCanvasAndPost(mCanvas);
							isCurFirst = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Posts the canvas even after a drawing failure so the surface is not left
						// locked for the next pass.
						if (mCanvas != null) {
							try {
								mHolder.unlockCanvasAndPost(mCanvas);
								isCurFirst = false;
							} catch (Exception exception) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		@Override
		public synchronized void start() {
			super.start();
			refreshIndoorMap();
		}
	}

	/**
	 * Looks up the static IndoorStylesheet.mMapStylesheet by index, but only once the renderer and
	 * its stylesheet exist; any exception, such as a bad index, yields null.
	 */
	private IndoorStyle getIndoorStyle(int index) {
		try {
			if (null != mIndoorRenderer && null != mIndoorRenderer.mStylesheet) {

				if (null != IndoorStylesheet.mMapStylesheet) {
					return IndoorStylesheet.mMapStylesheet.get(index);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets isCurFirst so the next pass skips the wait, then adds a permit; after
	 * destroyIndoorResource the semaphore is null and this does nothing.
	 */
	public void refreshIndoorMap() {
		if (null != mSemaphore) {
			isCurFirst = true;
			mSemaphore.release();
		}
	}

	public void setDirectionBmp(Bitmap bmp) {
		mDirectionBmp = bmp;
	}

	public void setDirectionTopMargin(int top) {
		mDirectionTop = top;
	}

	/**
	 * Draws the bitmap 8dp from the left, 10dp from the top in route planning mode and 43dp
	 * otherwise, rotated by angle around its own centre; it overwrites mDirectionTop, so a value
	 * from setDirectionTopMargin holds only until this runs. It draws on mCurrentCanvas state, so
	 * it belongs inside a frame.
	 */
	protected void drawDirectionView(float angle) {
		if (mDirectionBmp != null && !mDirectionBmp.isRecycled()) {
			if (isRoutePlanState) {
				mDirectionTop = IndoorUtility.dipTopx(mContext, 10);
			} else {
				mDirectionTop = IndoorUtility.dipTopx(mContext, 43);
			}
			mDirectionRectF.left = IndoorUtility.dipTopx(mContext, 8);
			mDirectionRectF.top = mDirectionTop;
			mDirectionRectF.right = IndoorUtility.dipTopx(mContext, 8)
					+ mDirectionBmp.getWidth();
			mDirectionRectF.bottom = mDirectionTop + mDirectionBmp.getHeight();
			mCanvas.save();
			mPaint.setAntiAlias(true);
			mCanvas.rotate(angle, mDirectionRectF.left
					+ mDirectionBmp.getWidth() / 2, mDirectionRectF.top
					+ mDirectionBmp.getHeight() / 2);
			mCanvas.drawBitmap(mDirectionBmp, mDirectionRectF.left,
					mDirectionRectF.top, mPaint);
			mCanvas.restore();
		}
	}

	/**
	 * draw the scale
	 * 
	 * @param mapScale
	 */
	protected void drawScaleView(float mapScale) {
		float bottom = 0f;
		// The bar sits 35dp above the bottom with no searched or clicked POI, otherwise 150dp when
		// the building allows routing and 100dp when not.
		if (null == mSearchPoiObj && null == mClickedPoiObj) {
			bottom = IndoorUtility.dipTopx(mContext, 35);
		} else {
			if (mDataManager.getCurrentBuilding().isCanRouting) {
				bottom = IndoorUtility.dipTopx(mContext, 150);
			} else {
				bottom = IndoorUtility.dipTopx(mContext, 100);
			}
		}

		// Doubles or halves the labelled length until its pixel width value/mapScale lies in
		// 100..200; e.g. value 10 at mapScale 0.2 gives 50, then 20 gives 100, so the bar is 100px
		// labelled "20米".
		float width = mCurrentScaleValue / mapScale;
		while (width < 100) {
			mCurrentScaleValue = mCurrentScaleValue * 2;
			width = mCurrentScaleValue / mapScale;
		}
		while (width > 200) {
			mCurrentScaleValue = (float) (mCurrentScaleValue * .5);
			width = mCurrentScaleValue / mapScale;
		}

		// Compares tenths with whole units to pick the format: 2.5 gives 25 - 20 = 5, so "2.50米";
		// 20 gives 200 - 200 = 0, so "20米".
		if ((int) (mCurrentScaleValue * 10)
				- ((int) mCurrentScaleValue) * 10 != 0) {
			mStrScale = String.format("%.2f米", mCurrentScaleValue);
		} else {
			mStrScale = String.format("%d米", (int) mCurrentScaleValue);
		}

		mCurrentScaleWidth = mCurrentScaleValue / mapScale;

		if (mCurrentScaleValue == 0 || mStrScale.length() < 1) {
			return;
		}

		// drawLines reads four floats per segment, so these twelve make three segments: a 10px
		// left tick, a bar 5px above the bottom edge spanning mCurrentScaleWidth, and a 10px right
		// tick.
		float[] temp = {
				IndoorUtility.dipTopx(mContext, 20),
				mViewHeight - bottom - 10,
				IndoorUtility.dipTopx(mContext, 20),
				mViewHeight - bottom,
				IndoorUtility.dipTopx(mContext, 20),
				mViewHeight - bottom - 5,
				IndoorUtility.dipTopx(mContext, 20) + mCurrentScaleWidth,
				mViewHeight - bottom - 5,
				IndoorUtility.dipTopx(mContext, 20) + mCurrentScaleWidth,
				mViewHeight - bottom - 10,
				IndoorUtility.dipTopx(mContext, 20) + mCurrentScaleWidth,
				mViewHeight - bottom
		};
		mCanvas.save();
		// Clears whatever style the renderer left on the shared paint before the black text and
		// lines.
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(IndoorUtility.dipTopx(mContext, 8));
		mCanvas.drawText(mStrScale, IndoorUtility.dipTopx(mContext, 25),
				mViewHeight - bottom - IndoorUtility.dipTopx(mContext, 5),
				mPaint);
		mCanvas.drawLines(temp, mPaint);
		mCanvas.restore();
	}

	/**
	 * 绘制叠加图层
	 * 
	 * @param canvas
	 */
	private void drawIndoorOverLayer(Canvas canvas) {
		// Overlays are drawn in list order, so later entries are drawn on top; null entries are
		// skipped.
		if (null == mOverLayerImpList || mOverLayerImpList.size() == 0) {
			return;
		}
		for (int i = 0; i < mOverLayerImpList.size(); i++) {
			IndoorOverLayerImp impl = mOverLayerImpList.get(i);
			if (impl != null) {
				impl.drawOverLayer(canvas);
			}

		}
	}

	/**
	 * Creates the list on first use; a layer already present is removed and appended, moving it to
	 * the end so it draws last and is asked first on a single tap. A null layer is ignored and
	 * triggers no refresh.
	 */
	public void addOverLayerImp(IndoorOverLayerImp impl, boolean isRefresh) {
		if (mOverLayerImpList == null) {
			mOverLayerImpList = new ArrayList<IndoorOverLayerImp>();
		}
		if (impl != null) {
			if (mOverLayerImpList.contains(impl)) {
				mOverLayerImpList.remove(impl);
			}
			mOverLayerImpList.add(impl);
			if (isRefresh) {
				refreshIndoorMap();
			}
		}
	}

	public void removeOverLayerImp(IndoorOverLayerImp impl, boolean isRefresh) {
		// Absent or null layers are a no-op with no refresh.
		if (null == impl || null == mOverLayerImpList
				|| !mOverLayerImpList.contains(impl)) {
			return;
		}
		mOverLayerImpList.remove(impl);
		if (isRefresh) {
			refreshIndoorMap();
		}

	}

	public void removeAllOverLayer() {
		// Refreshes only when there was something to clear.
		if (null != mOverLayerImpList && mOverLayerImpList.size() > 0) {
			mOverLayerImpList.clear();
			refreshIndoorMap();
		}

	}

	/**
	 * 经纬度转换屏幕坐标
	 * 
	 * @param lonlat
	 * @return
	 */
	public float[] convertLonlatToScreenPt(double[] lonlat) {

		if (null != mIndoorRenderer) {
			return mIndoorRenderer.convertLonlatToScreenPt(lonlat);
		} else {
			return null;
		}
	}

	/**
	 * 坐标系换算接口，屏幕坐标转换经纬度
	 * 
	 * @param pointArrays
	 * @return
	 */
	public double[] convertScreenPtToLonlat(float[] pointArrays) {
		if (null != mIndoorRenderer) {
			return mIndoorRenderer.convertScreenPtToLonlat(pointArrays);
		} else {
			return null;
		}
	}

	/**
	 * 坐标系换算接口，屏幕坐标转换画布坐标
	 * 
	 * @param pointArrays
	 * @return
	 */
	public float[] convertScreenPtToCanvasPt(float[] pointArrays) {
		if (null != mIndoorRenderer) {
			return mIndoorRenderer.convertScreenPtToCanvasPt(pointArrays);
		} else {
			return null;
		}
	}

	/**
	 * 坐标系换算接口，画布坐标转换屏幕坐标
	 * 
	 * @param canvasArray
	 * @return
	 */
	public float[] convertCanvasPtToScreenPt(float[] canvasArray) {
		if (null != mIndoorRenderer) {
			return mIndoorRenderer.convertCanvasPtToScreenPt(canvasArray);
		} else {
			return null;
		}
	}

	/**
	 * 把地图上传入的点移动到当前屏幕的中心点
	 * 
	 * @param pointf
	 */
	public void movePointToViewCenter(PointF pointf, boolean isRefresh) {
		// isRefresh picks aimAtTargetPoint, otherwise moveToCanvasPoint; a frame is requested in
		// both cases.
		if (null != mIndoorRenderer && null != pointf) {
			if (isRefresh) {
				mIndoorRenderer.aimAtTargetPoint(pointf);
			} else {
				mIndoorRenderer.moveToCanvasPoint(pointf);
			}
			Log.v(TAG, "movePointToViewCenter x=" + pointf.x + ",y="
					+ pointf.y);
			refreshIndoorMap();
		}

	}

	public TIndoorObject getClickObject(IndoorObject object) {
		// Resolves through the renderer's building into the building-level object.
		return getIndoorBuilding().getIndoorObject(object);
	}

	/**
	 * 根据findID获取TIndoorObj
	 * 
	 * @param findId
	 * @return
	 */
	public TIndoorObject getObjectByFindId(String findId) {
		TIndoorObject bean = null;
		IndoorObject object = null;
		// Expects "id_floor_type", e.g. "abc_2_1" gives id "abc" on floor 2 looked up as a func;
		// type 2 looks up a pub, any other type passes null on. Fewer than three parts returns
		// null, and Integer.valueOf throws NumberFormatException on a non-numeric floor or type.
		if (!TextUtils.isEmpty(findId)) {
			String[] temp = findId.split("_");
			if (temp.length < 3) {
				return bean;
			}

			String id = temp[0];
			int floorlevel = Integer.valueOf(temp[1]);
			int objType = Integer.valueOf(temp[2]);
			IndoorFloor floor = mDataManager.getFloor(floorlevel);
			if (floor != null) {
				if (objType == 1) {
					object = floor.getFuncById(id);
				} else if (objType == 2) {
					object = floor.getPubById(id);
				}
				bean = getIndoorBuilding().getIndoorObject(object);
			}
		}
		return bean;
	}

	/**
	 * 设置缩放等级
	 * 
	 * @param scale
	 */
	public void setMapScale(float scale) {
		// Stored so Init can reapply it after the surface is recreated; no frame is requested
		// here.
		mCurrentScale = scale;
		if (null != mIndoorRenderer) {
			mIndoorRenderer.setScale(mCurrentScale);
		}
	}

	private void SetScaleRect(Rect rect) {

	}

	/**
	 * 设置缩放率
	 * 
	 * @param scaleRatio
	 */
	public void setScaleRatio(float scaleRatio) {
		// After setting the ratio, reports the renderer's resulting mCurrentScale, not the ratio,
		// through the callback.
		mCurrentScaleRatio = scaleRatio;
		if (null != mIndoorRenderer) {
			mIndoorRenderer.setScaleRatio(mCurrentScaleRatio);
			refreshIndoorMap();
			mIndoorCallBack
					.onChangedZoomState(mIndoorRenderer.mCurrentScale);

		}
	}

	/**
	 * 设置旋转角度
	 * 
	 * @param newAngle
	 */
	public void setMapRotateAngle(float newAngle) {
		// Stored for Init, then passed on and redrawn.
		mCurrentAngle = newAngle;
		if (null != mIndoorRenderer) {
			mIndoorRenderer.setRotateAngel(mCurrentAngle);
			refreshIndoorMap();
		}

	}

	/**
	 * init Indoor map
	 */
	public void Init() {
		// The full reset happens only the first time; later surface creations just reapply the
		// stored scale, ratio and angle.
		if (!isInit) {
			resetMapToDefault();
		}
		if (mCurrentScale != -1) {
			setMapScale(mCurrentScale);
		}
		if (mCurrentScaleRatio != -1) {
			setScaleRatio(mCurrentScaleRatio);
		}
		if (mCurrentAngle != -1) {
			setMapRotateAngle(mCurrentAngle);
		}

	}

	/**
	 * 重置地图锁定到默认状态
	 */
	public void resetMapToDefault() {
		if (null == mIndoorRenderer) {
			return;
		}
		// Sizes the renderer to the current view with both flags true, while resetMapOrientation
		// passes false for the last one.
		this.mIndoorRenderer.setRenderViewSize(mViewWidth, mViewHeight, true,
				true);
		if (null != mIndoorCallBack) {
			mIndoorCallBack.onChangedZoomState(mIndoorRenderer.mCurrentScale);
		}
		refreshIndoorMap();
		// onSurfaceCreated fires only on the first reset, because isInit is set right after.
		if (!isInit && null != mIndoorCallBack) {
			mIndoorCallBack.onSurfaceCreated();
		}
		isInit = true;
	}

	public void resetMapOrientation() {
		// Does nothing until the renderer has finished initialising.
		if (null == mIndoorRenderer || !mIndoorRenderer.isInitOk) {
			return;
		}
		this.mIndoorRenderer.setRenderViewSize(mViewWidth, mViewHeight, true,
				false);
		refreshIndoorMap();
	}

	/**
	 * 返回mtxView矩阵的旋转角度
	 */
	public float getCurrentMatrixAngle() {
		// Any exception from the renderer is reported as angle 0.
		try {
			if (null != mIndoorRenderer) {
				return mIndoorRenderer.getCurrentMatrixAngle();
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * 返回当前的旋转角度
	 */
	public float getCurrentRotateAngle() {
		if (null != mIndoorRenderer) {
			// -1 signals that no renderer exists.
			return mIndoorRenderer.mCurrentRotateAngle;
		} else {
			return -1;
		}
	}

	/**
	 * 返回当前地图缩放率
	 */
	public float getCurrentScaleAngle() {
		// Returns the renderer's current scale, not an angle; -1 with no renderer.
		if (null != mIndoorRenderer) {
			return mIndoorRenderer.mCurrentScale;
		} else {
			return -1;
		}
	}

	/**
	 * map zoom in
	 */
	public void mapZoomIn() {
		if (null != mIndoorRenderer) {
			// Multiplies by 0.75 and clamps from below at mMaxScale, so smaller values are the
			// zoomed-in end: 4 becomes 3, or 3.5 if mMaxScale is 3.5.
			float currentScale = 0.75f * mIndoorRenderer.mCurrentScale;
			currentScale = currentScale < mIndoorRenderer.mMaxScale ? mIndoorRenderer.mMaxScale
					: currentScale;
			mIndoorRenderer.mCurrentScale = currentScale;
			refreshIndoorMap();
			mIndoorCallBack
					.onChangedZoomState(mIndoorRenderer.mCurrentScale);

		}

	}

	public float getMinScale() {
		if (null != mIndoorRenderer) {
			return mIndoorRenderer.mMinScale;
		}
		return -1;
	}

	public float getMaxScale() {
		if (null != mIndoorRenderer) {
			return mIndoorRenderer.mMaxScale;
		}
		return -1;
	}

	/**
	 * map zoom out
	 */
	public void mapZoomOut() {
		if (null != mIndoorRenderer) {
			// Multiplies by 1.25 and clamps from above at mMinScale: 4 becomes 5, or 4.8 if
			// mMinScale is 4.8.
			float currentScale = 1.25f * mIndoorRenderer.mCurrentScale;
			currentScale = currentScale > mIndoorRenderer.mMinScale ? mIndoorRenderer.mMinScale
					: currentScale;
			mIndoorRenderer.mCurrentScale = currentScale;
			refreshIndoorMap();
			mIndoorCallBack
					.onChangedZoomState(mIndoorRenderer.mCurrentScale);

		}

	}

	public boolean isMaxScale() {
		// With no renderer, both limit checks report true.
		if (null == mIndoorRenderer) {
			return true;
		} else {
			return mIndoorRenderer.mCurrentScale <= mIndoorRenderer.mMaxScale;
		}

	}

	public boolean isMinScale() {
		if (null == mIndoorRenderer) {
			return true;
		} else {
			return mIndoorRenderer.mCurrentScale >= mIndoorRenderer.mMinScale;
		}

	}

	private void switchFloorEndForOverlayer() {
		// Tells each overlay the manager's current floor id.
		if (null == mOverLayerImpList || mOverLayerImpList.size() == 0) {
			return;
		}
		for (int i = 0; i < mOverLayerImpList.size(); i++) {
			IndoorOverLayerImp impl = mOverLayerImpList.get(i);
			if (null != impl) {
				impl.switchFloorEnd(mDataManager.getCurrentFloorId());
			}
		}

	}

	/**
	 * 切换楼层
	 * 
	 * @param floorId
	 * @return
	 */
	public boolean switchFloor(final int floorId) {
		// Returns false with nothing loaded or when the requested floor is already shown.
		if (null == mDataManager
				|| null == mDataManager.getCurrentFloor()
				|| null == mIndoorRenderer
				|| mDataManager.getCurrentFloor().getFloorNo() == floorId) {
			return false;
		}
		// Search and clicked POIs belong to the old floor, so they are cleared before switching.
		mSearchPoiObj = null;
		mClickedPoiObj = null;
		try {
			IndoorFloor indoorFloor = mDataManager.setCurrentFloor(floorId);
			Log.v(TAG, "setCurrentFloor:floorId=" + floorId);
			// Only logs the new floor's func names and ids.
			for (int r = 0; r < indoorFloor.mIndoorfuncList.size(); r++) {
				IndoorFunc funcList = indoorFloor.mIndoorfuncList.get(r);
				Log.v(TAG, r + ":mStrNameZn=" + funcList.mStrNameZn
						+ ":mStrNameEn=" + funcList.mStrNameEn + ":mStrSourceID"
						+ funcList.mStrSourceID);
			}
			mIndoorRenderer.switchFloor(mDataManager.getCurrentFloor());
			refreshIndoorMap();
			// Posted to the view's message queue, so the callback and overlay notices run on the
			// UI thread after this method has returned true.
			post(new Runnable() {

				@Override
				public void run() {
					mIndoorCallBack.switchFloorEnd(floorId);
					switchFloorEndForOverlayer();
				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 从另一个IndoorDataManager加载
	 * 
	 * @param manager
	 *            室内数据管理
	 */
	public boolean fromCacheLoadData(IndoorDataManager manager) {
		// Same as the two-argument form with a refresh.
		return fromCacheLoadData(manager, true);

	}

	/**
	 * 从另一个IndoorDataManager加载
	 * 
	 * @param manager
	 *            室内数据管理
	 * @param isRefresh
	 */
	public boolean fromCacheLoadData(IndoorDataManager manager,
			boolean isRefresh) {

		try {
			LogHelper.print(TAG, "fromCacheLoadData");
			// The manager is adopted only when it holds both a current building and floor;
			// otherwise the view keeps its previous data.
			if (null == manager || null == mIndoorRenderer) {
				return false;
			}
			if (manager.getCurrentBuilding() == null
					|| manager.getCurrentFloor() == null) {
				LogHelper.print(TAG, "fromCacheLoadData no data");
				return false;
			}

			// The renderer is initialised with the stored view size, which is still 0 if the
			// surface has not been created, then loads building before floor. On an exception the
			// manager's cache is cleared and false returned, with mDataManager already pointing at
			// it.
			mDataManager = manager;
			this.mIndoorRenderer.initIndoorRenderer(mViewWidth, mViewHeight);
			this.mIndoorRenderer.loadBuilding(mDataManager.getCurrentBuilding());
			this.mIndoorRenderer.loadFloor(mDataManager.getCurrentFloor());
		} catch (Exception e) {
			e.printStackTrace();
			// 清理下缓存
			manager.clearCurrentCache();
			return false;
		}
		// Reapplies any pending search id to the newly loaded floor.
		findSearchPoiObj();
		if (isRefresh) {
			refreshIndoorMap();
		}
		return true;

	}

	/**
	 * 查找并记录搜索结果中的poiobj，当切换楼层时，同时将其置空
	 */
	private void findSearchPoiObj() {

		// When the search id matches a func on the current floor, that object also becomes the
		// clicked object, which moves the scale bar up.
		if (null != mSearchPoiId) {

			IndoorFunc func = mDataManager.getCurrentFloor().getFuncByPoiId(
					mSearchPoiId);
			mSearchPoiObj = getIndoorBuilding().getIndoorObject(func);
			if (mSearchPoiObj != null) {
				mClickedPoiObj = mSearchPoiObj;
			}
		}
	}

	public void destroyIndoorResource() {
		mSearchPoiId = null;
		mSearchPoiObj = null;
		mClickedPoiObj = null;
		// Stops the render loop; releasing the semaphore before dropping it wakes a thread blocked
		// in acquire. With the semaphore null, refreshIndoorMap does nothing, and with the
		// renderer null most public methods become no-ops.
		if (isRunning) {
			isRunning = false;
			mRenderThread = null;
		}
		if (null != mSemaphore) {
			mSemaphore.release();
			mSemaphore = null;
		}
		if (null != mIndoorRenderer) {
			mIndoorRenderer.clearRenderData();
			mIndoorRenderer = null;
		}
		if (null != mOverLayerImpList) {
			mOverLayerImpList.clear();
			mOverLayerImpList = null;
		}
		ThreadPoolUtils.showdown();
	}

	/**
	 * 清空当前显示内容，返回关闭状态
	 */
	public void destroyResource() {
		// Unlike destroyIndoorResource, this keeps the renderer object and the render thread.
		if (null != mIndoorRenderer) {
			mIndoorRenderer.destroyCurRender();
		}
	}

	public List<String> getSelectObjList() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.getSelectObjList();
		}
		return null;
	}

	public void setSelectObjList(List<String> mselectObjIdList) {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setSelectObjList(mselectObjIdList);
		}
	}

	public void addSelectObj(String objId) {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.addSelectObj(objId);
		}
	}

	public void clearSelectObj() {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.clearSelectObj();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// One pointer goes to the GestureDetector for drag and taps unless a pinch or rotation
		// disabled dragging; more pointers go to rotation and then scale detection. Every event
		// ends with a refresh, and true is returned so the view keeps getting the gesture.
		if (mIndoorRenderer != null) {
			int action = event.getAction();
			if (event.getPointerCount() == 1) {
				if (isNeedDraggingMap == true) {
					mGestureListener.onTouchEvent(event);
				}
			} else {
				onTouchRotate(event);
				mScaleGestureListener.onTouchEvent(event);
			}
			// On the final finger up, the drag is finished with the last scroll delta, the delta
			// is zeroed and dragging is re-enabled; onActionUpEvent fires only if dragging was
			// still on.
			if (action == MotionEvent.ACTION_UP) {
				// This is the view's own event type used by onTouchRotate; the render loop reads
				// the renderer's mEventType instead.
				mEventType = IndoorRenderer.EventType.NOOP;
				if (isNeedDraggingMap == true) {
					mIndoorCallBack.onActionUpEvent(event);
				}				
				isCurFirst = false;
				isNeedDraggingMap = true;
				if (mIndoorRenderer != null) {
					mIndoorRenderer.dragIndoorMapEndedWithOffset(mLastScrollx, mLastScrolly);
				}
				mLastScrollx = 0;
				mLastScrolly = 0;
			}
			refreshIndoorMap();
		}
		return true;
	}

	/**
	 * 修改选中房间颜色
	 * 
	 * @param selectColor
	 *            选中颜色
	 * @param unSelectedColor
	 *            未选中颜色
	 * */
	public void setSelectColor(int selectColor, int unSelectedColor) {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setSelectColor(selectColor, unSelectedColor);
		}
	}

	public void SetMapTouchRotateEnable(boolean touchRotateEnable) {
		// Checked by onTouchRotate; with it false, two-finger input only scales.
		mTouchRotateEnable = touchRotateEnable;
	}

	GestureDetector.OnDoubleTapListener mOnDoubleTapListener = new GestureDetector.OnDoubleTapListener() {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			float x = e.getX();
			float y = e.getY();
			// In route planning mode taps are consumed and ignored.
			if(isRoutePlanState){
				return true;
			}
			boolean isIntercept = false;
			if (null != mOverLayerImpList && mOverLayerImpList.size() > 0) {
				// Overlays are asked from the last added to the first; the first that returns true
				// consumes the tap, and one that throws is skipped.
				for (int i = mOverLayerImpList.size() - 1; i >= 0; i--) {
					IndoorOverLayerImp temp = mOverLayerImpList.get(i);
					if (null != temp) {
						try {
							isIntercept = temp.onSingleTap(x, y);
							if (isIntercept) {
								return isIntercept;
							}
						} catch (Exception ex) {
						}

					}

				}
			}
			if (mIndoorRenderer != null) {
				// Any tap outside the overlays drops the search result; a renderer exception
				// during the hit test counts as a tap on empty space.
				mSearchPoiObj = null;
				Object object = null;
				try {
					object = mIndoorRenderer.singleClickIndoorMap(x, y);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (object != null) {
					IndoorObject indoorObj = null;
					if (object instanceof IndoorRenderObj) {
						IndoorRenderObj obj = (IndoorRenderObj) object;
						indoorObj = obj.mIndoorObj;
					}
					// A hit with no building object, or whose object has no name, returns false
					// without the callback; in the unnamed case mClickedPoiObj still holds that
					// object.
					if (indoorObj != null) {						
						mClickedPoiObj = getIndoorBuilding().getIndoorObject(indoorObj);
						if (mClickedPoiObj != null && null != mClickedPoiObj.mName) {
							mIndoorCallBack.onSingleClickTap(e);
							return true;
						}
					}
				} else {
					// 点击空白处，清除选中对象
					mClickedPoiObj = null;
					mIndoorCallBack.onSingleClickTap(e);
					return true;
				}

			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mIndoorRenderer != null) {
				// Hands the tap point to the renderer; always reports the event as handled.
				mIndoorRenderer.doubleClickIndoorMap(e.getX(), e.getY());
			}
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	};

	/**
	 * PINCH from a second finger down until a finger lifts while rotation is enabled; ACTION_MOVE
	 * only rotates in that state.
	 */
	private IndoorRenderer.EventType mEventType;

	private ScaleGestureDetector.OnScaleGestureListener mOnScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each scale callback disables dragging until ACTION_UP, so the remaining finger does
			// not pan after a pinch.
			if (mIndoorRenderer != null) {
				mIndoorRenderer.beingScaleIndoorMap(detector.getScaleFactor());
			}
			isNeedDraggingMap = false;
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (mIndoorRenderer != null) {
				mIndoorRenderer.scaleIndoorMapBegin(detector.getScaleFactor());
			}
			isNeedDraggingMap = false;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			if (mIndoorRenderer != null) {
				mIndoorRenderer.scaleIndoorMapEnded(detector.getScaleFactor());
			}
			isNeedDraggingMap = false;
			// Keeps the final scale so Init can restore it, and reports it through the callback.
			mCurrentScale = mIndoorRenderer.mCurrentScale;
			mIndoorCallBack.onChangedZoomState(mIndoorRenderer.mCurrentScale);
		}
	};

	private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
           return;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// GestureDetector gives the previous minus the current position, so the negated values
			// are the finger's movement; begin and dragging are both called on every scroll event.
			mIndoorRenderer.dragIndoormapBeginWithOffset(-distanceX,
					-distanceY);
			mIndoorRenderer.draggingIndoorMapWithOffset(-distanceX, -distanceY);
			// Only the latest step is kept, for dragIndoorMapEndedWithOffset on finger up.
			mLastScrollx = -distanceX;
			mLastScrolly = -distanceY;
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			return;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};

	protected void onTouchRotate(MotionEvent event) {
		if (mTouchRotateEnable == true) {
			int pointerCount = event.getPointerCount();
			int action = event.getAction();
			// Masking strips the pointer index so second-finger down and up match their cases.
			switch (action & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_POINTER_DOWN:
				mEventType = IndoorRenderer.EventType.PINCH;
				mStartRotateAngle = ComputerHelp.computerAngle(event);
				if (mIndoorRenderer != null) {
					mIndoorRenderer
							.rotateIndoorMapBegin(mStartRotateAngle);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mEventType == IndoorRenderer.EventType.PINCH) {
					mRotatingAngle = ComputerHelp.computerAngle(event);
					// Changes under 1 are ignored and the baseline moves only when a change is
					// sent: from 30, a reading of 30.5 is skipped and 31.2 is sent and becomes the
					// new baseline.
					if ((Math.abs(mStartRotateAngle - mRotatingAngle) >= 1)) {
						if (mIndoorRenderer != null) {
							mIndoorRenderer.rotatingIndoorMap(mRotatingAngle);
						}
						mStartRotateAngle = mRotatingAngle;
					}

				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Dragging stays off until the last finger lifts so the remaining finger does not
				// pan.
				isNeedDraggingMap = false;
				mEventType = IndoorRenderer.EventType.NOOP;
				mEndRotateAngle = ComputerHelp.computerAngle(event);
				if (mIndoorRenderer != null) {
					mIndoorRenderer.rotateIndoorMapEnded(mEndRotateAngle);
				}
				break;
			}
		}
	}

	private ScaleGestureDetector mScaleGestureListener;
	private float mStartRotateAngle = 0;
	private float mRotatingAngle = 0;
	private float mEndRotateAngle = 0;

	/**
	 * 坐标系统的转换 把查询到对应的点转换成显示的坐标
	 * **/
	public RectF convertLonLatCoordinate(List<Point2dFloat> locations) {
		// Returns null for a null or empty list; otherwise the bounding box of the points after
		// conversion, with x read as longitude and y as latitude.
		RectF rect = new RectF();
		if (locations == null || locations.size() == 0) {
			return null;
		}
		float x1 = 0;
		float x2 = 0;
		float y1 = 0;
		float y2 = 0;
		IndoorBuilding mIndoorApk = this.getIndoorRenderer()
				.getIndoorBuilding();
		double oLon = mIndoorApk.mLon;
		double oLat = mIndoorApk.mLat;
		for (int i = 0; i < locations.size(); i++) {
			Point2dFloat position = locations.get(i);
			// Offsets from the building origin, scaled by 1e6 and the building's getXmetersPerDeg6
			// and getYmetersPerDeg6 factors.
			double tempX = (position.x - oLon) * 1e6 * mIndoorApk
					.getXmetersPerDeg6();
			double tempY = (position.y - oLat) * 1e6 * mIndoorApk
					.getYmetersPerDeg6();
			// The first point seeds all four bounds, so the box does not include the origin unless
			// a point lies there; e.g. offsets (0,0) and (10,-5) give left 0, top -5, right 10,
			// bottom 0.
			if (i == 0) {
				x1 = (float) tempX;
				x2 = (float) tempX;
				y1 = (float) tempY;
				y2 = (float) tempY;
			}
			float x = (float) tempX;
			float y = (float) tempY;
			if (x < x1) {
				x1 = x;
			}
			if (x > x2) {
				x2 = x;
			}
			if (y < y1) {
				y1 = y;
			}
			if (y > y2) {
				y2 = y;
			}
		}
		rect.left = x1;
		rect.top = y1;
		rect.right = x2;
		rect.bottom = y2;
		return rect;
	}

	/**
	 * 不经过坐标转换
	 * */
	public RectF convertIndoorCoordinate(List<Point2dFloat> locations) {
		// Same bounding box as convertLonLatCoordinate but taken straight from the point values,
		// with no origin or scaling.
		RectF rect = new RectF();
		if (locations == null || locations.size() == 0) {
			return null;
		}
		float x1 = 0;
		float x2 = 0;
		float y1 = 0;
		float y2 = 0;
		for (int i = 0; i < locations.size(); i++) {
			Point2dFloat position = locations.get(i);
			double tempX = (double) (position.x);
			double tempY = (double) (position.y);
			if (i == 0) {
				x1 = (float) tempX;
				x2 = (float) tempX;
				y1 = (float) tempY;
				y2 = (float) tempY;
			}
			float x = (float) tempX;
			float y = (float) tempY;
			if (x < x1) {
				x1 = x;
			}
			if (x > x2) {
				x2 = x;
			}
			if (y < y1) {
				y1 = y;
			}
			if (y > y2) {
				y2 = y;
			}
		}
		rect.left = x1;
		rect.top = y1;
		rect.right = x2;
		rect.bottom = y2;
		return rect;
	}
	
	
	public void moveToFitPosition(List<Point2dFloat> locations)
	{
		// Converts to the building-relative box first, then fits that box.
		RectF rect = convertLonLatCoordinate(locations);
        moveToFitPosition(rect);
	}
	public void moveToFitPosition(RectF rect )
	{
		// With both offsets 0 the scale is max(width/viewWidth, height/viewHeight) times 2; e.g. a
		// 400x100 box on an 800x600 view gives max(0.5, 0.167) * 2 = 1.0.
		float scaleRate = 2;
 	    int xoffset = 0;
        int yoffset = 0;
		// A box with zero width or height keeps the current scale and is only centred.
		if (rect.width() != 0 && rect.height() != 0) {
			float width = (rect.width() + xoffset) / getWidth();
			float height = (rect.height() + yoffset) / getHeight();
			float max = Math.max(width, height);
			float currentScale = (xoffset * max + rect.width())
					/ (float) getWidth();
			currentScale = Math.max(currentScale, (yoffset * max
					+ rect.height()) / (float) getHeight())
					* scaleRate;
			setMapScale(currentScale);
		}
		// Centres the box middle without aimAtTargetPoint, then resets rotation to 0, which also
		// requests a frame.
		PointF targetPoint = new PointF(0.5f * rect.width()
				+ rect.left, 0.5f * rect.height() + rect.top);
		movePointToViewCenter(targetPoint, false);
		setMapRotateAngle(0);
	}
}
