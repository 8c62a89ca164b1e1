/*
 * Draws an indoor route on an IndoorMapView canvas: a route line with direction arrows, icons at
 * its start and end, and text bubbles beside them, and zooms the map once so the route fits.
 * Callers pass longitude and latitude arrays and marker types, and renderReady turns those
 * coordinates into building-relative points and asks for a redraw. Each drawOverLayer pass
 * rebuilds the screen path from those points and refreshes the endpoint screen positions. It then
 * draws the markers and labels, which depend on those positions. Icons, label bitmaps and label
 * directions are created on first use and then reused, so they keep their first values.
 */
package com.evtemex.overlayer;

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
import com.evtemex.R;

import java.util.ArrayList;

public class IndoorRoutePathOverlayer extends IndoorOverLayerBase {
	/**
	 * Marker type codes; setMarkerTypes accepts only codes from START_MARKER up to END_MARKER + 5,
	 * that is 57 to 69.
	 */
	public static final byte START_MARKER = 57; // 起点(我的位置)
	public static final byte END_MARKER = 64; // 终点
	// 路径构成点
	private ArrayList<double[]> linePoints = new ArrayList<double[]>();
	// 路径pathNodes
	private ArrayList<float[]> routePoints;
	// 路径bounds
	private RectF routeBounds = new RectF();
	private Paint routePaint;
	private Paint outlinePaint;
	private Paint guidePaint;
	private Paint textPaint;
	private Path routePath = new Path();
	private IndoorMapView mapView;
	// 起点图标
	private Bitmap startBitmap;
	// 终点图标
	private Bitmap endBitmap;
	// 起点标注位置
	private float[] startPoint;
	/**
	 * Screen position of the second route point; together with startPoint it gives the slope that
	 * picks the start label direction.
	 */
	private float[] startNeighborPoint;
	// 终点标注位置
	private float[] endPoint;
	/**
	 * Screen position of the next-to-last route point, or of the end point itself when the route
	 * has a single point.
	 */
	private float[] endNeighborPoint;
	// 起点标注图标
	private Bitmap startLabelBitmap;
	// 终点标注图标
	private Bitmap endLabelBitmap;
	/**
	 * Pixel shift from startPoint to the top-left corner of the label bitmap, taken from
	 * computeLabelOffset.
	 */
	private float[] startLabelOffset;
	private float[] endLabelOffset;
	// 起点标记类型
	private byte startMarkerType = -1;
	// 终点标记类型
	private byte endMarkerType = -1;
	/**
	 * When true, the marker is drawn with the route pin icon, anchored at its bottom centre,
	 * instead of the icon for its marker type.
	 */
	private boolean startIsCurrentLocation = false;
	private boolean endIsCurrentLocation = false;
	// 起点标注方向
	private int startLabelDirection = 0;
	// 终点标注方向
	private int endLabelDirection = 0;
	/**
	 * Label placement codes, each naming the bitmap corner that sits on the marker point: ORIGIN
	 * top-left, LEFT top-right, UP bottom-left, UP_LEFT bottom-right.
	 */
	private final int DIRECTION_ORIGIN = 1;
	private final int DIRECTION_LEFT = 2;
	private final int DIRECTION_UP = 3;
	private final int DIRECTION_UP_LEFT = 4;

	// 终点楼层号
	private Integer floorNumber = null;
	// 终点楼层名
	private String floorLabel = null;
	// 是否需要调整视图以显示整条路径
	private volatile boolean pendingRefresh = false;

	/**
	 * Paints are created only when mapView is non-null, because their dp sizes are converted with
	 * its context; with a null view, drawOverLayer draws nothing.
	 */
	public IndoorRoutePathOverlayer(IndoorMapView mapView) {
		super();
		this.layerType = 1;
		if (mapView != null) {
			this.mapView = mapView;
			initRoutePaint();
			initGuidePaint();
			initTextPaint();
		}
	}

	private void initRoutePaint() {
		if (routePaint == null) {
			routePaint = new Paint();
			routePaint.setAntiAlias(true);
			routePaint.setColor(Color.WHITE);
			routePaint.setStyle(Paint.Style.STROKE);
			// ComposePathEffect applies its second (inner) effect first, so the arrows are stamped
			// along the path and only then have their corners rounded by 6 px.
			CornerPathEffect corEffect = new CornerPathEffect(6);
			// Stamps the arrow shape every 60 px, rotated to follow the path, so the white layer
			// shows direction arrows over the green line.
			PathDashPathEffect pathDashEffect = new PathDashPathEffect(
					createArrowPath(), 60, 0, PathDashPathEffect.Style.ROTATE);
			routePaint.setPathEffect(new ComposePathEffect(corEffect,
					pathDashEffect));
			routePaint.setStrokeWidth(IndoorUtility.dipTopx(
					mapView.getContext(), 8));
		}
	}

	private void initGuidePaint() {
		if (guidePaint == null) {
			guidePaint = new Paint();
			guidePaint.setAntiAlias(true);
			guidePaint.setColor(Color.parseColor("#2cde6e"));
			guidePaint.setStyle(Paint.Style.STROKE);
			CornerPathEffect corEffect = new CornerPathEffect(10);
			guidePaint.setPathEffect(corEffect);
			guidePaint.setStrokeWidth(IndoorUtility.dipTopx(
					mapView.getContext(), 8));
		}
	}

	private void initTextPaint() {
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(IndoorUtility.dipTopx(mapView.getContext(),
					14));
		}
	}

	/**
	 * Arrow outline pointing along +x, with its tip at (10, 0) and a tail notch at (5, 0); it is
	 * 10 px long and 18 px wide.
	 */
	private Path createArrowPath() {
		Path path = new Path();
		path.moveTo(5, 0);
		path.lineTo(0, -5);
		path.lineTo(0, -9);
		path.lineTo(10, 0);
		path.lineTo(0, 9);
		path.lineTo(0, 5);
		return path;
	}

	private Path createCirclePath() {
		Path path = new Path();
		path.addCircle(5, 0, 17, Path.Direction.CCW);
		return path;
	}

	/**
	 * Pairs lons[i] with lats[i]; the list is cleared first, so null or unequal-length arrays
	 * leave it empty.
	 */
	public void setRoutePoints(double[] lons, double[] lats) {
		linePoints.clear();
		if (lons != null && lats != null && lons.length == lats.length) {
			for (int i = 0; i < lats.length; i++) {
				double[] point = new double[2];
				point[0] = lons[i];
				point[1] = lats[i];
				linePoints.add(point);
			}
		}
	}

	/**
	 * 设置起点终点标记类型
	 */
	public void setMarkerTypes(byte start, byte end) {
		// Codes outside 57..69 are ignored and the previous type is kept, so -1, meaning no
		// marker, stays until a valid code arrives.
		if (start >= START_MARKER && start <= END_MARKER + 5) {
			this.startMarkerType = start;
		}
		if (end >= START_MARKER && end <= END_MARKER + 5) {
			this.endMarkerType = end;
		}
	}

	/**
	 * Unlike setMarkerTypes, stores any value, including -1, which stops the endpoint from being
	 * positioned or drawn.
	 */
	public void forceMarkerTypes(byte start, byte end) {
		this.startMarkerType = start;
		this.endMarkerType = end;
	}

	public void setFloorNumber(Integer floorNumber) {
		if (floorNumber != null) {
			this.floorNumber = floorNumber;
		}
	}

	public void setFloorLabel(String label) {
		if (label != null) {
			this.floorLabel = label;
		}
	}

	/**
	 * Measures one CJK glyph with textPaint; its width and height are the units for every label
	 * bitmap size and bubble inset.
	 */
	private Rect measureTextRect() {
		Rect tmpRect = new Rect();
		textPaint.getTextBounds("汉", 0, 1, tmpRect);
		tmpRect.set(tmpRect.left, tmpRect.top, tmpRect.right, tmpRect.bottom);
		return tmpRect;
	}

	/**
	 * Picks the start label corner from the screen slope between startPoint and its neighbour,
	 * where y grows downward. Example: start (100, 200) and neighbour (50, 150) give k = 1, which
	 * is not negative, and the start x is larger, so the result is DIRECTION_LEFT. Runs only while
	 * the direction is still 0.
	 */
	private void updateStartDirection() {
		if (startLabelDirection == 0 && startPoint != null) {
			int direction = DIRECTION_ORIGIN;
			float k = 0;
			if (startPoint != null && startNeighborPoint != null) {
				k = (startPoint[1] - startNeighborPoint[1])
						/ (startPoint[0] - startNeighborPoint[0]);
			}
			if (k < 0) {
				if (startPoint[0] > startNeighborPoint[0]) {
					direction = DIRECTION_UP_LEFT;
				} else {
					direction = DIRECTION_ORIGIN;
				}
			} else {
				if (startPoint[0] > startNeighborPoint[0]) {
					direction = DIRECTION_LEFT;
				} else {
					direction = DIRECTION_UP;
				}
			}
			startLabelDirection = direction;
		}
	}

	/**
	 * Gives the same mapping as updateStartDirection, written with the x comparison reversed; the
	 * two differ only when both x values are equal. Example: end (100, 200) and previous point
	 * (50, 150) give k = 1, and the end x is larger, so the result is DIRECTION_LEFT.
	 */
	private void updateEndDirection() {
		if (endLabelDirection == 0 && endPoint != null) {
			int direction = DIRECTION_ORIGIN;
			float k = 0;
			if (endPoint != null && endNeighborPoint != null) {
				k = (endPoint[1] - endNeighborPoint[1])
						/ (endPoint[0] - endNeighborPoint[0]);
			}
			if (k < 0) {
				if (endPoint[0] < endNeighborPoint[0]) {
					direction = DIRECTION_ORIGIN;
				} else {
					direction = DIRECTION_UP_LEFT;
				}
			} else {
				if (endPoint[0] < endNeighborPoint[0]) {
					direction = DIRECTION_UP;
				} else {
					direction = DIRECTION_LEFT;
				}
			}
			endLabelDirection = direction;
		}
	}

	/**
	 * Shifts the bitmap so the bubble's tail corner lands on the marker point; DIRECTION_UP_LEFT
	 * with a 100×80 bitmap gives (-100, -80). An unknown direction gives (0, 0).
	 */
	private float[] computeLabelOffset(int direction, Bitmap bitmap) {
		float[] offset = new float[2];
		switch (direction) {
		case DIRECTION_ORIGIN:
			offset[0] = 0;
			offset[1] = 0;
			break;
		case DIRECTION_LEFT:
			offset[0] = -bitmap.getWidth();
			offset[1] = 0;
			break;
		case DIRECTION_UP:
			offset[0] = 0;
			offset[1] = -bitmap.getHeight();
			break;
		case DIRECTION_UP_LEFT:
			offset[0] = -bitmap.getWidth();
			offset[1] = -bitmap.getHeight();
			break;
		}
		return offset;
	}

	/**
	 * Start bubble text by marker type; the paired codes 3/67, 4/68, 5/69 and 65/66 share a text,
	 * and any other code gives an empty string.
	 */
	private String getMarkerLabel(byte markerType) {
		String str = "";
		switch (markerType) {
			case 1 :
				str = "进入建筑物";
				break;
			case 2 :
				str = "离开建筑物";
				break;
			case 3 :
			case 67 :
				str = "出电梯";
				break;
			case 4 :
			case 68 :
				str = "出楼梯";
				break;
			case 5 :
			case 69 :
				str = "出扶梯";
				break;
			case IndoorRoutePathOverlayer.START_MARKER :
				str = "我的位置";
				break;
			case 65 :
			case 66 :
				str = "进门";
				break;
		}
		return str;
	}

	/**
	 * End bubble text; the elevator, stair and escalator codes append a floor suffix when
	 * floorLabel is non-empty, e.g. type 3 with "B2" ends in 到B2层.
	 */
	private String getRouteLabel(byte markerType, String floorLabel) {
		String str = "";
		String extra = "";
		if (floorLabel != null && !"".equals(floorLabel)) {
			extra = "到" + floorLabel + "层";
		}
		try {
			switch (markerType) {
			case 1:
				str = "进入建筑物";
				break;
			case 2:
				str = "离开建筑物";
				break;
			case 3:
			case 67:
				str = "坐电梯" + extra;
				break;
			case 4:
			case 68:
				str = "走楼梯" + extra;
				break;
			case 5:
			case 69:
				str = "坐扶梯" + extra;
				break;
			case 6:
			case IndoorRoutePathOverlayer.END_MARKER:
				str = "终点";
				break;
			case 65:
			case 66:
				str = "出门";
				break;
			}
		} catch (Exception e) {
		}

		return str;
	}

	/**
	 * The bitmap is 5 glyph widths wide and 4 glyph heights tall, or 5 tall when the text is
	 * longer than 3 characters and is split after the third character. The bubble is filled in
	 * translucent black, outlined in opaque black, and the text is written in white; textPaint is
	 * left white in FILL style.
	 */
	private Bitmap createLabelBitmap(String str, int direction) {
		Rect rect = measureTextRect();
		int margin = 1;
		int lines = 4;
		String line1 = str;
		String line2 = null;
		if (str.length() > 3) {
			line1 = str.substring(0, 3);
			line2 = str.substring(3);
			lines = 5;
		}
		Bitmap bitmap = Bitmap.createBitmap(rect.width() * (3 + 2 * margin),
				rect.height() * lines, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// 绘制标识
		Path path = buildLabelBubblePath(direction, bitmap);
		textPaint.setColor(Color.BLACK);
		textPaint.setAlpha(180);
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, textPaint);
		textPaint.setAlpha(255);
		textPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, textPaint);
		// 绘制文字
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		// Text starts 0.7 glyph widths in, inside the bubble's 0.5-width side inset; baselines at
		// 2.3 and 3.4 glyph heights keep one or two lines between the bubble's top and bottom
		// edges.
		float x = rect.width() * 0.7f;
		float y = rect.height() * 2.3f;
		canvas.drawText(line1, x, y, textPaint);
		if (line2 != null) {
			y = rect.height() * 3.4f;
			canvas.drawText(line2, x, y, textPaint);
		}
		return bitmap;
	}

	/**
	 * 建立文字气泡路径
	 * 
	 * @param direction
	 *            文字方向
	 * @param bitmap
	 *            输出到bitmap
	 * @return Path object
	 */
	private Path buildLabelBubblePath(int direction, Bitmap bitmap) {
		Rect rect = measureTextRect();
		Path path = new Path();
		// Each case traces a rectangle inset 0.5 glyph widths from the sides and one glyph height
		// from the top and bottom, plus a tail out to the corner that the direction names.
		switch (direction) {
		case DIRECTION_ORIGIN:
			path.moveTo(rect.width() * 0.5f, rect.height());
			path.lineTo(rect.width() * 0.5f,
					(bitmap.getHeight() - rect.height()));
			path.lineTo((bitmap.getWidth() - rect.width() * 0.5f),
					(bitmap.getHeight() - rect.height()));
			path.lineTo((bitmap.getWidth() - rect.width() * 0.5f),
					rect.height());
			path.lineTo(rect.width() * 1.2f, rect.height());
			path.lineTo(0, 0);
			path.close();
			break;
		case DIRECTION_LEFT:
			path.moveTo((bitmap.getWidth() - rect.width() * 0.5f),
					rect.height());
			path.lineTo((bitmap.getWidth() - rect.width() * 0.5f),
					(bitmap.getHeight() - rect.height()));
			path.lineTo(rect.width() * 0.5f,
					(bitmap.getHeight() - rect.height()));
			path.lineTo(rect.width() * 0.5f, rect.height());
			path.lineTo((bitmap.getWidth() - rect.width() * 1.2f), rect.height());
			path.lineTo(bitmap.getWidth(), 0);
			path.close();
			break;
		case DIRECTION_UP:
			path.moveTo(rect.width() * 0.5f,
					(bitmap.getHeight() - rect.height()));
			path.lineTo(rect.width() * 0.5f, rect.height());
			path.lineTo(bitmap.getWidth() - rect.width() * 0.5f, rect.height());
			path.lineTo((bitmap.getWidth() - rect.width() * 0.5f),
					(bitmap.getHeight() - rect.height()));
			path.lineTo(rect.width() * 1.2f,
					(bitmap.getHeight() - rect.height()));
			path.lineTo(0, bitmap.getHeight());
			path.close();
			break;
		case DIRECTION_UP_LEFT:
			path.moveTo((bitmap.getWidth() - rect.width() * 0.5f),
					(bitmap.getHeight() - rect.height()));
			path.lineTo((bitmap.getWidth() - rect.width() * 0.5f),
					rect.height());
			path.lineTo(rect.width() * 0.5f, rect.height());
			path.lineTo(rect.width() * 0.5f,
					(bitmap.getHeight() - rect.height()));
			path.lineTo((bitmap.getWidth() - rect.width() * 1.2f),
					(bitmap.getHeight() - rect.height()));
			path.lineTo(bitmap.getWidth(), bitmap.getHeight());
			path.close();
			break;
		}
		return path;
	}

	/**
	 * Decodes a new icon on every call; an unmatched code or a null mapView gives null, and then
	 * no icon is drawn.
	 */
	private Bitmap loadMarkerBitmap(byte markerType) {
		Bitmap bitmap = null;
		if (mapView != null) {
			switch (markerType) {
			case 1:
			case 2:
			case 65:
			case 66:
				bitmap = BitmapFactory.decodeResource(mapView.getResources(),
						R.drawable.indoor_passageway);
				break;
			case 3:
			case 67:
				bitmap = BitmapFactory.decodeResource(mapView.getResources(),
						R.drawable.indoor_lift);
				break;
			case 4:
			case 68:
				bitmap = BitmapFactory.decodeResource(mapView.getResources(),
						R.drawable.indoor_stair);
				break;
			case 5:
			case 69:
				bitmap = BitmapFactory.decodeResource(mapView.getResources(),
						R.drawable.indoor_escalator);
				break;
			case 6:
			case IndoorRoutePathOverlayer.END_MARKER:
				bitmap = BitmapFactory.decodeResource(mapView.getResources(),
						R.drawable.indoor_end);
				break;
			case IndoorRoutePathOverlayer.START_MARKER:
				bitmap = BitmapFactory.decodeResource(mapView.getResources(),
						R.drawable.indoor_start);
				break;
			}
		}
		return bitmap;
	}

	/**
	 * Rebuilds the screen path on every draw, since the screen position of each point comes from
	 * the map view's current conversion. The solid green line is drawn first, then the white arrow
	 * stroke over it.
	 */
	public void drawRoutePath(Canvas canvas) {
		if (routePath != null && routePoints != null) {
			routePath.reset();
			float[] oldPoint = null;
			float[] screenPoint;
			for (int i = 0; i < routePoints.size(); i++) {
				oldPoint = routePoints.get(i);
				// 重新转换寻路坐标
				screenPoint = mapView.convertCanvasPtToScreenPt(oldPoint);
				if (i == 0) {
					routePath.moveTo(screenPoint[0], screenPoint[1]);
				} else {
					routePath.lineTo(screenPoint[0], screenPoint[1]);
				}
			}
			// 更新终点和起点屏幕坐标
			updateEndpointScreenPositions();
			canvas.drawPath(routePath, guidePaint);
			canvas.drawPath(routePath, routePaint);
		}
	}
	
	/**
	 * 更新终点和起点屏幕坐标
	 */
	private void updateEndpointScreenPositions(){
		// The start needs at least two points, because its neighbour is the second point, while
		// the end needs only one. Each is set only when its current-location flag is true or its
		// marker type is not -1; otherwise it stays null and nothing is drawn for it.
		float[] source;
		float[] screenPoint;
		if(routePoints != null && routePoints.size() >= 1){
			if(routePoints.size() > 1 
					&& (startIsCurrentLocation || startMarkerType != -1)){
				// Each neighbour array is allocated together with its point array and then
				// overwritten on every frame.
				if(startPoint == null){
					startPoint = new float[2];
					startNeighborPoint = new float[2];
				}
				source = routePoints.get(0);
				screenPoint = mapView.convertCanvasPtToScreenPt(source);
				startPoint[0] = screenPoint[0];
				startPoint[1] = screenPoint[1];
				// 获取临近起点
				source = routePoints.get(1);
				screenPoint = mapView.convertCanvasPtToScreenPt(source);
				startNeighborPoint[0] = screenPoint[0];
				startNeighborPoint[1] = screenPoint[1];
			}
			if(endIsCurrentLocation 
					|| endMarkerType != -1){
				if(endPoint == null){
					endPoint = new float[2];
					endNeighborPoint = new float[2];
				}
				source = routePoints.get(routePoints.size() - 1);
				screenPoint = mapView.convertCanvasPtToScreenPt(source);
				endPoint[0] = screenPoint[0];
				endPoint[1] = screenPoint[1];
				if(routePoints.size() == 1){
					endNeighborPoint[0] = screenPoint[0];
					endNeighborPoint[1] = screenPoint[1];
				}else{
					// 获取临近终点
					source = routePoints.get(routePoints.size() - 2);
					screenPoint = mapView.convertCanvasPtToScreenPt(source);
					endNeighborPoint[0] = screenPoint[0];
					endNeighborPoint[1] = screenPoint[1];
				}
			}
		}
	}

	/**
	 * Each offset is (value minus building centre × 1,000,000) times the building's per-unit
	 * factor for that axis. Example: a centre longitude of 10.0 becomes 10,000,000, so a point at
	 * 10,000,250 gives a delta of 250, multiplied by getXmetersPerDeg6(). Runs once, while
	 * routePoints is null and raw points exist.
	 */
	private void buildRoutePoints() {
		if (mapView != null && linePoints.size() != 0 && routePoints == null) {
			routePoints = new ArrayList<float[]>(linePoints.size());
			IndoorBuilding building = mapView.getIndoorBuilding();
			float[] tmpPoint;
			double[] oldPoint;
			// 建筑物中心坐标
			double centerLon = building.mLon * 1000000;
			double centerLat = building.mLat * 1000000;
			double lonDelta;
			double latDelta;
			// 计算寻路坐标
			float minX = 0, minY = 0, maxX = 0, maxY = 0;
			double x = 0, y = 0;
			boolean contains = false;
			for (int i = 0; i < linePoints.size(); i++) {
				oldPoint = linePoints.get(i);
				lonDelta = oldPoint[0] - centerLon;
				x = lonDelta * mapView.getIndoorBuilding()
						.getXmetersPerDeg6();
				latDelta = oldPoint[1] - centerLat;
				y = latDelta * mapView.getIndoorBuilding()
						.getYmetersPerDeg6();
				// Bounds are seeded from the first point, which is always kept because the list is
				// still empty.
				if (i == 0) {
					minX = (float) x;
					maxX = minX;
					minY = (float) y;
					maxY = minY;
				}
				// 跳过重复的点
				if (routePoints.size() != 0) {
					contains = false;
					for (float[] point : routePoints) {
						double lon = point[0];
						double lat = point[1];
						if (Math.abs(x - lon) < 1.E-5
								&& Math.abs(y - lat) < 1.E-5) {
							contains = true;
							break;
						}
					}
					if (contains) {
						continue;
					}
				}
				tmpPoint = new float[2];
				tmpPoint[0] = (float) x;
				tmpPoint[1] = (float) y;
				routePoints.add(tmpPoint);
				// The else-if is enough because the bounds were seeded with the first point, so no
				// value can be both below the minimum and above the maximum.
				if (tmpPoint[0] < minX) {
					minX = tmpPoint[0];
				} else if (tmpPoint[0] > maxX) {
					maxX = tmpPoint[0];
				}
				if (tmpPoint[1] < minY) {
					minY = tmpPoint[1];
				} else if (tmpPoint[1] > maxY) {
					maxY = tmpPoint[1];
				}
			}
			routeBounds.left = minX;
			routeBounds.top = minY;
			routeBounds.right = maxX;
			routeBounds.bottom = maxY;
		}
	}

	/**
	 * The icon is decoded once and cached in startBitmap; the route pin's bottom centre sits on
	 * the point, while other icons are centred on it.
	 */
	private void drawStartMarker(Canvas canvas) {
		if (startPoint != null) {
			if (startIsCurrentLocation) {
				if (startBitmap == null) {
					startBitmap = BitmapFactory.decodeResource(mapView
							.getResources(), R.drawable.indoor_route_start);
				}
				if (startBitmap != null) {
					canvas.drawBitmap(startBitmap, startPoint[0]
							- startBitmap.getWidth() / 2, startPoint[1]
							- startBitmap.getHeight(), routePaint);
				}
			} else {
				if (startBitmap == null) {
					startBitmap = loadMarkerBitmap(startMarkerType);
				}
				if (startBitmap != null) {
					canvas.drawBitmap(startBitmap, startPoint[0]
							- startBitmap.getWidth() / 2, startPoint[1]
							- startBitmap.getHeight() / 2, routePaint);
				}
			}
		}

	}

	/**
	 * Same placement and caching as drawStartMarker, applied to the end point and endBitmap.
	 */
	private void drawEndMarker(Canvas canvas) {
		if (endPoint != null) {
			if (endIsCurrentLocation) {
				if (endBitmap == null) {
					endBitmap = BitmapFactory.decodeResource(mapView
							.getResources(), R.drawable.indoor_route_end);
				}
				if (endBitmap != null) {
					canvas.drawBitmap(endBitmap, endPoint[0]
							- endBitmap.getWidth() / 2, endPoint[1]
							- endBitmap.getHeight(), routePaint);
				}
			} else {
				if (endBitmap == null) {
					endBitmap = loadMarkerBitmap(this.endMarkerType);
				}
				if (endBitmap != null) {
					canvas.drawBitmap(endBitmap, endPoint[0]
							- endBitmap.getWidth() / 2, endPoint[1]
							- endBitmap.getHeight() / 2, routePaint);
				}
			}
		}
	}

	/**
	 * Label bitmaps and offsets are built on the first draw that has an endpoint and are then
	 * reused, so later type or floor changes do not show. The end label prefers floorLabel over
	 * floorNumber; e.g. floorNumber 3 with no label gives "3".
	 */
	private void drawLabels(Canvas canvas) {
		if (startPoint != null) {
			updateStartDirection();
			if (startLabelBitmap == null) {
				String label = getMarkerLabel(startMarkerType);
				startLabelBitmap = createLabelBitmap(label, startLabelDirection);
				startLabelOffset = computeLabelOffset(startLabelDirection,
						startLabelBitmap);
			}
			canvas.drawBitmap(startLabelBitmap, startPoint[0]
					+ startLabelOffset[0], startPoint[1] + startLabelOffset[1],
					routePaint);
		}
		if (endPoint != null) {
			updateEndDirection();
			if (endLabelBitmap == null) {
				String lab = "";
				if (floorLabel != null && floorLabel.length() > 0) {
					lab = floorLabel;
				} else if (floorNumber != null) {
					lab = String.valueOf(floorNumber.intValue());
				}
				endLabelBitmap = createLabelBitmap(getRouteLabel(endMarkerType,
						lab), endLabelDirection);
				endLabelOffset = computeLabelOffset(endLabelDirection,
						endLabelBitmap);
			}
			canvas.drawBitmap(endLabelBitmap, endPoint[0] + endLabelOffset[0],
					endPoint[1] + endLabelOffset[1], routePaint);
		}
	}

	// 缩放并移动地图，使整条路径显示在视图中
	private void fitRouteToView() {
		// Runs only once both icons are loaded. The scale is the larger of needed size divided by
		// view size on each axis, doubled. Example: bounds 100×50, view 1000×500 and 40×40 icons
		// give ratio 0.1, a needed size of 104×54 and scales of 0.104 and 0.108, so
		// setMapScale(0.216). It then centres the bounds and sets rotation to 0.
		if (startBitmap != null && endBitmap != null) {
			float maxBitmapWidth = Math.max(startBitmap.getWidth(),
					endBitmap.getWidth());
			float maxBitmapHeight = Math.max(startBitmap.getHeight(),
					endBitmap.getHeight());
			float ratio = Math.max(
					(routeBounds.width() + 0.0f) / mapView.getWidth(),
					(routeBounds.height() + 0.0f) / mapView.getHeight());
			float neededWidth = maxBitmapWidth * ratio
					+ routeBounds.width();
			float neededHeight = maxBitmapHeight * ratio
					+ routeBounds.height();

			float scaleX = neededWidth / mapView.getWidth();
			float scaleY = neededHeight / mapView.getHeight();
			float scaleFactor = Math.max(scaleX, scaleY);
			scaleFactor *= 2;
			mapView.setMapScale(scaleFactor);
			PointF routeBoundsCen = new PointF(routeBounds.left
					+ routeBounds.width() * 0.5f, routeBounds.top
					+ routeBounds.height() * 0.5f);
			mapView.movePointToViewCenter(routeBoundsCen, true);
			mapView.setMapRotateAngle(0);
		}
	}

	@Override
	public void switchFloorEnd(int floor) {
		// A finished floor switch goes through the same rebuild, redraw and fit as renderReady.
		this.renderReady();
	}

	@Override
	public void renderReady() {
		// Set before the redraw so that the next drawOverLayer pass fits the route once.
		pendingRefresh = true;
		this.buildRoutePoints();
		mapView.refreshIndoorMap();
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		// Order matters: drawRoutePath sets the endpoint positions that markers and labels read,
		// and the markers load the icons fitRouteToView needs. The flag is cleared even when the
		// fit was skipped.
		if (mapView != null) {
			this.drawRoutePath(canvas);
			this.drawStartMarker(canvas);
			this.drawEndMarker(canvas);
			this.drawLabels(canvas);

			if (pendingRefresh) {
				this.fitRouteToView();
				pendingRefresh = false;
			}
		}
	}
	
	@Override
	public boolean onSingleTap(float x, float y){
		return false;
	}
}
