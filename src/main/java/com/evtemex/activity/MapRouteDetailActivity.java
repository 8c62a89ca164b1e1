/*
 * Shows the detail of a driving or walking route from a serializable MapRouteActivity.RouteDetail
 * passed in the intent. handleIntent reads the extra, and the screen closes when it is missing.
 * Otherwise initViews fills a title based on the route type, the duration and distance, the taxi
 * cost (driving only) and a list of steps.
 */
package com.evtemex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.RouteDetailAdapter;
import com.evtemex.framework.Keep;
import com.evtemex.utils.UIUtils;

import java.io.Serializable;

public class MapRouteDetailActivity extends BaseActivity {

    public static final String FLAG_ROUTE_DETAIL_DATA = "FLAG_ROUTE_DETAIL_DATA";

    private ListView mRouteListView;

    private MapRouteActivity.RouteDetail mRouteDetail;

    private RouteDetailAdapter mRouteDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_route_detail);

        // In immersive mode the top bar is moved below the status bar by its height plus 5dp; the
        // cast requires a LinearLayout parent.
        if (isImmersed()){
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.routing_top_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5.0f);
            setStatusBarDark(true);
        }

        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When no route detail arrives, finish() runs and no views are filled.
        if (handleIntent()){
            initViews();
        }else{
            finish();
        }
    }

    private boolean handleIntent(){

        // A missing extra or a null value both give null here and make handleIntent return false.
        mRouteDetail = (MapRouteActivity.RouteDetail) getIntent().getSerializableExtra(FLAG_ROUTE_DETAIL_DATA);

        return mRouteDetail != null;
    }

    private void initViews(){

        mRouteListView = (ListView) findViewById(R.id.route_list);

        TextView title = (TextView) findViewById(R.id.tv_title);

        TextView routeDistance = (TextView) findViewById(R.id.tv_route_distance);

        TextView taxiCost = (TextView) findViewById(R.id.tv_taxi_cost);

        // Only CAR gets the driving title; any other type gets the walking title.
        title.setText(mRouteDetail.getType() == MapRouteActivity.RouteType.CAR ? "驾车路线详情" : "步行路线详情");

        routeDistance.setText(mRouteDetail.getDurationAndDistance());

        // The taxi cost is shown for driving only and removed from the layout for any other type.
        if (mRouteDetail.getType() == MapRouteActivity.RouteType.CAR){
            taxiCost.setText(mRouteDetail.getTaxiCostStr());
        }else{
            taxiCost.setVisibility(View.GONE);
        }

        // The adapter gets the route's step list directly from the detail object.
        mRouteDetailAdapter = new RouteDetailAdapter(this, mRouteDetail.getRouteSteps());
        mRouteListView.setAdapter(mRouteDetailAdapter);
        mRouteListView.setDividerHeight(0);

    }

    /**
     * Pairs a direction with a description for one step of a route; Serializable so it can travel
     * inside the serializable route detail.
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
