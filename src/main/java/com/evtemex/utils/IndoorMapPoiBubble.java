/*
 * Draws the selected POI as a bubble on an overlay layer that the constructor creates and
 * registers with the given ManualOverlayer, and keeps the POI detail view in step with it.
 * selectPoi either shows an object, moving the map to center it, or clears the selection. Each
 * change refreshes the overlayers for the given floor id.
 */
package com.evtemex.utils;

import android.content.Context;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.overlayer.IndoorBubbleOverLayer;
import com.evtemex.overlayer.IndoorOverLayerBase;

public class IndoorMapPoiBubble {
	private Context context;
	private IndoorMapView mapView;
	private IndoorBubbleOverLayer bubbleOverlayer;
	private IndoorOverLayerBase.ManualOverlayer overlayer;
	private IndoorMapInterfaces.PoiDetail poiDetail;
	public IndoorMapPoiBubble(Context context, IndoorMapInterfaces.PoiDetail poiDetail, IndoorMapView mapView, IndoorOverLayerBase.ManualOverlayer overlayer){
		this.context = context;
		this.poiDetail = poiDetail;
		this.mapView = mapView;
		this.overlayer = overlayer;
		this.bubbleOverlayer = new IndoorBubbleOverLayer(this.mapView);
		this.overlayer.addOverlayer(this.bubbleOverlayer);
	}
	
	public void selectPoi(TIndoorObject object, int floorId, Float mapScale){
		if(object == null){
			clearSelection(floorId);
		}else{
			showPoi(object, floorId, mapScale);
		}
	}
	
	private void showPoi(TIndoorObject object, int floorId, Float mapScale){
		if(mapScale != null){
			mapView.setMapScale(mapScale.floatValue());
		}
		
		bubbleOverlayer.setBubbleObject(object);
		bubbleOverlayer.setVisible(true);
		// The floor id also serves as the bubble's priority value.
		bubbleOverlayer.setPriority(floorId);
		overlayer.refreshOverlayers(floorId);
		
		// Centering with animation happens after the overlay refresh, so the bubble is already
		// placed when the map starts to move.
		mapView.movePointToViewCenter(object.mIndoorCenter, true);
		
		// Objects of type 100 hide the detail view; any other type refreshes and shows it.
		if(object.mType == 100){
			poiDetail.dismissPoiDetail();
		}else{
			poiDetail.updatePoiDetail(object);
			poiDetail.showPoiDetail();
		}
	}
	
	/**
	 * Works on the current state only, so it may be called when nothing is selected.
	 */
	public void clearSelection(int floorId){
		bubbleOverlayer.setBubbleObject(null);
		bubbleOverlayer.setVisible(false);
		overlayer.refreshOverlayers(floorId);
		poiDetail.dismissPoiDetail();
	}
	
	
	public void setBubbleVisible(boolean visible, int floorId){
		if(bubbleOverlayer != null){
			bubbleOverlayer.setVisible(visible);
			overlayer.refreshOverlayers(floorId);
		}
	}
	
}
