/*
 * Runs a panel that lists public-transit route options and lets the user repeat the search with
 * another preference. showRoutes stores the start and end points and fills busPaths, the same list
 * BusPathListAdapter was built with, so changes appear after notifyDataSetChanged. Each of the
 * four buttons calls searchRoute with its own mode, reusing the points from the last showRoutes.
 * The asynchronous result replaces the list in place, and the pressed button is restyled as the
 * highlighted one. Tapping a row opens MapRouteBusPathDetailActivity with both points and that
 * path as extras.
 */
package com.evtemex.utils.gaode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evtemex.R;
import com.evtemex.activity.MapRouteBusPathDetailActivity;
import com.evtemex.adapter.BusPathListAdapter;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.utils.ViewUtil;

import java.util.ArrayList;

/**
 * The container must hold the less_* buttons and path_list, because initViews finds them there.
 */
public class MapRouteBusPathListHelper
  implements View.OnClickListener
{
  private ViewGroup container;
  private ListView pathList;
  private BusPathListAdapter pathAdapter;
  /**
   * Shared with pathAdapter: it is cleared and refilled but never reassigned, so the adapter
   * always sees the current paths.
   */
  private ArrayList<BusPath> busPaths = new ArrayList();
  private Button switchButton;
  private Button timeButton;
  private Button walkButton;
  private Button subwayButton;
  private RouteSearch routeSearch;
  /**
   * Set only by showRoutes; searchRoute and the row click read them, so showRoutes must come
   * before any button press.
   */
  private LatLonPoint startPoint;
  private LatLonPoint endPoint;

  /**
   * The panel starts hidden until showRoutes or show is called, and RouteSearch is built on the
   * container's context.
   */
  public MapRouteBusPathListHelper(ViewGroup container)
  {
    this.container = container;
    this.container.setVisibility(View.GONE);
    initViews();
    this.routeSearch = new RouteSearch(this.container.getContext());
  }

  public void showRoutes(ArrayList<BusPath> paths, LatLonPoint start, LatLonPoint end)
  {
    this.startPoint = start;
    this.endPoint = end;
    this.busPaths.clear();
    // The paths are copied into the shared list, so later changes to the caller's list do not
    // reach the panel.
    this.busPaths.addAll(paths);
    this.pathAdapter.notifyDataSetChanged();
    this.container.setVisibility(View.VISIBLE);
  }

  public void hide()
  {
    this.container.setVisibility(View.GONE);
  }

  public void show()
  {
    this.container.setVisibility(View.VISIBLE);
  }

  public boolean isShown()
  {
    return this.container.getVisibility() == View.VISIBLE;
  }

  private void initViews()
  {
    this.switchButton = ((Button)this.container.findViewById(R.id.less_switch));
    this.walkButton = ((Button)this.container.findViewById(R.id.less_walk));
    this.timeButton = ((Button)this.container.findViewById(R.id.less_time));
    this.subwayButton = ((Button)this.container.findViewById(R.id.less_subway));
    this.switchButton.setOnClickListener(this);
    this.walkButton.setOnClickListener(this);
    this.timeButton.setOnClickListener(this);
    this.subwayButton.setOnClickListener(this);
    this.pathAdapter = new BusPathListAdapter(this.container.getContext(), this.busPaths);
    this.pathList = ((ListView)this.container.findViewById(R.id.path_list));
    this.pathList.setAdapter(this.pathAdapter);
    this.pathList.setDividerHeight(0);
    this.pathList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // position indexes busPaths directly, which matches the rows because the adapter uses the
        // same list.
        BusPath busPath = MapRouteBusPathListHelper.this.busPaths.get(position);
        Intent intent = new Intent(MapRouteBusPathListHelper.this.container.getContext(), MapRouteBusPathDetailActivity.class);
        intent.putExtra("FLAG_TARGET_START", MapRouteBusPathListHelper.this.startPoint);
        intent.putExtra("FLAG_TARGET_END", MapRouteBusPathListHelper.this.endPoint);
        intent.putExtra("FLAG_ROUTE_DETAIL_DATA", busPath);
        MapRouteBusPathListHelper.this.container.getContext().startActivity(intent);
      }
    });
    // The initial styling marks the time button as the selected one, before any search has run.
    this.timeButton.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
    this.switchButton.setBackgroundResource(0);
    this.walkButton.setBackgroundResource(R.drawable.amap_blue_border_left_no_corner);
    this.subwayButton.setBackgroundResource(R.drawable.amap_blue_border_left_no_corner);
  }

  private void searchRoute(int mode)
  {
    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(this.startPoint, this.endPoint);
    // The city code comes from shared preferences under CITY_CODE_KEY, with a fixed fallback when
    // none is stored.
    String str = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
    RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode, str, 0);
    // The listener is set again on every search, replacing the earlier one on this RouteSearch;
    // only the bus callback does any work.
    this.routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener()
    {
      public void onBusRouteSearched(BusRouteResult result, int errorCode)
      {
        // Code 0 is success; two specific codes show their own toasts, and any other code shows a
        // toast that includes the number.
        if (errorCode == 0)
        {
          // A successful search that returns no paths leaves the current list unchanged.
          if ((result != null) && (result.getPaths() != null) && (result.getPaths().size() > 0) && (result.getPaths().size() > 0))
          {
            MapRouteBusPathListHelper.this.busPaths.clear();
            MapRouteBusPathListHelper.this.busPaths.addAll(result.getPaths());
            MapRouteBusPathListHelper.this.pathAdapter.notifyDataSetChanged();
          }
        }
        else if (errorCode == 27)
          ViewUtil.showToast("搜索失败，请检查网络");
        else if (errorCode == 32)
          ViewUtil.showToast("key验证无效！");
        else
          ViewUtil.showToast("未知错误，错误码为：" + errorCode);
      }

      public void onDriveRouteSearched(DriveRouteResult result, int errorCode)
      {
      }

      public void onWalkRouteSearched(WalkRouteResult result, int errorCode)
      {
      }
    });
    // Returns at once; the list updates later in onBusRouteSearched, so onClick restyles the
    // buttons before any results arrive.
    this.routeSearch.calculateBusRouteAsyn(query);
  }

  /**
   * Each branch starts a search with its own mode value, then gives the pressed button white text
   * and the solid border. The other buttons get color D and either no background or the no-corner
   * border.
   */
  public void onClick(View view)
  {
    if (view.getId() == R.id.less_switch)
    {
      searchRoute(2);
      this.timeButton.setTextColor(this.timeButton.getResources().getColor(R.color.D));
      this.switchButton.setTextColor(this.switchButton.getResources().getColor(R.color.white));
      this.walkButton.setTextColor(this.walkButton.getResources().getColor(R.color.D));
      this.subwayButton.setTextColor(this.subwayButton.getResources().getColor(R.color.D));
      this.timeButton.setBackgroundResource(0);
      this.switchButton.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
      this.walkButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
      this.subwayButton.setBackgroundResource(0);
    }
    else if (view.getId() == R.id.less_walk)
    {
      searchRoute(3);
      this.timeButton.setTextColor(this.timeButton.getResources().getColor(R.color.D));
      this.switchButton.setTextColor(this.switchButton.getResources().getColor(R.color.D));
      this.walkButton.setTextColor(this.walkButton.getResources().getColor(R.color.white));
      this.subwayButton.setTextColor(this.subwayButton.getResources().getColor(R.color.D));
      this.timeButton.setBackgroundResource(0);
      this.switchButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
      this.walkButton.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
      this.subwayButton.setBackgroundResource(0);
    }
    else if (view.getId() == R.id.less_time)
    {
      searchRoute(0);
      this.timeButton.setTextColor(this.timeButton.getResources().getColor(R.color.white));
      this.switchButton.setTextColor(this.switchButton.getResources().getColor(R.color.D));
      this.walkButton.setTextColor(this.walkButton.getResources().getColor(R.color.D));
      this.subwayButton.setTextColor(this.subwayButton.getResources().getColor(R.color.D));
      this.timeButton.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
      this.switchButton.setBackgroundResource(0);
      this.walkButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
      this.subwayButton.setBackgroundResource(0);
    }
    else if (view.getId() == R.id.less_subway)
    {
      searchRoute(5);
      this.subwayButton.setTextColor(this.subwayButton.getResources().getColor(R.color.white));
      this.timeButton.setTextColor(this.timeButton.getResources().getColor(R.color.D));
      this.switchButton.setTextColor(this.switchButton.getResources().getColor(R.color.D));
      this.walkButton.setTextColor(this.walkButton.getResources().getColor(R.color.D));
      this.timeButton.setBackgroundResource(0);
      this.switchButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
      this.walkButton.setBackgroundResource(0);
      this.subwayButton.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
    }
  }
}
