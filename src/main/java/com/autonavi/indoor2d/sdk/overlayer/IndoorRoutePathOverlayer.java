/*
 * Draws a planned indoor route over an IndoorMapView, with start and end markers and text bubbles.
 * setPath stores longitude/latitude pairs; renderReady (or switchFloorEnd) converts them into
 * deduplicated metric points around the building centre, records their bounds and asks the view to
 * redraw. Each drawOverLayer pass then projects those points to screen space and strokes the route
 * with three layered paints. It also refreshes the start and end screen positions and draws icons
 * and bubbles anchored there. A bubble's corner is chosen from the direction of the first or last
 * segment, and the bubble is cached once built.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.taobao.indoor2d_mjex.R;

import java.util.ArrayList;

/**
 * RoutePathOverlayer
 *
 * @desc 路径UI层
 */
public class IndoorRoutePathOverlayer implements IndoorOverLayerImp {
    /**
     * Type codes range from START to START + 12 in setType, and the icon and label switches also
     * use END plus offsets 1 to 5 as well as plain values 1 to 6.
     */
    public static final byte START = 57;
    public static final byte END = 64;
    private IndoorMapView mIndoorView;
    /**
     * The start bubble is drawn only when this flag is true, and it starts out false.
     */
    private boolean isNeedStartBubble = false;
    /**
     * Each entry is a {lon, lat} pair exactly as given to setPath. convertRouteCoordinate
     * subtracts the building centre multiplied by 1e6, so these values are expected in degrees
     * times 1e6.
     */
    private ArrayList<double[]> mPathLonLat = new ArrayList<double[]>();// 路线经纬度转坐标的数据
    /**
     * Points in metres relative to the building centre, with near-duplicates skipped. This stays
     * null until convertRouteCoordinate first runs with a non-empty path, and drawPath draws
     * nothing while it is null.
     */
    private ArrayList<float[]> mRoutePoints;// 路线坐标数据
    /**
     * Bounds of mRoutePoints in the same metric frame, handed to the view's moveToFitPosition on
     * the first draw after renderReady.
     */
    private RectF mBoundRectF = new RectF();// 路线范围
    /**
     * mPaint stamps white arrows, mPaint2 strokes the solid blue base, and mPaint3 stamps blue
     * circles. mPaint4 draws bubble text and backgrounds, and getTipsBitmap changes its colour,
     * alpha and style while using it.
     */
    private Paint mPaint, mPaint2, mPaint3, mPaint4;// 画笔
    private Path mPath = new Path();// 路线path
    /**
     * -1 means no type is set. setStartAndEndPoints computes marker positions only when a type is
     * set or the matching mStart/mEnd flag is true.
     */
    private byte mStartType = -1;// 起点类型
    private byte mEndType = -1;// 终点类型
    private boolean mStart = false;// 起点
    private boolean mEnd = false;// 终点
    /**
     * 0 means no corner has been chosen yet. Once set to one of the four corner codes, the value
     * is kept and the set*TipsType methods return early on every later call.
     */
    private int mStartTipsType = 0;
    private int mEndTipsType = 0;

    /**
     * Compile-time constants, because getTipsTrans and getTipsPath use them as switch case labels.
     */
    private final int mTipsLeftTop = 1;
    private final int mTipsRightTop = 2;
    private final int mTipsLeftBottom = 3;
    private final int mTipsRightBottom = 4;


    /**
     * Screen coordinates that setStartAndEndPoints rewrites on every draw. The arrays are
     * allocated once and then reused.
     */
    private float[] mStartPoint;// 起点
    private float[] mStartBehindPoint;// 起点后一个点

    private float[] mEndPoint;// 终点
    private float[] mEndBeforePoint;// 终点前一个点

    /**
     * Decoded lazily by the drawing methods and kept for later frames.
     */
    private Bitmap mEndBitmap;
    private Bitmap mStartBitmap;
    private Bitmap mStartActionBitmap;
    private Bitmap mEndTipsBitmap;
    private Bitmap mStartTipsBitmap;

    private Integer mNextFloorId = null;
    private String mNextFloorName = null;

    /**
     * Offsets added to the anchor point so the bubble's tail corner lands exactly on the route end
     * or start.
     */
    private float[] mEndTran;
    private float[] mStartTran;
    /**
     * Set by renderReady and cleared by the next drawOverLayer after fitting the view once. It is
     * volatile, so a write from one thread is visible to the thread that draws.
     */
    private volatile boolean isFirst = false;// 是否第一次绘制界面

    /**
     * Every paint converts dp to px through the view's context, so with a null view no paint is
     * created and drawOverLayer does nothing.
     */
    public IndoorRoutePathOverlayer(IndoorMapView indoorMapView) {
        if (null != indoorMapView) {
            mIndoorView = indoorMapView;
            initPaint();
            initPaint2();
            initPaint3();
            initPaint4();
        }
    }

    protected void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            // ComposePathEffect(outer, inner) applies the inner dash effect first and then rounds
            // the stamped shapes with the corner effect.
            CornerPathEffect cornerEffect = new CornerPathEffect(6);
            // Stamps the arrow shape every 60 px starting at phase 0, rotated to follow the path's
            // direction at each stamp.
            PathDashPathEffect effect = new PathDashPathEffect(
                    makePathDash(),
                    60,
                    0,
                    PathDashPathEffect.Style.ROTATE);
            mPaint.setPathEffect(new ComposePathEffect(cornerEffect, effect));
            mPaint.setStrokeWidth(IndoorUtility.dipTopx(
                    mIndoorView.getContext(), 8));
        }
    }

    protected void initPaint2() {
        if (mPaint2 == null) {
            mPaint2 = new Paint();
            mPaint2.setAntiAlias(true);
            mPaint2.setColor(Color.parseColor("#4c90f9"));
            mPaint2.setStyle(Paint.Style.STROKE);
            // A continuous line with rounded corners, drawn first as the blue base of the route.
            mPaint2.setPathEffect(new CornerPathEffect(10));
            mPaint2.setStrokeWidth(IndoorUtility.dipTopx(
                    mIndoorView.getContext(), 8));
        }
    }

    protected void initPaint3() {
        if (mPaint3 == null) {
            mPaint3 = new Paint();
            mPaint3.setAntiAlias(true);
            mPaint3.setColor(Color.parseColor("#4c90f9"));
            mPaint3.setStyle(Paint.Style.STROKE);
            CornerPathEffect cornerEffect = new CornerPathEffect(6);
            // Circles stamped with the same 60 px advance and 0 phase as the arrows, so each
            // circle sits under an arrow.
            PathDashPathEffect effect = new PathDashPathEffect(
                    makePathDash3(),
                    60,
                    0,
                    PathDashPathEffect.Style.ROTATE);
            mPaint3.setPathEffect(new ComposePathEffect(cornerEffect, effect));
            mPaint3.setStrokeWidth(IndoorUtility.dipTopx(
                    mIndoorView.getContext(), 8));
        }
    }

    protected void initPaint4() {
        if (mPaint4 == null) {
            mPaint4 = new Paint();
            mPaint4.setAntiAlias(true);
            mPaint4.setColor(Color.WHITE);
            // This text size also drives getAChineseBound, which sizes the whole bubble, so
            // changing it rescales the bubbles.
            mPaint4.setTextSize(IndoorUtility.dipTopx(
                    mIndoorView.getContext(), 15));
        }
    }

    /**
     * The arrow tip is at (10, 0) on +x, which ROTATE turns to the route direction. The circle of
     * radius 15 at (5, 0) is stamped together with it.
     */
    private Path makePathDash() {
        Path p = new Path();
        p.moveTo(5, 0);
        p.lineTo(0, -5);
        p.lineTo(0, -9);
        p.lineTo(10, 0);
        p.lineTo(0, 9);
        p.lineTo(0, 5);
        p.addCircle(5, 0, 15, Path.Direction.CCW);
        return p;
    }

    /**
     * The circle of radius 17 has the same centre as the arrow's circle, giving a slightly wider
     * blue ring around each white stamp.
     */
    private Path makePathDash3() {
        Path p = new Path();
        p.addCircle(5, 0, 17, Path.Direction.CCW);
        return p;
    }

    /**
     * @param lon 路线经度点
     * @param lat 路线纬度点
     */
    public void setPath(double[] lon, double[] lat) {
        // Old points are dropped first. Null arrays or arrays of different lengths leave the path
        // empty. mRoutePoints is left untouched until renderReady converts the new data.
        mPathLonLat.clear();
        if (lon != null && lat != null && lon.length == lat.length) {
            for (int i = 0; i < lat.length; i++) {
                double[] lonLat = {lon[i], lat[i]};
                this.mPathLonLat.add(lonLat);
            }
        }
    }

    /**
     * 设置起点、终点类型
     */
    public void setType(byte start, byte end) {
        // Values outside START..START+12 are ignored and the previous type is kept. For example,
        // START + 12 is accepted while START + 13 and the plain codes 1 to 6 are not.
        if (start >= START && start <= (START + 12)) {
            this.mStartType = start;
        }
        if (end >= START && end <= (START + 12)) {
            this.mEndType = end;
        }
    }

    /**
     * 设置起点、终点类型
     */
    public void setActionType(byte start, byte end) {
        // No range check is made here, so the plain codes 1 to 6 handled by the icon and label
        // switches can be set this way.
        this.mStartType = start;
        this.mEndType = end;
    }

    public void setNextFloor(Integer floorId) {
        // A null argument is ignored and does not clear a previously set floor.
        if (null != floorId) {
            this.mNextFloorId = floorId;
        }
    }

    public void setNextFloorName(String floorName) {
        if (null != floorName) {
            this.mNextFloorName = floorName;
        }
    }

    /**
     * Measures one CJK glyph at mPaint4's text size. Its width and height are the unit for the
     * bubble size, padding, tail and text position.
     */
    private Rect getAChineseBound() {
        Rect rect = new Rect();
        mPaint4.getTextBounds("汉", 0, 1, rect);
        rect.set(rect.left, rect.top, rect.right, rect.bottom);
        return rect;
    }


    /**
     * Chooses the bubble corner from the slope b = dy/dx of the first segment in screen space. For
     * example, start (100,100) and next point (150,80) give b = -20 / -50 = 0.4; that is not
     * negative and start x is smaller, so the result is LeftBottom. Float division by a zero dx
     * gives an infinity or NaN instead of throwing, and NaN falls into the non-negative branch.
     */
    private void setStartTipsType() {
        if (mStartTipsType != 0) {
            return;
        }

        if (mStartPoint == null) {
            return;
        }

        float b = 0;
        if (mStartPoint != null && mStartBehindPoint != null) {
            b = (this.mStartPoint[1] - this.mStartBehindPoint[1])
                    / (this.mStartPoint[0] - this.mStartBehindPoint[0]);
        }

        if (b < 0) {
            if (mStartPoint[0] > mStartBehindPoint[0]) {
                mStartTipsType = mTipsRightBottom;
            } else {
                mStartTipsType = mTipsLeftTop;
            }
        } else {
            if (mStartPoint[0] > mStartBehindPoint[0]) {
                mStartTipsType = mTipsRightTop;
            } else {
                mStartTipsType = mTipsLeftBottom;
            }
        }
    }

    /**
     * The same test applied to the last segment. Before (50,50) and end (100,60) give b = 0.2 with
     * the end to the right, so the result is RightTop. For a one-point route the two points are
     * equal, 0/0 is NaN, and the result is also RightTop.
     */
    private void setEndTipsType() {
        if (mEndTipsType != 0) {
            return;
        }

        if (mEndPoint == null) {
            return;
        }

        float b = 0;
        if (mEndPoint != null && mEndBeforePoint != null) {
            b = (this.mEndPoint[1] - this.mEndBeforePoint[1])
                    / (this.mEndPoint[0] - this.mEndBeforePoint[0]);
        }

        if (b < 0) {
            if (mEndPoint[0] < mEndBeforePoint[0]) {
                mEndTipsType = mTipsLeftTop;
            } else {
                mEndTipsType = mTipsRightBottom;
            }
        } else {
            if (mEndPoint[0] < mEndBeforePoint[0]) {
                mEndTipsType = mTipsLeftBottom;
            } else {
                // 往右边移动时
                mEndTipsType = mTipsRightTop;
            }
        }
    }

    /**
     * The tail vertex that getTipsPath draws is at (0,0), (0,h), (w,0) or (w,h). Subtracting it
     * places that vertex on the anchor; RightBottom, for example, gives (-w, -h). Any other type
     * leaves {0, 0}.
     */
    private float[] getTipsTrans(int type, Bitmap bitmap) {
        float[] tran = new float[2];
        switch (type) {
            case mTipsLeftTop:
                tran[0] = 0;
                tran[1] = 0;
                break;
            case mTipsLeftBottom:
                tran[0] = 0;
                tran[1] = -bitmap.getHeight();
                break;
            case mTipsRightTop:
                tran[0] = -bitmap.getWidth();
                tran[1] = 0;
                break;
            case mTipsRightBottom:
                tran[0] = -bitmap.getWidth();
                tran[1] = -bitmap.getHeight();
                break;
        }
        return tran;
    }

    /**
     * Unlisted codes give an empty string, and getTipsBitmap still draws an empty bubble for it.
     */
    private String startTipsName(byte type) {
        String str = "";
        switch (type) {
            case START:
                str = "起点";
                break;
            case 1:
                str = "进入建筑物";
                break;
            case 2:
                str = "离开建筑物";
                break;
            case 3:
            case END + 3:
                str = "出电梯";
                break;
            case 4:
            case END + 4:
                str = "出楼梯";
                break;
            case 5:
            case END + 5:
                str = "出扶梯";
                break;
            case END + 1:
            case END + 2:
                str = "进门";
                break;
        }
        return str;
    }

    private String endTipsName(byte type, String floorStr) {
        String str = "";
        // A floor name or number is wrapped in the floor text and appended only to the three
        // transport labels, codes 3 to 5 and END + 3 to END + 5.
        if (floorStr != null && !"".equals(floorStr)) {
            floorStr = "到" + floorStr + "层";
        } else {
            floorStr = "";
        }
        try {
            switch (type) {
                case 1:
                    str = "进入建筑物";
                    break;
                case 2:
                    str = "离开建筑物";
                    break;
                case 3:
                case END + 3:
                    str = "坐电梯" + floorStr;
                    break;
                case 4:
                case END + 4:
                    str = "走楼梯" + floorStr;
                    break;
                case 5:
                case END + 5:
                    str = "坐扶梯" + floorStr;
                    break;
                case END:
                case 6:
                    str = "终点";
                    break;
                case END + 1:
                case END + 2:
                    str = "出门";
                    break;
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * The bubble is 5 glyph widths by 4 glyph heights, growing to 5 heights when the label has
     * more than three characters. The first three characters go on line one and the rest on line
     * two. For example, a 40×40 glyph gives 200×160 for one line and 200×200 for two.
     */
    private Bitmap getTipsBitmap(String name, int type) {
        Rect rect = getAChineseBound();
        int X = rect.width() * 5;
        int Y = rect.height() * 4;
        String i = null;
        // 超过三个字时分两行显示
        if (name.length() > 3) {
            Y = rect.height() * 5;
            i = name.substring(3);
            name = name.substring(0, 3);
        }
        Bitmap bitmap = Bitmap.createBitmap(X, Y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = getTipsPath(type, bitmap);
        // Draws a translucent black fill at alpha 180, then a fully opaque black outline of the
        // same path, then white text. setColor(WHITE) at the end also restores alpha to 255.
        mPaint4.setColor(Color.BLACK);
        int background_alpha = 180;
        mPaint4.setAlpha(background_alpha);
        mPaint4.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mPaint4);
        mPaint4.setAlpha(255);
        mPaint4.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint4);
        mPaint4.setStyle(Paint.Style.FILL);
        mPaint4.setColor(Color.WHITE);
        // Baselines at 2.3 and 3.4 glyph heights keep both lines inside the rectangle, which spans
        // one to four glyph heights.
        canvas.drawText(name, rect.width() * 0.7f, rect.height() * 2.3f, mPaint4);
        if (i != null) {
            canvas.drawText(i, rect.width() * 0.7f, rect.height() * 3.4f, mPaint4);
        }
        return bitmap;
    }

    /**
     * Builds a rectangle inset by half a glyph width on each side and one glyph height top and
     * bottom, with a tail from 1.2 glyph widths along the near edge to a bitmap corner. For
     * example, LeftTop with a 40×40 glyph on a 200×160 bitmap gives the rectangle
     * (20,40)-(180,120), with the tail from (48,40) to (0,0) closed back to (20,40).
     */
    private Path getTipsPath(int type, Bitmap bitmap) {
        Rect rect = getAChineseBound();
        Path path = new Path();
        switch (type) {
            case mTipsLeftTop:
                path.moveTo(rect.width() * 0.5f, rect.height());
                path.lineTo(rect.width() * 0.5f, bitmap.getHeight()
                        - rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 0.5f,
                        bitmap.getHeight() - rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 0.5f,
                        rect.height());
                path.lineTo(rect.width() * 1.2f, rect.height());
                path.lineTo(0, 0);
                path.close();
                break;
            case mTipsLeftBottom:
                path.moveTo(rect.width() * 0.5f, bitmap.getHeight()
                        - rect.height());
                path.lineTo(rect.width() * 0.5f, rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 0.5f,
                        rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 0.5f,
                        bitmap.getHeight() - rect.height());
                path.lineTo(rect.width() * 1.2f, bitmap.getHeight()
                        - rect.height());
                path.lineTo(0, bitmap.getHeight());
                path.close();
                break;
            case mTipsRightTop:
                path.moveTo(bitmap.getWidth() - rect.width() * 0.5f,
                        rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 0.5f,
                        bitmap.getHeight() - rect.height());
                path.lineTo(rect.width() * 0.5f, bitmap.getHeight()
                        - rect.height());
                path.lineTo(rect.width() * 0.5f, rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 1.2f,
                        rect.height());
                path.lineTo(bitmap.getWidth(), 0);
                path.close();
                break;
            case mTipsRightBottom:
                path.moveTo(bitmap.getWidth() - rect.width() * 0.5f,
                        bitmap.getHeight() - rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 0.5f,
                        rect.height());
                path.lineTo(rect.width() * 0.5f, rect.height());
                path.lineTo(rect.width() * 0.5f, bitmap.getHeight()
                        - rect.height());
                path.lineTo(bitmap.getWidth() - rect.width() * 1.2f,
                        bitmap.getHeight() - rect.height());
                path.lineTo(bitmap.getWidth(), bitmap.getHeight());
                path.close();
                break;
        }
        return path;
    }


    /**
     * Decodes a new bitmap on every call, so callers store the result. A null view or an unlisted
     * code returns null.
     */
    protected Bitmap getActionBitmap(byte type) {
        Bitmap bitmap = null;
        if (null != mIndoorView) {
            switch (type) {
                case START:
                    bitmap = BitmapFactory.decodeResource(
                            mIndoorView.getResources(),
                            R.drawable.indoor_start);
                    break;
                case 1:
                case 2:
                case END + 1:
                case END + 2:
                    bitmap = BitmapFactory.decodeResource(
                            mIndoorView.getResources(),
                            R.drawable.indoor_passageway);
                    break;
                case 3:
                case END + 3:
                    bitmap = BitmapFactory.decodeResource(
                            mIndoorView.getResources(),
                            R.drawable.indoor_lift);
                    break;
                case 4:
                case END + 4:
                    bitmap = BitmapFactory.decodeResource(
                            mIndoorView.getResources(),
                            R.drawable.indoor_stair);
                    break;
                case 5:
                case END + 5:
                    bitmap = BitmapFactory.decodeResource(
                            mIndoorView.getResources(),
                            R.drawable.indoor_escalator);
                    break;
                case 6:
                case END:
                    bitmap = BitmapFactory.decodeResource(
                            mIndoorView.getResources(),
                            R.drawable.indoor_end);
                    break;
            }
        }
        return bitmap;
    }

    /**
     * 画路线
     *
     * @param canvas
     */
    public void drawPath(Canvas canvas) {
        // Returns until convertRouteCoordinate has created mRoutePoints.
        if (mPath == null || mRoutePoints == null) {
            return;
        }
        // The path is rebuilt from metric points on every pass through convertCanvasPtToScreenPt,
        // so it follows the view's current transform.
        mPath.reset();
        for (int i = 0; i < mRoutePoints.size(); i++) {
            float[] point = mRoutePoints.get(i);
            float[] screenPoint = mIndoorView.convertCanvasPtToScreenPt(point);
            if (i == 0) {
                mPath.moveTo(screenPoint[0], screenPoint[1]);
            } else {
                mPath.lineTo(screenPoint[0], screenPoint[1]);
            }
        }
        // This must run before the markers and bubbles are drawn, since they read the screen
        // positions it fills.
        setStartAndEndPoints();
        // Order matters: the blue base first, then the blue circles, with the white arrows painted
        // on top.
        canvas.drawPath(mPath, mPaint2);
        canvas.drawPath(mPath, mPaint3);
        canvas.drawPath(mPath, mPaint);
    }

    private void setStartAndEndPoints() {
        // 设置起点
        if (mRoutePoints == null || mRoutePoints.size() < 1) {
            return;
        }
        // The start needs a second point to give the bubble a direction. The end accepts a single
        // point and copies it into mEndBeforePoint.
        if (mRoutePoints.size() > 1 && (mStart || mStartType != -1)) {
            if (mStartPoint == null) {
                mStartPoint = new float[2];
                mStartBehindPoint = new float[2];
            }
            float[] point = mRoutePoints.get(0);
            float[] screenPoint = mIndoorView.convertCanvasPtToScreenPt(point);
            mStartPoint[0] = screenPoint[0];
            mStartPoint[1] = screenPoint[1];

            point = mRoutePoints.get(1);
            screenPoint = mIndoorView.convertCanvasPtToScreenPt(point);
            mStartBehindPoint[0] = screenPoint[0];
            mStartBehindPoint[1] = screenPoint[1];
        }

        if (mEnd || mEndType != -1) {
            if (mEndPoint == null) {
                mEndPoint = new float[2];
                mEndBeforePoint = new float[2];
            }
            float[] point = mRoutePoints.get(mRoutePoints.size() - 1);
            float[] screenPoint = mIndoorView.convertCanvasPtToScreenPt(point);
            mEndPoint[0] = screenPoint[0];
            mEndPoint[1] = screenPoint[1];

            if (mRoutePoints.size() == 1) {
                mEndBeforePoint[0] = screenPoint[0];
                mEndBeforePoint[1] = screenPoint[1];
            } else {
                point = mRoutePoints.get(mRoutePoints.size() - 2);
                screenPoint = mIndoorView.convertCanvasPtToScreenPt(point);
                mEndBeforePoint[0] = screenPoint[0];
                mEndBeforePoint[1] = screenPoint[1];
            }
        }
    }

    /**
     * Converts degree×1e6 offsets from the building centre into metres using the building's
     * per-unit factors. For example, a centre mLon of 116.0 gives 116000000, and a path lon of
     * 116000050 gives x = 50 × getXmetersPerDeg6(). Points already in mRoutePoints from an earlier
     * call stay, so new points are appended unless clearRouteData emptied the list first.
     */
    private void convertRouteCoordinate() {
        if (null == mIndoorView || mPathLonLat.size() == 0) {
            return;
        }
        if (mRoutePoints == null) {
            mRoutePoints = new ArrayList<float[]>(mPathLonLat.size());
        }
        IndoorBuilding buildingInfo = mIndoorView.getIndoorBuilding();
        double centerLon = buildingInfo.mLon * 1e6d;
        double centerLat = buildingInfo.mLat * 1e6d;
        float MinX = 0, MaxX = 0, MinY = 0, MaxY = 0;
        for (int j = 0; j < mPathLonLat.size(); j++) {
            double[] lonLat = mPathLonLat.get(j);
            double x = (lonLat[0] - centerLon)
                    * buildingInfo.getXmetersPerDeg6();
            double y = (lonLat[1] - centerLat)
                    * buildingInfo.getYmetersPerDeg6();
            // Seeding min and max from the first path point keeps 0 out of the bounds when the
            // route lies far from the centre.
            if (j == 0) {
                MinX = MaxX = (float) x;
                MinY = MaxY = (float) y;
            }

            // 跳过已存在的点
            boolean flag = false;
            // A linear scan over all kept points makes the conversion quadratic in path length. A
            // point within 1e-5 m on both axes of any kept point is skipped.
            for (float[] point : mRoutePoints) {
                float X = point[0];
                float Y = point[1];
                if (Math.abs(x - X) < 0.00001d && Math.abs(y - Y) < 0.00001d) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                float[] nW = {(float) x, (float) y};
                mRoutePoints.add(nW);
                float A = (float) x;
                float B = (float) y;
                if (A < MinX) {
                    MinX = A;
                }
                if (A > MaxX) {
                    MaxX = A;
                }
                if (B < MinY) {
                    MinY = B;
                }
                if (B > MaxY) {
                    MaxY = B;
                }
            }
        }
        // The bounds are stored in the same metric frame as mRoutePoints, not in screen pixels.
        mBoundRectF.left = MinX;
        mBoundRectF.top = MinY;
        mBoundRectF.right = MaxX;
        mBoundRectF.bottom = MaxY;
    }

    /**
     * Decoded on first use and then cached.
     */
    public Bitmap getStartBitmap() {
        if (null == mStartBitmap) {
            mStartBitmap = BitmapFactory.decodeResource(
                    mIndoorView.getResources(),
                    R.drawable.indoor_route_start);
        }
        return mStartBitmap;
    }

    private void drawStartPoint(Canvas canvas) {
        Bitmap bitmap = mStart ? getStartBitmap() : mStartActionBitmap;
        if (mStartPoint == null) {
            return;
        }
        // The route-start pin is anchored at its bottom centre (y - height), while action icons
        // are centred on the point.
        if (mStart) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(
                        mIndoorView.getResources(),
                        R.drawable.indoor_route_start);
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, mStartPoint[0] - bitmap.getWidth()
                                / 2,
                        mStartPoint[1] - bitmap.getHeight(), mPaint);
            }
        } else {
            // The decoded action icon is cached in mStartActionBitmap, so later changes to
            // mStartType do not change the icon.
            if (bitmap == null) {
                bitmap = mStartActionBitmap = getActionBitmap(mStartType);
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, mStartPoint[0] - bitmap.getWidth()
                                / 2,
                        mStartPoint[1] - bitmap.getHeight() / 2, mPaint);
            }
        }
    }

    protected void drawEndPoint(Canvas canvas) {
        if (mEndPoint == null) {
            return;
        }
        // Like the start, the route-end pin is bottom-anchored and action icons are centred.
        // mEndBitmap is loaded once and reused afterwards.
        if (mEnd) {
            if (mEndBitmap == null) {
                mEndBitmap = BitmapFactory.decodeResource(
                        mIndoorView.getResources(),
                        R.drawable.indoor_route_end);
            }
            if (mEndBitmap != null) {
                canvas.drawBitmap(mEndBitmap, mEndPoint[0]
                        - mEndBitmap.getWidth() / 2, mEndPoint[1]
                        - mEndBitmap.getHeight(), mPaint);
            }
        } else {
            if (mEndBitmap == null) {
                mEndBitmap = getActionBitmap(mEndType);
            }
            if (mEndBitmap != null) {
                canvas.drawBitmap(mEndBitmap, mEndPoint[0]
                        - mEndBitmap.getWidth() / 2, mEndPoint[1]
                        - mEndBitmap.getHeight() / 2, mPaint);
            }
        }
    }

    private void drawTips(Canvas canvas) {
        // The bubble's text and corner are fixed when it is first built. Later changes to the type
        // or direction do not rebuild it.
        if (mStartPoint != null && isNeedStartBubble) {
            setStartTipsType();
            if (mStartTipsBitmap == null) {
                mStartTipsBitmap = getTipsBitmap(startTipsName(mStartType),
                        mStartTipsType);
                mStartTran = getTipsTrans(mStartTipsType, mStartTipsBitmap);
            }
            canvas.drawBitmap(
                    mStartTipsBitmap,
                    mStartPoint[0] + mStartTran[0],
                    mStartPoint[1] + mStartTran[1],
                    mPaint);
        }

        // No bubble is drawn for END or code 6, which already show the end icon.
        if (mEndPoint != null && mEndType != (END) && mEndType != 6) {
            setEndTipsType();
            if (mEndTipsBitmap == null) {
                String floorStr = "";
                // A non-empty floor name takes priority over the numeric floor id. With neither
                // set, the label has no floor suffix.
                if ((null != mNextFloorName) && (mNextFloorName.length() > 0)) {
                    floorStr = mNextFloorName;
                } else if (null != mNextFloorId) {
                    floorStr = String.valueOf(mNextFloorId.intValue());
                }
                mEndTipsBitmap = getTipsBitmap(endTipsName(mEndType, floorStr),
                        mEndTipsType);
                mEndTran = getTipsTrans(mEndTipsType, mEndTipsBitmap);
            }
            canvas.drawBitmap(mEndTipsBitmap, mEndPoint[0] + mEndTran[0],
                    mEndPoint[1] + mEndTran[1], mPaint);
        }
    }

    /**
     * Does nothing until both the start and end bitmaps are loaded. The scale is the larger ratio
     * of bounds size to view size: bounds of 400×200 in an 800×800 view give max(0.5, 0.25) = 0.5,
     * and the map scale is set to 1.0. scale2 equals scale because its added terms are multiplied
     * by zero.
     */
    private void moveToFitPosition() {
        if (mStartBitmap == null || mEndBitmap == null) {
            return;
        }
        float maxbitmapWidth = Math.max(mStartBitmap.getWidth(),
                mEndBitmap.getWidth());
        float maxbitmapHeigth = Math.max(mStartBitmap.getHeight(),
                mEndBitmap.getHeight());
        float scale = Math.max(0 + mBoundRectF.width()
                        / (float) (mIndoorView.getWidth()),
                mBoundRectF.height() / mIndoorView.getHeight());
        float scale2 = Math.max(
                (0 * scale + mBoundRectF.width())
                        / (float) (mIndoorView.getWidth()),
                (scale * 0
                        + mBoundRectF.height())
                        / mIndoorView.getHeight());
        mIndoorView.setMapScale(2 * scale2);
        PointF cpt1 = new PointF(
                mBoundRectF.left + 0.5f * mBoundRectF.width(),
                mBoundRectF.top + 0.5f * mBoundRectF.height());
        mIndoorView.movePointToViewCenter(cpt1, false);
        mIndoorView.setMapRotateAngle(0);
    }


    /**
     * @category 清除路线规划
     */
    public void clearRouteData() {
        // Only the point lists are emptied. Bounds, marker positions, cached bitmaps and bubbles
        // keep their values, and drawPath then strokes an empty path.
        if (null != mPathLonLat) {
            mPathLonLat.clear();
        }
        if (null != mRoutePoints) {
            mRoutePoints.clear();
        }
    }

    @Override
    public void switchFloorEnd(int floor) {
        // A floor change reruns the conversion and triggers a redraw.
        renderReady();
    }

    @Override
    public void renderReady() {
        // The flag is set before the refresh, so the draw that follows fits the view to the newly
        // computed bounds.
        isFirst = true;
        convertRouteCoordinate();
        mIndoorView.refreshIndoorMap();
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        if (null != mIndoorView) {
            drawPath(canvas);
            drawStartPoint(canvas);
            drawEndPoint(canvas);
            drawTips(canvas);
            if (isFirst) {
                // Fits the view only once after each renderReady, using the view's own
                // moveToFitPosition rather than the private method above.
                mIndoorView.moveToFitPosition(mBoundRectF);
                isFirst = false;
            }
        }
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        // Taps are never consumed by this layer.
        return false;
    }


}
