/*
 * Holds one floor's route, end point and current location, and draws them on every map render.
 * drawOverLayer converts each point to screen coordinates through the map view, then draws the
 * green route line, a red end dot, and the location icon or a blue dot. updateLocation stores the
 * new position and recomputes the heading before asking the map to redraw. renderReady recomputes
 * it again, because screen coordinates change with the view. The heading is kept as screen x, y
 * and angle; getDirection hands it out, and it rotates the icon when rotating is set.
 */
package com.evtemex.overlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.gallavik.sinan.locating.sdk.LocatingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航中单层路线图层：绘制本层路线、终点与当前位置（品牌logo），并给出从当前位置到下一个路线点的方向。
 * 路线点为百万分之一度的经纬度，终点与位置为经纬度。
 */
public class IndoorRouteNewPathOverlayer extends IndoorOverLayerBase {

	private final IndoorMapView mapView;
	/** 底部控件的上边缘，位置标记不绘制到其下方 */
	private final int bottomLimit;
	private int floor;
	/**
	 * Each entry is {longitude, latitude} in degrees, already divided by one million.
	 */
	private final List<double[]> routePoints = new ArrayList<double[]>();
	private double[] endPoint;
	/**
	 * {x, y} from the last non-null LocatingResult, passed to the map as longitude and latitude.
	 */
	private double[] location;
	private Bitmap locationBitmap;
	private boolean rotating;
	/** x、y 为当前位置的屏幕坐标，第三项为前进方向的角度（度，顺时针，0为屏幕正上方） */
	private float[] direction;
	private final Paint routePaint = new Paint();
	private final Paint pointPaint = new Paint();

	public IndoorRouteNewPathOverlayer(IndoorMapView mapView, int bottomLimit) {
		super();
		this.layerType = LAYER_TYPE_1;
		this.mapView = mapView;
		this.bottomLimit = bottomLimit;
		routePaint.setAntiAlias(true);
		routePaint.setStyle(Paint.Style.STROKE);
		routePaint.setColor(Color.parseColor("#2cde6e"));
		routePaint.setStrokeJoin(Paint.Join.ROUND);
		routePaint.setStrokeCap(Paint.Cap.ROUND);
		// The 6 dp stroke is converted to pixels for the current screen density.
		routePaint.setStrokeWidth(IndoorUtility.dipTopx(mapView.getContext(), 6));
		pointPaint.setAntiAlias(true);
		pointPaint.setStyle(Paint.Style.FILL);
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	/**
	 * @param lons 路线点经度（百万分之一度）
	 * @param lats 路线点纬度（百万分之一度）
	 * @param endLonLat 终点经纬度
	 */
	public void setRoutePoints(double[] lons, double[] lats, double[] endLonLat) {
		routePoints.clear();
		// Null or unequal-length arrays leave the route empty; then nothing is drawn and the
		// direction is null.
		if (lons != null && lats != null && lons.length == lats.length) {
			for (int i = 0; i < lons.length; i++) {
				// For example, 116397128 / 1e6 gives 116.397128 degrees.
				routePoints.add(new double[]{lons[i] / 1e6, lats[i] / 1e6});
			}
		}
		// The end point is stored as given, already in degrees, and the array reference itself is
		// kept.
		endPoint = endLonLat;
	}

	/**
	 * 更新当前位置与其图标，并重新计算前进方向
	 */
	public void updateLocation(LocatingResult result, Bitmap bitmap, boolean rotating) {
		if (result != null) {
			// A null result keeps the previous position, but the bitmap and rotating flag are
			// still replaced.
			location = new double[]{result.x, result.y};
		}
		locationBitmap = bitmap;
		this.rotating = rotating;
		// Computed before the refresh so that the next draw already rotates to the new angle.
		direction = computeDirection();
		mapView.refreshIndoorMap();
	}

	public float[] getDirection() {
		return direction;
	}

	private float[] computeDirection() {
		if (location == null || routePoints.isEmpty()) {
			return null;
		}
		float[] here = mapView.convertLonlatToScreenPt(location);
		if (here == null) {
			return null;
		}
		// 下一个路线点：离当前位置最近的点之后的那个点（最近的是最后一点时取最后一点）
		int nearest = 0;
		// Squared distance in degree units is enough, since it is only compared. Example: route
		// (0,0),(1,0),(2,0) with location (0.9,0) gives nearest 1 and next 2.
		double best = Double.MAX_VALUE;
		for (int i = 0; i < routePoints.size(); i++) {
			double dx = routePoints.get(i)[0] - location[0];
			double dy = routePoints.get(i)[1] - location[1];
			double d = dx * dx + dy * dy;
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		// When the nearest point is the last one, next stays on it, so the heading points at the
		// route's end.
		int next = Math.min(nearest + 1, routePoints.size() - 1);
		float[] target = mapView.convertLonlatToScreenPt(routePoints.get(next));
		if (target == null) {
			return null;
		}
		// Screen y grows downward, so here[1] - target[1] is the upward distance. A target
		// straight above gives atan2(0, d) = 0 degrees, one straight right gives 90, one straight
		// left gives -90.
		float angle = (float) Math.toDegrees(Math.atan2(target[0] - here[0], here[1] - target[1]));
		return new float[]{here[0], here[1], angle};
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		// With no building loaded, nothing is drawn.
		if (!isVisible() || mapView.getIndoorBuilding() == null) {
			return;
		}
		Path path = new Path();
		boolean first = true;
		for (double[] p : routePoints) {
			float[] pt = mapView.convertLonlatToScreenPt(p);
			if (pt == null) {
				// If any route point can't be converted, the whole draw stops, so the end dot and
				// location marker are skipped too.
				return;
			}
			if (first) {
				path.moveTo(pt[0], pt[1]);
				first = false;
			} else {
				path.lineTo(pt[0], pt[1]);
			}
		}
		canvas.drawPath(path, routePaint);

		// One 6 dp radius is shared by the end dot and the fallback location dot.
		float radius = IndoorUtility.dipTopx(mapView.getContext(), 6);
		if (endPoint != null) {
			float[] end = mapView.convertLonlatToScreenPt(endPoint);
			if (end != null) {
				pointPaint.setColor(Color.RED);
				canvas.drawCircle(end[0], end[1], radius, pointPaint);
			}
		}

		if (location != null) {
			float[] here = mapView.convertLonlatToScreenPt(location);
			// A bottomLimit of 0 or less turns the limit off; otherwise the marker is hidden once
			// its y reaches the bottom control's edge.
			if (here != null && (bottomLimit <= 0 || here[1] < bottomLimit)) {
				if (locationBitmap != null) {
					// save and restore keep the rotation to the icon alone, so later drawing on
					// the canvas isn't turned.
					canvas.save();
					if (rotating && direction != null) {
						canvas.rotate(direction[2], here[0], here[1]);
					}
					// Offsets by half the bitmap's size so that its center sits on the position.
					canvas.drawBitmap(locationBitmap, here[0] - locationBitmap.getWidth() / 2f,
							here[1] - locationBitmap.getHeight() / 2f, pointPaint);
					canvas.restore();
				} else {
					pointPaint.setColor(Color.BLUE);
					canvas.drawCircle(here[0], here[1], radius, pointPaint);
				}
			}
		}
	}

	@Override
	public void renderReady() {
		// Screen positions depend on the current map view, so the stored heading is refreshed when
		// rendering is ready.
		direction = computeDirection();
	}

	/**
	 * 生成圆形图片：按 radius 裁成圆形，外加宽 border 的白色描边
	 */
	public static Bitmap createRoundBitmap(Bitmap source, int radius, int border) {
		// For example, radius 40 and border 4 give an 88 x 88 output.
		int size = (radius + border) * 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// A full-size white disk; the part left uncovered by the inner image becomes the border
		// ring.
		canvas.drawCircle(size / 2f, size / 2f, radius + border, paint);
		Bitmap inner = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
		Canvas innerCanvas = new Canvas(inner);
		Paint innerPaint = new Paint();
		innerPaint.setAntiAlias(true);
		// The opaque circle is drawn first as a mask: with SRC_IN, the source then keeps only the
		// pixels inside it.
		innerCanvas.drawCircle(radius, radius, radius, innerPaint);
		innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is stretched into the 2r square, so a non-square image loses its aspect
		// ratio.
		innerCanvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
				new RectF(0, 0, radius * 2, radius * 2), innerPaint);
		// Offsetting by border centers the 2r image on the (r + border) disk.
		canvas.drawBitmap(inner, border, border, null);
		return output;
	}
}
