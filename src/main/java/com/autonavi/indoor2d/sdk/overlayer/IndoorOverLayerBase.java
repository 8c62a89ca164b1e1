/*
 * A default overlay whose methods draw nothing and consume no taps. It carries the floor it
 * belongs to, a showing flag and a draw-order level taken from the BASE_LEVEL to LAST_LEVEL
 * constants, and subclasses override only what they need. ManualOverlayer lets a holder add and
 * remove these overlays and refresh them by floor id.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;

/**
 * 基础覆盖物，负责控制覆盖物是否显示，显示先后顺序
 * 
 */
public class IndoorOverLayerBase implements IndoorOverLayerImp {
	private int mOnWhichFloor;
	private boolean mIsShowing = false;
	/**
	 * Starts at BASE_LEVEL 0. Subclasses assign one of the level constants declared below.
	 */
	protected int mLevel = BASE_LEVEL;
	public interface ManualOverlayer {
		void addOverlayer(IndoorOverLayerBase o);

		void removeOverlayer(IndoorOverLayerBase o);

		void refreshOverlayers(int floorId);
	}

	private static final String TAG = "IndoorOverLayerBase";
	
	public static final int BASE_LEVEL = 0;
	public static final int PATH_LEVEL = 1;
	public static final int PARK_LEVEL = 2;
	public static final int BUBBLES_LEVEL = 3;
	public static final int BUBBLE_LEVEL = 4;
	public static final int LOCATING_LEVEL = 5;
	public static final int LAST_LEVEL = 6;


	public int getLevel() {
		return mLevel;
	}

	public IndoorOverLayerBase() {
	}

	public int getOnWhichFloor() {
		return mOnWhichFloor;
	}

	public void setOnWhichFloor(int onWhichFloor) {
		this.mOnWhichFloor = onWhichFloor;
	}

	@SuppressWarnings("unused")
	public boolean isIsShowing() {
		return mIsShowing;
	}

	@SuppressWarnings("unused")
	public void setIsShowing(boolean isShowing) {
		this.mIsShowing = isShowing;
	}

	/**
	 * Hook with an empty body that subclasses may override.
	 */
	public void afterShowing() {
	};

	@Override
	public boolean onSingleTap(float x, float y) {
		return false;
	}

	@Override
	public void switchFloorEnd(int floorID) {

	}

	@Override
	public void renderReady() {

	}

	@Override
	public void drawOverLayer(Canvas canvas) {

	}

}
