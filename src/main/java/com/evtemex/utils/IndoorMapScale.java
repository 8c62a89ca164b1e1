/*
 * Fits each floor's minimum bounding rectangle into the map view minus padding and caches the
 * resulting scale per floor id. bind must be called before applyFloorScale, which reads both the
 * data manager and the view. Once computed, a floor's cached scale is reused even if the view size
 * changes later; only a null or zero entry is computed again.
 */
package com.evtemex.utils;

import android.content.Context;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.utils.gaode.GaodeUtils;

import java.util.HashMap;

public class IndoorMapScale {
    
    public static final int PADDING_DP = 40;
    private IndoorDataManagerEx dataManager;
    private IndoorMapView mapView;
    
    //楼层的scale 缓存
    private HashMap<Integer, Float> scaleCache = new HashMap<Integer, Float>();
    
    
    public void bind(IndoorMapView mapView, IndoorDataManagerEx dataManager){
        this.dataManager = dataManager;
        this.mapView = mapView;
    }
    
    /**
     * 获取楼层的缩放缓存 尺寸
     * @param floorId
     * @return
     */
    public Float getCachedScale(int floorId){
        return scaleCache.get(floorId);
    }
    
    /**
     * 设置楼层的缩放尺寸， 楼层的缩放大小应该和view的大小接近 且 内容都可以显示
     * 
     * @param ctx
     * @param floorId
     */
    public void applyFloorScale(Context ctx , int floorId){
        Float scale = getCachedScale(floorId);
        // A missing or zero cached value is computed again from the current view size.
        if( scale == null || 0F == scale){
            scale = computeFloorScale(ctx, floorId);
        }
        
        // A null scale (unknown floor) changes nothing and caches nothing; otherwise the scale is
        // cached, applied, and rotation reset to 0.
        if(!(scale == null)){
            scaleCache.put(floorId, scale);
            mapView.setMapScale(scale);
            //当前的layout 没有 旋转
            mapView.setMapRotateAngle(0F);
        }
    }

    /**
     * 计算各个楼层的缩放尺寸
     * 
     * @param ctx
     * @param floorId
     * @return
     */
    private Float computeFloorScale(Context ctx, int floorId) {
        // The 40dp padding is converted to pixels and subtracted once from the view width and
        // height.
        int mPadding = UIUtils.dip2px(ctx, PADDING_DP);
        IndoorFloor floor = dataManager.getFloor(floorId);
        if (floor != null) {
            return GaodeUtils.maxScale(floor.mMinBoundRect.width(),
                    floor.mMinBoundRect.height(), mapView.getWidth() - mPadding,
                    mapView.getHeight() - mPadding);
        }
        return null;
    }
    
}
