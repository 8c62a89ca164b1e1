/*
 * Shows the step-by-step detail of one bus route passed in as a parcelable BusPath, with a summary
 * line of duration, station count and walking distance. Extras are read in handleIntent, and the
 * screen closes when no path is present. The start and end points and the path are forwarded
 * unchanged to MapRouteActivity when the map button is tapped. buildIntroduceString turns the
 * path's bus lines into a short "A-->B" chain.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.evtemex.R;
import com.evtemex.adapter.BusRouteDetailAdapter;
import com.evtemex.framework.Keep;
import com.evtemex.utils.UIUtils;

import java.io.Serializable;

public class MapRouteBusPathDetailActivity extends BaseActivity {

    public static final String FLAG_ROUTE_DETAIL_DATA = "FLAG_ROUTE_DETAIL_DATA";

    private ListView mRouteListView;

    //当前路径详情
    private BusPath mBusPath;

    //地图页展示的路径
    private BusPath mTargetPath;

    //起点
    private LatLonPoint mTargetStartPosition;

    //终点
    private LatLonPoint mTargetEndPosition;

    private BusRouteDetailAdapter mRouteDetailAdapter;

    private View showMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_bus_route_detail);

        // In immersive mode the top bar is pushed below the status bar by its height plus 5dp. The
        // cast assumes the bar sits inside a LinearLayout.
        if (isImmersed()){
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.routing_top_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5.0f);
            setStatusBarDark(true);
        }

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Views are built only when a path was received; otherwise the activity finishes at once.
        if (handleIntent()){
            initViews();
        }else{
            finish();
        }
    }

    private boolean handleIntent(){

        // The path is required, while start and end may be null and are passed on as they are.
        mBusPath = getIntent().getParcelableExtra(FLAG_ROUTE_DETAIL_DATA);
        // Holds the same object as mBusPath.
        mTargetPath = mBusPath;

        mTargetStartPosition = getIntent().getParcelableExtra("FLAG_TARGET_START");
        mTargetEndPosition = getIntent().getParcelableExtra("FLAG_TARGET_END");

        return mBusPath != null;
    }

    private void initViews(){

        mRouteListView = (ListView) findViewById(R.id.route_list);


        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("公交路线详情");

        ((TextView)findViewById(R.id.introduce)).setText(buildIntroduceString(mBusPath));

        mRouteDetailAdapter = new BusRouteDetailAdapter(this, mBusPath);
        mRouteListView.setAdapter(mRouteDetailAdapter);
        mRouteListView.setDividerHeight(0);

        // The summary reads duration + "，乘车" + station count + "站，步行" + walking distance, so the
        // span offsets below depend on that order.
        String theTime = MapRouteActivity.getDuration(mBusPath.getDuration());

        String theTimeAndDistance
                = MapRouteActivity.getDistance(mBusPath.getWalkDistance());

        String str = theTime + "，乘车" + mRouteDetailAdapter.getTotalStation() + "站，步行" + theTimeAndDistance;

        SpannableString spannableString = new SpannableString(str);
        // Colours the duration text from its second character to its end.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.J_half_orange_light_2)),
                1, theTime.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // The offset 3 is the length of "，乘车"; with a 7-character duration and 12 stations this
        // colours indices 10 to 12.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.J_half_orange_light_2)),
                theTime.length() + 3,
                theTime.length() + 3 + String.valueOf(mRouteDetailAdapter.getTotalStation()).length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // The extra 4 is the length of "站，步行"; the span runs from there to the end, covering the
        // walking distance.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.J_half_orange_light_2)),
                theTime.length() + 3 + String.valueOf(mRouteDetailAdapter.getTotalStation()).length() + 4,
                str.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        ((TextView)findViewById(R.id.detailInfo)).setText(spannableString);

        showMap = findViewById(R.id.search_map_btn);
        // Reopens the map with the same start, end and path this screen was given.
        showMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapRouteBusPathDetailActivity.this, MapRouteActivity.class);
                intent.putExtra("FLAG_TARGET_START", mTargetStartPosition);
                intent.putExtra("FLAG_TARGET_END", mTargetEndPosition);
                intent.putExtra(FLAG_ROUTE_DETAIL_DATA, mTargetPath);
                startActivity(intent);
            }
        });

    }

    /**
     * The path must not be null. Steps without a bus line, such as walking-only steps, add
     * nothing. A null or empty step list gives "".
     */
    public static String buildIntroduceString(BusPath busPath){
        String introduce = "";

        if (busPath.getSteps() != null){

            if (busPath.getSteps().size() > 0){
                for (int i = 0; i < busPath.getSteps().size(); i++){

                    BusStep busStep = busPath.getSteps().get(i);

                    RouteBusLineItem lineItem = busStep.getBusLine();

                    if (lineItem != null){
                        String name = lineItem.getBusLineName();

                        // For "12(North St--South St)" the name becomes "12". A name starting with
                        // "(" has index 0 and is kept whole.
                        int leftIndex = name.indexOf("(");

                        if (leftIndex > 0){
                            name = name.substring(0, leftIndex);
                        }
                        introduce = introduce + "-->" + name;
                    }
                }
            }
        }

        // Each name is prefixed with "-->", so only the leading one is removed: "-->12-->5"
        // becomes "12-->5".
        if (introduce.startsWith("-->")){
            introduce = introduce.replaceFirst("-->", "");
        }

        return introduce;
    }

    /**
     * Holds one direction and its description text; Serializable so it can be stored in a Bundle
     * or intent.
     */
    public static class RouteStep implements Keep, Serializable {

        private String direction;
        private String routeDesc;

        public RouteStep(String direction, String routeStr){
            this.direction = direction;
            this.routeDesc = routeStr;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getRouteDesc() {
            return routeDesc;
        }

        public void setRouteDesc(String routeDesc) {
            this.routeDesc = routeDesc;
        }

    }

}
