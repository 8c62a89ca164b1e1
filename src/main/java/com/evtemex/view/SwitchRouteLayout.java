/*
 * Shows an indoor route as a horizontal pager: page 0 is a summary with walking time, distance and
 * a start button, and each page p ≥ 1 describes route floor segment p-1. resetAdapter installs the
 * pager adapter and page listener, and adds one route-path overlay per floor segment to the manual
 * overlayer. Each page selection notifies the SwitchRoute callback and runs showCurrentRoutePath,
 * which sets the arrow buttons and either switches the map floor or refreshes the map. Arrow
 * clicks and onSwitchFloor move the pager through setCurrentItem, which defers the move by 350 ms
 * so that only the latest request runs. onFinishInflate and initial must both have run before
 * resetAdapter, because it uses the pager, map view, data manager and overlayer.
 */
package com.evtemex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorPoint;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;
import com.evtemex.overlayer.IndoorOverLayerBase;
import com.evtemex.overlayer.IndoorRoutePathOverlayer;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.IndoorMapRoute;

import java.util.ArrayList;
import java.util.List;

public class SwitchRouteLayout extends RelativeLayout implements View.OnClickListener {
  /**
   * Receives onRouteGuide and onSwitchRoute calls; it must be set through setOnSwitchRoute before
   * any page change or start-button click, since neither call site checks for null.
   */
  IndoorMapInterfaces.SwitchRoute mSwitchRoute;
  private ViewPager mViewPager;
  private IndoorMapInterfaces.LocationControl mLocationControl;
  private IndoorMapView mIndoorMapView;
  private View mLeftBtn;
  private View mRightBtn;
  private List<IndoorRoutePathOverlayer> routePathOverlayers;
  private IndoorOverLayerBase.ManualOverlayer mManualOverlayer;
  private IndoorDataManagerEx mIndoorDataManager;
  private IndoorMapInterfaces.SwitchFloor mSwitchFloor;
  private String mEndId;
  private IndoorMapRoute mMapRoute;
  /**
   * The page index last passed to showCurrentRoutePath; the arrow buttons step from this value,
   * not from the pager's own current item.
   */
  private int mFocusStationIndex = 0;
  private static final int SET_CURRENT_ITEM = 1;
  /**
   * A Handler built without a looper argument binds to the looper of the thread that constructs
   * this view; a SET_CURRENT_ITEM message carries the target page as an Integer in obj.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SET_CURRENT_ITEM:
          mViewPager.setCurrentItem((Integer) msg.obj, true);
          break;
      }
    }
  };

  public SwitchRouteLayout(Context context) {
    super(context);
  }

  public SwitchRouteLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwitchRouteLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // These ids must exist in the inflated child layout, because the results are used without null
    // checks.
    mLeftBtn = findViewById(R.id.indoor_routeplan_browser_left_btn);
    mLeftBtn.setOnClickListener(this);
    mRightBtn = findViewById(R.id.indoor_routeplan_browser_right_btn);
    mRightBtn.setOnClickListener(this);
    mViewPager = (ViewPager)findViewById(R.id.indoor_routeplan_horizontal_pager);
  }

  @Override
  public void onClick(View v) {
    // Left and right step one page from mFocusStationIndex; the route_way button sits on the
    // summary page, where instantiateItem wires it to this listener, and it jumps straight to page
    // 1 without the 350 ms delay.
    if (v.getId() == R.id.indoor_routeplan_browser_left_btn) {
      setCurrentItem(mFocusStationIndex - 1);
    } else if (v.getId() == R.id.indoor_routeplan_browser_right_btn) {
      setCurrentItem(mFocusStationIndex + 1);
    } else if (v.getId() == R.id.indoor_btn_route_way) {
      mSwitchRoute.onRouteGuide();
      mViewPager.setCurrentItem(1);
    }
  }

  public void setOnSwitchRoute(IndoorMapInterfaces.SwitchRoute switchRoute) {
    mSwitchRoute = switchRoute;
  }

  /**
   * Only stores the collaborators; the route, floor and overlay methods all dereference them
   * without checks, so this must run first.
   */
  public void initial(IndoorMapInterfaces.LocationControl locationControl,
                      IndoorMapInterfaces.SwitchFloor switchFloor,
                      IndoorMapView indoorMapView,
                      IndoorOverLayerBase.ManualOverlayer manualOverlayer,
                      IndoorDataManagerEx indoorDataManagerEx) {
    mIndoorDataManager = indoorDataManagerEx;
    mLocationControl = locationControl;
    mSwitchFloor = switchFloor;
    mIndoorMapView = indoorMapView;
    mManualOverlayer = manualOverlayer;
  }

  private void clearRoutePathOverlayers() {
    // routePathOverlayers stays null until the first initRoutePaths, so there is nothing to remove
    // before that.
    if (routePathOverlayers != null) {
      for (IndoorRoutePathOverlayer overlayer : routePathOverlayers) {
        mManualOverlayer.removeOverlayer(overlayer);
      }
    }
  }

  /**
   * Replaces the previous route's overlays with one overlay per floor segment, added in segment
   * order; a route with 3 segments gives 3 overlays and a pager of 4 pages.
   */
  private void initRoutePaths(IndoorMapRoute route) {
    clearRoutePathOverlayers();
    routePathOverlayers = new ArrayList<IndoorRoutePathOverlayer>();
    for (int i = 0; i < route.getPathFloorCount(); i++) {
      IndoorRoutePathOverlayer routePathOverlayer = initRoutePath(route, i);
      routePathOverlayers.add(routePathOverlayer);
      mManualOverlayer.addOverlayer(routePathOverlayer);
    }
  }

  private IndoorRoutePathOverlayer initRoutePath(IndoorMapRoute route, int index) {
    IndoorRoutePathOverlayer indoorRoutePathOverlayer = new IndoorRoutePathOverlayer(mIndoorMapView);
    RoutePathFloor currentRoutePathFloor = route.getPathFloor(index);
    // Byte.decode accepts decimal, 0x-hex or leading-zero octal text within -128..127; any other
    // mAction throws NumberFormatException.
    byte currentTurnPr = Byte.decode(currentRoutePathFloor.mAction);
    List<IndoorPoint> turnPointlst = currentRoutePathFloor.mPathPointLst;
    double[] hotSpotLongitudes = new double[turnPointlst.size()];
    double[] hotSpotLatitudes = new double[turnPointlst.size()];
    for (int i = 0; i < turnPointlst.size(); i++) {
      IndoorPoint iPoint = turnPointlst.get(i);
      // Each path point is scaled by 1,000,000 into two parallel arrays of the same length, which
      // are later passed together to setRoutePoints.
      hotSpotLongitudes[i] = iPoint.x * 1000000.0;
      hotSpotLatitudes[i] = iPoint.y * 1000000.0;
    }
    // The floor label names the floor of the next segment; the last segment has no next segment,
    // so its overlay gets no label.
    Integer FloorId = null;
    if (index + 1 < route.getPathFloorCount()) {
      RoutePathFloor nextRoutePathFloor = route.getPathFloor(index + 1);
      if (nextRoutePathFloor != null) {
        if (!TextUtils.isEmpty(nextRoutePathFloor.mFloorNumber)) {
          FloorId = Integer.valueOf(nextRoutePathFloor.mFloorNumber);
        }
      }
    }
    // The first segment uses the fixed marker value 57 as its previous action; every later segment
    // uses the decoded action of the segment before it.
    byte preTurnPr = -1;
    if (index == 0) {
      preTurnPr = 57;
    } else if (index <= route.getPathFloorCount() - 1) {
      RoutePathFloor preRoutePathFloor = route.getPathFloor(index - 1);
      preTurnPr = Byte.decode(preRoutePathFloor.mAction);
    }
    if (FloorId != null) {
      indoorRoutePathOverlayer.setFloorLabel(mIndoorDataManager.getFloorNonaByFloorId(FloorId));
    }

    indoorRoutePathOverlayer.setVisible(true);

    // The segment's floor number is parsed as the overlay priority, so it must be numeric text;
    // null or non-numeric text throws here.
    indoorRoutePathOverlayer.setPriority(Integer.valueOf(currentRoutePathFloor.mFloorNumber));
    indoorRoutePathOverlayer.forceMarkerTypes(preTurnPr, currentTurnPr);
    indoorRoutePathOverlayer.setRoutePoints(hotSpotLongitudes, hotSpotLatitudes);

    // renderReady is called only after the label, visibility, priority, markers and points are all
    // set.
    indoorRoutePathOverlayer.renderReady();
    return indoorRoutePathOverlayer;
  }

  /**
   * Maps page p to a segment: page 0 and page 1 both use segment 0, and page p ≥ 2 uses segment
   * p-1. Page 0 hides both arrows, page 1 hides only the left one, and the last page (p == segment
   * count) makes the right one INVISIBLE. For 3 segments, page 3 shows the left arrow and hides
   * the right one.
   */
  public void showCurrentRoutePath(IndoorMapRoute route, int currentPos) {
    mFocusStationIndex = currentPos;
    RoutePathFloor currentRoutePathFloor = currentPos == 0 ? route.getPathFloor(0) : route.getPathFloor(currentPos
        - 1);
    if (currentPos == 0) {
      mLeftBtn.setVisibility(GONE);
      mRightBtn.setVisibility(GONE);
    } else {
      if (currentPos == 1) {
        mLeftBtn.setVisibility(GONE);
      } else {
        mLeftBtn.setVisibility(VISIBLE);
      }
      mRightBtn.setVisibility(VISIBLE);
      if (mFocusStationIndex == route.getPathFloorCount()) {
        mRightBtn.setVisibility(View.INVISIBLE);
      }
    }

    // The map switches floor only when the segment's floor differs from the current floor;
    // otherwise, or when the floor number is null, the map is only refreshed.
    if (currentRoutePathFloor.mFloorNumber != null
        && (Integer.parseInt(currentRoutePathFloor.mFloorNumber) != mIndoorDataManager.getCurrentFloorId())) {
      switchFloor(Integer.parseInt(currentRoutePathFloor.mFloorNumber));
    } else {
      mIndoorMapView.refreshIndoorMap();
    }
  }

  /**
   * The first segment whose floor matches gets its page (i + 1) scheduled, and the whole layout is
   * shown; if no segment matches, the layout is hidden. With segment floors [1, 3, 1], floor 1
   * selects page 1. Nothing happens before resetAdapter has set mMapRoute.
   */
  public void onSwitchFloor(int floor) {
    boolean isInclude = false;
    if (mMapRoute != null) {
      for (int i = 0; (i < mMapRoute.getPathFloorCount()); i++) {
        RoutePathFloor routePathFloor = mMapRoute.getPathFloor(i);
        if (routePathFloor.mFloorNumber != null && Integer.parseInt(routePathFloor.mFloorNumber) == floor) {
          isInclude = true;
          setCurrentItem(i + 1);
          break;
        }
      }
      if (isInclude) {
        setVisibility(VISIBLE);
      } else {
        setVisibility(GONE);
      }
    }
  }

  private void switchFloor(int floor) {
    mSwitchFloor.switchFloor(floor, false);
  }

  /**
   * Clears the end id, the clicked and search POIs, and the route overlays; the pager and
   * mMapRoute are left as they are.
   */
  public void clearOverLayer() {
    mEndId = null;
    mIndoorMapView.setClickedPoiObj(null);
    mIndoorMapView.setSearchPoiObj(null);
    clearRoutePathOverlayers();
  }

  public void setEndId(String endId) {
    mEndId = endId;
  }

  public String getEndId() {
    return mEndId;
  }

  public void resetAdapter(final Context context, final IndoorMapRoute mapRoute, final int distance) {
    mMapRoute = mapRoute;
    PagerAdapter pagerAdapter = new PagerAdapter() {
      @Override
      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      @Override
      public int getCount() {
        // The first page is the extra summary page, so an empty route still gives a count of 1.
        return mapRoute.getPathFloorCount() + 1;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        RoutePathFloor currentRoutePathFloor = position == 0 ? mapRoute.getPathFloor(mapRoute.getPathFloorCount() - 1)
            : mapRoute.getPathFloor(position - 1);
        View vSelectedPage = null;
        if (position == 0) {
          vSelectedPage = LayoutInflater.from(context).inflate(R.layout.indoor_viewpager_first_item, null);
          TextView timeText = (TextView)vSelectedPage.findViewById(R.id.indoor_route_time);
          TextView distanceText = (TextView)vSelectedPage.findViewById(R.id.indoor_route_distance);
          View goBtn = vSelectedPage.findViewById(R.id.indoor_btn_route_way);

          goBtn.setOnClickListener(SwitchRouteLayout.this);
          // Integer truncation gives the minutes: a distance of 120 gives 144 / 60 = 2, and a
          // distance of 40 gives 0, which is shown as 1.
          int time = (int)((distance * 1.2) / 60);
          timeText.setText("大约" + (time == 0 ? 1 : time) + "分钟");
          distanceText.setText(distance + "米");
          // A count of 1 means the route has no floor segments, so there is no page for the start
          // button to lead to.
          if (getCount() == 1) {
            goBtn.setVisibility(View.GONE);
          }
        } else {
          vSelectedPage = LayoutInflater.from(context).inflate(R.layout.indoor_viewpager_item, null);
          TextView foot = (TextView)vSelectedPage.findViewById(R.id.indoor_foot_browser_main_des);
          foot.setText("步行" + currentRoutePathFloor.mSegDistance + "米");
        }
        container.addView(vSelectedPage);
        return vSelectedPage;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
      }
    };
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // The callback receives the segment count and the selected page index before the view
        // updates its arrows and the map.
        mSwitchRoute.onSwitchRoute(mapRoute.getPathFloorCount(), position);
        showCurrentRoutePath(mapRoute, position);

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // Builds the overlays for the new route after the adapter is set, removing those of the
    // previous route.
    initRoutePaths(mapRoute);
    mViewPager.setCurrentItem(0);
    // The pager stays on the summary page, the focus index becomes 0 and the map moves to the
    // first route floor.
    showCurrentRoutePath(mapRoute, 0);
  }

  /**
   * The message is obtained before removeMessages, so only the earlier queued requests are
   * cancelled. Calls that arrive within 350 ms of each other collapse into the last one; for
   * example, two quick right clicks from page 2 both target page 3, because mFocusStationIndex
   * changes only when a page is actually selected.
   */
  public void setCurrentItem(int position) {
    final Message msg = mHandler.obtainMessage(SET_CURRENT_ITEM, Integer.valueOf(position));
    mHandler.removeMessages(SET_CURRENT_ITEM);
    mHandler.sendMessageDelayed(msg, 350);
  }

  /**
   * Reads the pager directly, so while a delayed move is pending this still returns the old page.
   */
  public int getCurrentItem() {
    return mViewPager.getCurrentItem();
  }
}
