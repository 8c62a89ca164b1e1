/*
 * Extends the indoor map SDK's data manager to skip reloading a building fetched within the last
 * 12 hours, using a static map of load times in seconds shared by every instance. SDK loading
 * callbacks are posted through a Handler bound to the thread that built the instance, then
 * forwarded to the optional MiaoIndoorDataCallback. A status of 1 at load end records the load
 * time, which loadIndoorBuilding then checks to decide whether to clear the cache and force a
 * fresh request.
 */
package com.evtemex.utils;

import android.content.Context;
import android.os.Handler;

import com.autonavi.indoor2d.sdk.IndoorDataManager;
import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.view.IndoorDataManagerCallBack;

import java.util.HashMap;
import java.util.List;

public class IndoorDataManagerEx extends IndoorDataManager {
	private Handler handler = new Handler();
	private static HashMap<String, Long> buildingLoadTimes = new HashMap<String, Long>();
	private MiaoIndoorDataCallback callback;
	private String buildingId;
	public static final int INVALID_FLOOR_ID = -100;
	public interface MiaoIndoorDataCallback{
		void onStarting();
		
		void onEnd(int status);
	}
	
	/**
	 * 判断最近是否已经请求过数据,如果最近请求过数据, 就不用重新请求, 直接从本地加载即可
	 */
	public boolean isRecentlyLoaded(String buildingId){
		// 12 * 60 * 60 is 43200 seconds; a building loaded at 1000 counts as recent through time
		// 44200 inclusive.
		Long lastLoadTime = buildingLoadTimes.get(buildingId);
		long time = System.currentTimeMillis() / 1000;
		
		return (lastLoadTime != null && ( lastLoadTime.longValue() + 12 * 60 * 60 >= time));
	}
	
	public static void clearLoadRecords(){
		buildingLoadTimes.clear();
	}
	
	public void setCallback(MiaoIndoorDataCallback callback) {
		this.callback = callback;
	}

	public void recordLoad(String buildingId){
		// An existing recent record is kept, so the window runs from the first load inside it, not
		// the latest one.
		if(!isRecentlyLoaded(buildingId)){
			buildingLoadTimes.put(buildingId, System.currentTimeMillis() / 1000);
		}
	}
	
	protected IndoorDataManagerEx(String indoorBuildingId) {
		super(indoorBuildingId);
		buildingId = indoorBuildingId;
		// The server address comes from the IndoorServer.SERVER_PROPERTY system property, with a
		// fixed default when it is unset.
		Init(System.getProperty(IndoorServer.SERVER_PROPERTY, "http://indoor.amap.com/"), "YOUR_INDOOR_APP_KEY");
		
		setIndoorDataManagerCallBack(new IndoorDataManagerCallBack() {
			
			@Override
			public void loadingStart() {
				if(callback != null){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
				
							callback.onStarting();
						}
					});
						
				}
			}
			
			@Override
			public void loadingEnd(final int status) {
				// Only status 1 is recorded, so any other end status leaves the next request free
				// to clear the cache and reload.
				if(1 == status){
					recordLoad(buildingId);
				}
				if(callback != null){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							callback.onEnd(status);
						}
					});
						
				}
				
			}
		});
	}
	
	public static IndoorDataManagerEx create(String indoorBuildingId){
		return new IndoorDataManagerEx(indoorBuildingId);
	}

	/**
	 * Requests the building data; the cache is cleared and reloaded unless it was loaded recently.
	 */
	public IndoorBuilding loadIndoorBuilding(Context context, String indoorBuildingId){
		boolean recentlyLoaded = isRecentlyLoaded(indoorBuildingId);
		// The cache is cleared only when the building is not recent, and true is passed as the
		// third argument in that same case.
		if (!recentlyLoaded) {
			clearBuildingCache(indoorBuildingId);
		}
		return super.requestIndoorData(context, indoorBuildingId, !recentlyLoaded);
	}

	/**
	 * Matches the name against the floor name list and returns the floor id at the same index;
	 * unequal or empty lists or an unknown name give INVALID_FLOOR_ID, -100.
	 */
	public int getFloorId(String floorName){
		int floorId = INVALID_FLOOR_ID;

		List<Integer> floorIdInfo = getAllFloorIds();
		List<String> nonaInfo = getAllFloorNonas();
		if(floorIdInfo != null && nonaInfo != null
				&& floorIdInfo.size() == nonaInfo.size()
				&& floorIdInfo.size() != 0 ) {

			int index = nonaInfo.indexOf(floorName);
			if (index >= 0) {
				floorId = floorIdInfo.get(index);
			}
		}

		return floorId;
	}

}
