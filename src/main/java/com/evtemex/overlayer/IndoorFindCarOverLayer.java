/*
 * Draws a "find my car" bubble on the indoor map. A layout is inflated once and restyled by
 * updateParkingInfo, according to which parking-location features the response data supports. It
 * is then rendered into a cached bitmap. drawOverLayer paints that bitmap at the indoor object's
 * center, converted to screen coordinates, and records that point so onSingleTap can hit-test
 * against it. Nothing is drawn until setIndoorObject and updateParkingInfo (with non-null data)
 * have both run, and taps are only tested after a draw has stored screenPoint.
 */
package com.evtemex.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;
import com.evtemex.business.datamanager.ParkingGetParkingChargeDetailService;
import com.evtemex.utils.UIUtils;

public class IndoorFindCarOverLayer extends IndoorOverLayerBase {
	private Context context;
	private IndoorMapView mapView;
	private View rootView;
	private TIndoorObject indoorObject;
	private LinearLayout carIconLayout;
	private ImageView carIconView;
	private LinearLayout operationLayout;
	private TextView operationText;
	private TextView infoText;
	private LinearLayout topLayout;
	/**
	 * Screen position from the most recent draw. It stays null until the first draw, which is what
	 * keeps onSingleTap from testing taps earlier.
	 */
	private float[] screenPoint;
	private ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData parkingInfo;
	private OverLayerSingleTapListener singleTapListener;
	private OverLayerLocationListener locationListener;
	/**
	 * Snapshot of rootView taken at the end of updateParkingInfo. Both drawing and tap hit-testing
	 * size themselves from its width and height.
	 */
	private Bitmap cacheBitmap;

	public IndoorFindCarOverLayer(Context mContext, IndoorMapView mapView) {
		super();
		this.layerType = LAYER_TYPE_4;
		this.context = mContext;
		this.mapView = mapView;
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, so the view is never attached to a window. It only gets a
		// size when captureViewBitmap measures and lays it out by hand.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.parking_find_car_overlayer, null);
		carIconLayout = (LinearLayout) rootView
				.findViewById(R.id.location_car_icon_layout);
		carIconView = (ImageView) rootView.findViewById(R.id.location_car_icon);
		operationLayout = (LinearLayout) rootView
				.findViewById(R.id.location_operation_ll);
		operationText = (TextView) rootView
				.findViewById(R.id.location_car_operation_tv);
		infoText = (TextView) rootView.findViewById(R.id.location_info_tv);
		topLayout = (LinearLayout) rootView
				.findViewById(R.id.location_car_top_layout);
	}

	public void updateParkingInfo(
			ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData parkingData) {
		// Null data leaves the views and the cached bitmap exactly as they were.
		if (null != parkingData) {
			parkingInfo = parkingData;
			boolean isSupportVideoPark = parkingData.supportViedoParkLocation;
			boolean isSupportPinPark = parkingData.supportPinParkLocation;
			boolean isSupportNavi = parkingData.supportParkingNav;
			// Video location takes precedence over pin location. If video is supported but there
			// is no parked location, or neither feature is supported, the views are not restyled,
			// though the bitmap is still recaptured below.
			if (isSupportVideoPark) {
				boolean isLocationExsit = parkingData.parkedLocationInfo == null ? false
						: true;
				if (isLocationExsit) {
					// Without navigation, the bubble becomes a plain white label showing the
					// parking spot text, with the car icon hidden. The operation row is pushed in
					// 20dp from the left and 12dp from the top.
					if (!isSupportNavi) {
						topLayout.setBackgroundResource(R.drawable.parking_location_white_bg);
						carIconLayout.setVisibility(View.GONE);
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) operationLayout
								.getLayoutParams();
						layoutParams.leftMargin = UIUtils.dip2px(context, 20);
						layoutParams.topMargin = UIUtils.dip2px(context, 12);
						operationLayout.setLayoutParams(layoutParams);
						operationText.setText("停车位  "
								+ parkingData.parkedLocationInfo.location);
						operationText.setTextColor(context.getResources()
								.getColor(R.color.parking_textlight_color));
					} else {
						carIconView.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.parking_vehicle_find));
						operationText.setText(context.getResources().getString(
								R.string.parking_go_to_find_car));
						operationText.setTextColor(context.getResources()
								.getColor(R.color.white));
						String loction = parkingData.parkedLocationInfo.location;
						if (!TextUtils.isEmpty(loction)) {
							infoText.setVisibility(View.VISIBLE);
							infoText.setText(loction);
						} else {
							infoText.setVisibility(View.GONE);
						}

						topLayout
								.setBackgroundDrawable(context
										.getResources()
										.getDrawable(
												R.drawable.parking_location_blue_bg));
					}
				}
			} else if (isSupportPinPark) {
				// With pin support and a known location, the bubble uses the same blue "go find
				// car" styling as the navigation case. Without a location, it shows a small locate
				// icon and a prompt to pin the car on a white oval.
				boolean isLocationExsit = parkingData.parkedLocationInfo == null ? false
						: true;
				if (isLocationExsit) {
					carIconView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.parking_vehicle_find));
					operationText.setText(context.getResources().getString(
							R.string.parking_go_to_find_car));
					operationText.setTextColor(context.getResources().getColor(
							R.color.white));
					infoText.setVisibility(View.VISIBLE);
					infoText.setText(parkingData.parkedLocationInfo.location);
					topLayout
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.parking_location_blue_bg));
				} else {
					carIconView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.locate_small));
					operationText.setText(context
							.getString(R.string.parking_click_pin_car));
					operationText.setTextColor(context.getResources().getColor(
							R.color.parking_enable_color));
					infoText.setVisibility(View.GONE);
					topLayout.setBackground(context.getResources().getDrawable(
							R.drawable.bg_oval_white));
				}
			}

			rootView.requestLayout();
			rootView.invalidate();
			// Captured after the text and backgrounds change, so the drawn bubble shows the new
			// content.
			cacheBitmap = captureViewBitmap(rootView);
		}
	}

	public void setIndoorObject(TIndoorObject indoorObject) {
		this.indoorObject = indoorObject;
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		if (null != mapView && null != indoorObject && null != cacheBitmap) {
			// mIndoorCenter is in canvas coordinates, so it must be converted before drawing on
			// screen.
			float[] canvasPoint2 = new float[] { indoorObject.mIndoorCenter.x,
					indoorObject.mIndoorCenter.y };

			float[] screenPoint2 = mapView
					.convertCanvasPtToScreenPt(canvasPoint2); // convert
																// canvas
																// point
																// to
																// screen
																// point

			screenPoint = screenPoint2;

			// decode bitmaps
			Bitmap bubbleFront = BitmapFactory.decodeResource(context
					.getResources(), R.drawable.parking_car_icon);
			
			// The car icon is decoded only to get its height, which offsets the bubble vertically.
			int carIcoHeight = bubbleFront.getHeight();
			
			// The bubble is centered horizontally and its bottom sits half an icon height below
			// the point. For example, with a 200x120 bubble, a 40px icon and the point at
			// (500,300), the bubble spans x 400..600 and y 200..320.
			canvas.drawBitmap(cacheBitmap, screenPoint2[0]
					- cacheBitmap.getWidth() / 2, screenPoint2[1]
					- cacheBitmap.getHeight() + carIcoHeight / 2, null);
			
			if (null != locationListener) {
				float left = screenPoint2[0] - cacheBitmap.getWidth() / 2;
				float right = screenPoint2[0] + cacheBitmap.getWidth() / 2;
				// With the same numbers, left=400, right=600, bottom=300+20-120=200 and
				// top=300-20=280. So the value passed as bottom is the smaller y.
				float bottom = screenPoint2[1] + bubbleFront.getHeight() / 2
						- cacheBitmap.getHeight();
				float top = screenPoint2[1] - bubbleFront.getHeight() / 2;
				locationListener.onLocation(left, bottom, right, top);
			}
		}
	}

	@Override
	public boolean onSingleTap(float x, float y) {
		boolean responseTap = false;
		if (null != indoorObject && null != screenPoint) {
			// The hit box is the bubble width centered on the point, running from one bubble
			// height above the point down to the point itself.
			if (x >= screenPoint[0] - cacheBitmap.getWidth() / 2
					&& x <= screenPoint[0] + cacheBitmap.getWidth() / 2
					&& y >= screenPoint[1] - cacheBitmap.getHeight()
					&& y <= screenPoint[1]) { // valid position
				// The tap is reported as handled even when no listener is set.
				responseTap = true;
				if (null != singleTapListener) {
					singleTapListener.onSingleTap();
				}
			}
		}
		return responseTap;
	}

	public void setSingleTapListener(OverLayerSingleTapListener listener) {
		singleTapListener = listener;
	}

	public void setLocationListener(OverLayerLocationListener listener) {
		locationListener = listener;
	}

	public interface OverLayerSingleTapListener {
		public void onSingleTap();
	}

	public interface OverLayerLocationListener {
		public void onLocation(float left, float bottom, float right, float top);
	}

	/**
	 * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
	 * origin, and returns its drawing cache as the bitmap.
	 */
	private Bitmap captureViewBitmap(View capView) {
		int width = View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		capView.measure(width, height);
		capView.layout(0, 0, capView.getMeasuredWidth(),
				capView.getMeasuredHeight());
		capView.buildDrawingCache();   
		return capView.getDrawingCache();
	}
}
