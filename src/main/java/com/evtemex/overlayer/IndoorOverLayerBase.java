/*
 * Default overlay for the indoor map. Drawing and tap handling do nothing, and the class holds a
 * type code, a priority and a visibility flag that subclasses set. Subclasses override
 * drawOverLayer and onSingleTap. ManualOverlayer describes a host that adds, removes and refreshes
 * overlays.
 */
package com.evtemex.overlayer;

import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;

public class IndoorOverLayerBase implements IndoorOverLayerImp {
	private static final String TAG = "IndoorOverLayerBase";
	
	/**
	 * The locating overlays set this to the z value of each locating result.
	 */
	private int priority;
	/**
	 * Starts hidden; the locating overlays switch it on when a result arrives.
	 */
	private boolean visible = false;
	public static final int LAYER_TYPE_0 = 0;
	public static final int LAYER_TYPE_1 = 1;
	public static final int LAYER_TYPE_2 = 2;// 停车点
	public static final int LAYER_TYPE_3 = 3;
	public static final int LAYER_TYPE_4 = 4;// 找车点
	public static final int LAYER_TYPE_5 = 5;// 定位点
	public static final int LAYER_TYPE_6 = 6;

	protected int layerType = LAYER_TYPE_0;

	public int getLayerType() {
		return layerType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public void drawOverLayer(Canvas canvas) {

	}

	@Override
	public boolean onSingleTap(float x, float y) {
		// Returning false leaves the tap unhandled.
		return false;
	}

	@Override
	public void renderReady() {

	}

	@Override
	public void switchFloorEnd(int floorIndex) {

	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void release(){
	    
	}

	public interface ManualOverlayer {
		public void addOverlayer(IndoorOverLayerBase overLayerBase);

		public void removeOverlayer(IndoorOverLayerBase overLayerBase);
		
		public void refreshOverlayers(int grade);
	}

}
