/*
 * Shows indoor search results on the map: it reads an IndoorSearchResult from an intent and either
 * highlights a facility type and marks all matches per floor, or pops a bubble on one found object
 * and marks it. Every layer handed to overlayerManager is also recorded in overlayers, so later
 * calls can remove exactly those layers before building new ones. Result ids in mFindId are split
 * on "_" into object id, floor id and a type, where type 1 is looked up as a func object and type
 * 2 as a pub object. When a center point is given, focusNearestObjects picks up to four nearest
 * pub objects and scales and centers the map around them and that point.
 */
package com.evtemex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.util.Pair;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorRenderer;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;
import com.evtemex.overlayer.IndoorBuddlesOverlayer;
import com.evtemex.overlayer.IndoorOverLayerBase;
import com.evtemex.utils.gaode.GaodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 业态 结果显示
 */
public class IndoorMapResult {
   
    private IndoorMapInterfaces.PoiBubble poiBubble;
    private IndoorMapInterfaces.SwitchFloor floorSwitcher;
    private IndoorMapView mapView;
    private IndoorOverLayerBase.ManualOverlayer overlayerManager;
    private IndoorMapInterfaces.LocationControl locationControl;
    private Context context;
    private IndoorDataManagerEx indoorDataManager;
    
    private List<IndoorOverLayerBase> overlayers;
    

    /**
     * Holds the collaborators used to show search results. overlayers starts empty and tracks the
     * per-floor layers built by rebuildOverlayers and the single-result layers, so they can be
     * removed later.
     */
    public IndoorMapResult(Context context, 
            IndoorMapInterfaces.PoiBubble poiBubble,
            IndoorMapInterfaces.SwitchFloor floorSwitcher,
            IndoorMapView mapView,
            IndoorOverLayerBase.ManualOverlayer overlayerManager,
            IndoorMapInterfaces.LocationControl locationControl,
            IndoorDataManagerEx indoorDataManager
            ){
        this.indoorDataManager = indoorDataManager;
        this.context = context;
        this.poiBubble = poiBubble;
        this.floorSwitcher = floorSwitcher;
        this.mapView = mapView;
        this.overlayerManager = overlayerManager;
        this.locationControl = locationControl;
        overlayers = new ArrayList<IndoorOverLayerBase>();
    }
    
    /**
     * 响应搜索intent
     * @param intent
     */
    public void handleSearchIntent(Intent intent, int curfloorId, double[] lonlat){
        // The result travels under the "SEARCH_OBJ" extra; without it nothing is reset or shown.
        IndoorSearchResult searchResult = (IndoorSearchResult)intent.getSerializableExtra("SEARCH_OBJ");
        if (null == searchResult)
        {
            return;
        }
        
        IndoorRenderer renderer = mapView.getIndoorRenderer();
        
        if (null == renderer)
        {
            return;
        }
        
        // Clears the highlighted type, highlighted object, clicked and searched objects and the
        // bubble before showing the new result, so none of the previous selection stays on screen;
        // handleSearchIntentBrief keeps all of these but the highlighted type.
        renderer.setSelectedPubType(null);
        renderer.setHighlightFucObj(null);
        mapView.setClickedPoiObj(null);
        mapView.setSearchPoiObj(null);
        
        poiBubble.dismissPoiBubble();
        
        // The pub path runs only when isFromSearchPubBack is set, and showPubResults does nothing
        // when mSndtType is null. Both fields are reset on this result object after the call.
        if (searchResult.isFromSearchPubBack)
        {
            // The list of matching results travels under the "SELECT_LIST" extra and is passed on
            // unchecked.
            ArrayList<IndoorSearchResult> selectList = (ArrayList<IndoorSearchResult>)intent.getSerializableExtra("SELECT_LIST");

            showPubResults(searchResult.mSndtType, selectList, curfloorId, lonlat);
            searchResult.isFromSearchPubBack = false;
            searchResult.mSndtType = null;
        }
        else
        {
            showSearchResult(searchResult);
        }
    }
    
    /**
     * 响应搜索intent，不清除高亮、点击对象和弹泡
     * @param intent
     * @param curfloorId
     * @param lonlat
     */
    public void handleSearchIntentBrief(Intent intent, int curfloorId, double[] lonlat){
        IndoorSearchResult searchResult = (IndoorSearchResult)intent.getSerializableExtra("SEARCH_OBJ");
        if (null == searchResult)
        {
            return;
        }
        
        IndoorRenderer renderer = mapView.getIndoorRenderer();
        
        if (null == renderer)
        {
            return;
        }
        
        // Only the highlighted pub type is reset here; clicked object, search object and bubble
        // stay as they were.
        renderer.setSelectedPubType(null);
        
        if (searchResult.isFromSearchPubBack)
        {
            ArrayList<IndoorSearchResult> selectList = (ArrayList<IndoorSearchResult>)intent.getSerializableExtra("SELECT_LIST");

            showPubResults(searchResult.mSndtType, selectList, curfloorId, lonlat);
            searchResult.isFromSearchPubBack = false;
            searchResult.mSndtType = null;
        }
        else
        {
            showSearchResult(searchResult);
        }
    }
    
    /**
     * 清除搜素结果的overlayer
     */
    public void clearOverlayers()
    {
        // With no renderer this returns early, so the recorded layers stay on the map.
        IndoorRenderer renderer = mapView.getIndoorRenderer();
        
        if (null == renderer)
        {
            return;
        }
        
        renderer.setSelectedPubType(null);
        
        int size = overlayers.size();
        
        // Each recorded layer is removed from the manager before the list is emptied, so none is
        // left drawn but untracked.
        for (int i = 0; i < size; i++)
        {
            IndoorOverLayerBase overlyaer = overlayers.get(i);
            overlayerManager.removeOverlayer(overlyaer);
        }
        
        overlayers.clear();
        
        // Rebuilding with an empty list adds one empty layer per floor and records them, so after
        // clearing, overlayers holds one empty layer per floor rather than nothing.
        rebuildOverlayers(new ArrayList<IndoorSearchResult>());
    }

    /**
     * 显示业态 的搜索结果<br>
     * 
     * @param traceTypeId
     *            跟踪类型 选中的classCode
     * @param select_list
     *            搜索结果的相关数据
     * @param curfloorId
     *            当前楼层
     * @param lonlat
     *            中心点经纬度，可为null
     */
    public void showPubResults(String traceTypeId,
            ArrayList<IndoorSearchResult> select_list,
            int curfloorId, double[] lonlat) {
        // 业态的跟踪
        if (null != traceTypeId) {
            // A missing renderer is reported with the data-parse error toast and nothing else
            // changes.
            IndoorRenderer renderer = mapView.getIndoorRenderer();
            
            if (null == renderer) 
            {
                ViewUtil.showToast(context.getString(R.string.indoor_sax_json_error));
                return;
            }
            
            renderer.setSelectedPubType(null);
            
            // A result of 0 is treated as no floor having the facility; the old layers then stay
            // in place because this returns before the removal below.
            int destFloorId = indoorDataManager.getNearestFloorId(select_list);

            if (destFloorId == 0) {
                // 其他楼层都没有该设施，当前建筑体内无此服务设施
                ViewUtil.showToast("当前建筑物无此服务设施!");
                return;
            } else if (destFloorId != curfloorId) {
                // 当前楼层没有该设施，已为您切换到最近楼层
                locationControl.stopLocation();
                // The type is set before the floor switch, so it is already selected when the
                // nearest floor is shown.
                renderer.setSelectedPubType(traceTypeId);
                floorSwitcher.switchFloor(destFloorId,false);
                ViewUtil.showToast("当前楼层没有该设施，已为您切换到最近楼层!");
            } else {
                // 显示 游标
                renderer.setSelectedPubType(traceTypeId);
                // With no center point the map is only refreshed at its current scale and
                // position.
                if (lonlat != null)
                {
                    focusNearestObjects(select_list, lonlat);
                }
                mapView.refreshIndoorMap();
            }

            //使上一次的搜索结果失效, 创建新的图标 搜索结果
            int size = overlayers.size();
            
            // Reached after both the floor-switch and the same-floor branches: old layers are
            // removed and one new layer per floor is built from select_list.
            for (int i = 0; i < size; i++)
            {
                IndoorOverLayerBase overlyaer = overlayers.get(i);
                overlayerManager.removeOverlayer(overlyaer);
            }
            
            overlayers.clear();
            
            rebuildOverlayers(select_list);
        }
    }
    
    /** 
     * 建立搜索结果对应的图层，每一楼层对应一个图层<br>
     */
    private void rebuildOverlayers(ArrayList<IndoorSearchResult> select_list) {
        // One IndoorBuddlesOverlayer is built for every floor id, with its priority set to that
        // floor id, and each is both added to the manager and recorded in overlayers.
        List<Integer> floorIds = indoorDataManager.getAllFloorIds();

        for (Integer floorId : floorIds) {
            IndoorFloor fl = indoorDataManager.getFloor(floorId);
            IndoorBuddlesOverlayer overlayer = new IndoorBuddlesOverlayer(
                    mapView, poiBubble);
            overlayer.setVisible(true);
            overlayer.setPriority(floorId);

            for (IndoorSearchResult data : select_list) {
                // mFindId is read as objectId_floorId_type; for example "abc_3_2" lands on floor 3
                // and is looked up with getPubById("abc"). A non-numeric floor or type part throws
                // NumberFormatException, and fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                String[] split = data.mFindId.split("_");
                // Both sides are plain ints here, so floor ids are compared by value.
                if (Integer.valueOf(split[1]) == floorId.intValue()) {
                    String objid = split[0];
                    int type = Integer.valueOf(split[2]);
                    IndoorObject temp = null;
                    // Types other than 1 or 2 leave temp null, and ids not found on the floor also
                    // give null; such results are skipped.
                    if (type == 1) {
                        temp = fl.getFuncById(objid);
                    } else if (type == 2) {
                        temp = fl.getPubById(objid);
                    }
                    if(temp!=null){
                        overlayer.addObject(temp);
                    }
                }
            }
            // The layer is added even when no result matched this floor, so every floor gets a
            // layer.
            overlayerManager.addOverlayer(overlayer);
            overlayers.add(overlayer);

        }

    }
    
    /**显示搜索结果<br>
     * 1 添加overlay
     * 2 如果不是在当前楼层 就会切换到新的楼层上
     * @param searchable
     */
    private void showSearchResult(IndoorSearchResult searchable) {

        // 获取事件结果的ID
        String[] split = searchable.mFindId.split("_");
        // The id part is used for the lookup, the floor part decides the branch below.
        String fid = split[0];

        int floorId = Integer.valueOf(split[1]);

        IndoorObject target = null;
        // 如果搜索到的结果在当前楼层 切到 对应的弹泡
        if (floorId == indoorDataManager.getCurrentFloorId()) {
            int type = Integer.valueOf(split[2]);
            IndoorFloor fl = indoorDataManager.getCurrentFloor();

            if (type == 1) {
                target = fl.getFuncById(fid);
            } else if (type == 2) {
                target = fl.getPubById(fid);
            }
            TIndoorObject obj = mapView.getClickObject(target);
            poiBubble.updatePopBubble(obj, true);
        } else {
            // 切换到结果所在楼层
            floorSwitcher.switchFloor(floorId,false);

            int type = Integer.valueOf(split[2]);
            IndoorFloor fl = indoorDataManager.getFloor(floorId);
            // An unknown floor leaves target null, so no layer is added for this result.
            if (fl != null) {
                if (type == 1) {
                    target = fl.getFuncById(fid);
                } else if (type == 2) {
                    target = fl.getPubById(fid);
                }
            }

            // tIndoorObject 的 修正坐标，并没有设置 贴图属性
            TIndoorObject obj = mapView.getObjectByFindId(searchable.mFindId);
            poiBubble.updatePopBubble(obj, true);
        }

        // A layer is added only when target was found. This layer is put in overlayers, so
        // clearOverlayers removes it.
        addObjectOverlayer(target, floorId);
        


    }
    
    /**
     * 添加楼层的 graphics
     * 
     * @param floorId
     */
    private void addObjectOverlayer(IndoorObject target, int floorId) {
        // A null target adds nothing and leaves overlayers unchanged.
        if (target != null) {
            IndoorBuddlesOverlayer overlyaer = new IndoorBuddlesOverlayer(
                    mapView, poiBubble);
            overlyaer.setVisible(true);
            // Priority is the floor id, matching the per-floor layers from rebuildOverlayers.
            overlyaer.setPriority(floorId);
            overlyaer.addObject(target);
            
            overlayerManager.addOverlayer(overlyaer);
            overlayers.add(overlyaer);
            
        }

    }
    
    /**
     * 查找 距离中心点最小的几个结果
     * @param searchResultList
     * @param lonlats
     */
    private void focusNearestObjects(ArrayList<IndoorSearchResult> searchResultList, double[] lonlats)
    {
        // Pairs each found object with its distance in meters from the given center point.
        List<Pair<Float, IndoorObject>> distanceList = new ArrayList<Pair<Float, IndoorObject>>();
        IndoorFloor indoorFloor = indoorDataManager.getCurrentFloor();
        
        if (null != searchResultList && searchResultList.size() > 0)
        {
            float[] floatResult = new float[3];
            
            for (int i = 0; i < searchResultList.size(); i++)
            {
                //前者为 indoorobjectId的 前缀id， 后者为floorId,中间是 _
                IndoorSearchResult searchResult = searchResultList.get(i);
                String strFindId = searchResult.mFindId;
                String[] strItems = strFindId.split("_");
                // Only pub objects on the current floor are looked up, whatever floor or type the
                // id names; ids not found there are skipped.
                IndoorObject indoorObject = indoorFloor.getPubById(strItems[0]);
                
                if (null != indoorObject)
                {
                    Point2dFloat point2f = indoorObject.getGeoCenter();
                    
                    // The geo center is an offset from the building's origin: x divided by
                    // 1,000,000 is added to mLon and y divided by 1,000,000 to mLat. Since the
                    // y-based value is paired with lonlats[1] and the x-based value with
                    // lonlats[0], lonlats is ordered longitude first, then latitude.
                    double latitude = point2f.x / 1000000f + indoorDataManager.getCurrentBuilding().mLon;
                    double altitude = point2f.y / 1000000f + indoorDataManager.getCurrentBuilding().mLat;
                    
                    // distanceBetween writes the distance in meters to floatResult[0]; the array
                    // is reused each pass, and its value is boxed into the new Pair before the
                    // next pass overwrites it.
                    Location.distanceBetween(altitude, latitude, lonlats[1], lonlats[0], floatResult);
                    
                    distanceList.add(new Pair<Float, IndoorObject>(floatResult[0], indoorObject));
                }
            }
        }
        
        if (distanceList.size() > 0)
        {
            List<IndoorObject> indoorObjectList = new ArrayList<IndoorObject>();
            // With more than four candidates, the four nearest are chosen by four linear scans,
            // each removing the current minimum; with ties the first one found wins. For distances
            // [5, 2, 9, 2, 7, 1] the picks are 1, 2, 2, 5 in that order. Four or fewer are all
            // kept in list order.
            if (distanceList.size() > 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    IndoorObject straightObj = null;
                    float straightDistance = 0f;
                    int index = 0;
                    int tmpIndex = 0;
                    
                    for (Pair<Float, IndoorObject> pair : distanceList)
                    {
                        if (null == straightObj ||
                                pair.first < straightDistance)
                        {
                            straightDistance = pair.first;
                            straightObj = pair.second;
                            tmpIndex = index;
                        }
                        
                        index++;
                    }
                    
                    if (null != straightObj)
                    {
                        distanceList.remove(tmpIndex);
                        indoorObjectList.add(straightObj);
                    }
                    else
                    {
                        break;
                    }
                }
            }
            else
            {
                for (Pair<Float, IndoorObject> pair : distanceList)
                {
                    indoorObjectList.add(pair.second);
                }
            }
            
            // The center point is converted from lon/lat to screen and then to canvas coordinates;
            // the box starts at that point, so it always contains the center.
            float[] centerPoint = mapView.convertLonlatToScreenPt(lonlats);
            
            float[] canvasPoint = mapView.convertScreenPtToCanvasPt(centerPoint);
            
            float maxX = canvasPoint[0];
            float minX = canvasPoint[0];
            
            float maxY = canvasPoint[1];
            float minY = canvasPoint[1];
            
            for (IndoorObject indoorObject : indoorObjectList)
            {
                // Objects with no render object are left out of the box.
                TIndoorObject tIndoorObject = mapView.getClickObject(indoorObject);
                
                if (null != tIndoorObject)
                {
                    if (maxX < tIndoorObject.mIndoorCenter.x)
                    {
                        maxX = tIndoorObject.mIndoorCenter.x;
                    }
                    else if (minX > tIndoorObject.mIndoorCenter.x)
                    {
                        minX = tIndoorObject.mIndoorCenter.x;
                    }
                    
                    if (maxY < tIndoorObject.mIndoorCenter.y)
                    {
                        maxY = tIndoorObject.mIndoorCenter.y;
                    }
                    else if (minY > tIndoorObject.mIndoorCenter.y)
                    {
                        minY = tIndoorObject.mIndoorCenter.y;
                    }
                }
            }
            
            // The map is zoomed only when the box has nonzero width and height; if, say, every
            // object shares the center's y value, the scale and position stay unchanged.
            if (minX != maxX && minY != maxY)
            {
                // 50dp in pixels is subtracted once from the view width and height, and
                // GaodeUtils.maxScale gets the box size and that reduced view size. The map then
                // takes that scale and moves the box midpoint to the view center; for example x
                // from 100 to 300 centers on x = 200.
                int padding = UIUtils.dip2px(context, 50);
                float newScale = GaodeUtils.maxScale(maxX - minX
                                                , maxY - minY
                                                , mapView.getWidth() - padding
                                                    , mapView.getHeight() - padding);
                mapView.setMapScale(newScale);
                mapView.movePointToViewCenter(new PointF((maxX + minX)/2f, (maxY + minY)/2f),false);
            }
        }
    }
}
