/*
 * Groups the callback interfaces that indoor map screens implement for overlays, POI bubble and
 * detail display, route loading and switching, floor changes and location control.
 */
package com.evtemex.utils;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;

public class IndoorMapInterfaces {
	
	public interface IndoorOverlayer{
		void addOverlayer(IndoorOverLayerImp overlayer);
	}
	
	public interface PoiBubble{
		void updatePopBubble(TIndoorObject object, boolean manual);
		void showPoiBubbleOnMap(TIndoorObject object, boolean animate);
		void dismissPoiBubble();
	}
	
	public interface PoiDetail{
		void updatePoiDetail(TIndoorObject object);
		void showPoiDetail();
		void dismissPoiDetail();
	}
	
	public interface LoadRoutePath{
		void pathLoaded(int pathSize);
		void pathLoadFailed(boolean isMergePath);
	}
	
	public interface SwitchRoute{
		void onSwitchRoute(int index, int total);
		void onRouteGuide();
	}
	
	/**
	 * isScrollMap is passed to the implementer, which decides whether the map view moves along
	 * with the floor change.
	 */
	public interface SwitchFloor{
		void switchFloor(int floorId, boolean isScrollMap);
	}

	public interface LocationControl{
		void stopLocation();
		void startLocation();
	}
}
