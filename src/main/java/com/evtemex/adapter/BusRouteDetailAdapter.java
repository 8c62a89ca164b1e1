/*
 * Turns one AMap BusPath into a flat list of BusStepDetail rows and draws them as a vertical route
 * timeline. expandPath runs once in the constructor. It builds a start row, then the
 * walk-instruction and bus-line rows of each step in order, then an end row; getView reads only
 * busPath. Highlighted rows open each segment with a type icon and bold text, and the other rows
 * show a down arrow.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;
import com.evtemex.R;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BusRouteDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Filled only by expandPath. It stays empty when the path or its steps are null, so even the
     * start and end rows are absent.
     */
    private ArrayList<BusStepDetail> busPath = new ArrayList<BusStepDetail>();

    public BusRouteDetailAdapter(Context pContext, BusPath pData) {
        mContext = pContext;
        mInflater = LayoutInflater.from(pContext);
        expandPath(pData);
    }

    /**
     * Only boarding rows carry a nonzero stationCount, so this sums pass stations plus one for
     * each bus line in the path.
     */
    public int getTotalStation(){
        int ret = 0;
        for (int i = 0; i < busPath.size(); ++i) {
            ret += busPath.get(i).stationCount;
        }
        return ret;
    }

    private void expandPath(BusPath pData){
        if ((pData == null) || (pData.getSteps() == null)) {
            return;
        }

        // The start row is added only after the null check, so any path with steps gets start and
        // end rows around them.
        BusStepDetail item = new BusStepDetail(); //起点
        item.text = "起点";
        item.type = BusStepDetail.TYPE_BUS_START;
        item.highlighted = true;
        busPath.add(item);

        for(int i=0;i<pData.getSteps().size();i++){
            BusStep mBusStep = pData.getSteps().get(i);
            if (mBusStep.getWalk() != null) {
                List<WalkStep> mWalkList=mBusStep.getWalk().getSteps();
                if(mWalkList!=null){
                    for(int j=0;j<mWalkList.size();j++){
                        WalkStep mWalkPath=mWalkList.get(j);
                        item = new BusStepDetail();
                        item.text = mWalkPath.getInstruction();
                        // Only the first instruction of each walk segment is highlighted, so the
                        // walk icon appears once per segment and the rest show arrows.
                        if (j == 0) {
                            item.highlighted = true;
                        }
                        item.type = BusStepDetail.TYPE_BUS_WALK;
                        busPath.add(item);
                    }
                }
            }
            // A bus line expands to a highlighted name row, a boarding row, one row per pass
            // station and an arrival row. Example: 4 pass stations give 7 rows, with stationCount
            // 5 on the boarding row.
            if (mBusStep.getBusLine() != null) {
                item = new BusStepDetail();
                item.text = mBusStep.getBusLine().getBusLineName();
                item.type = BusStepDetail.TYPE_BUS_LINE;
                item.highlighted = true;
                busPath.add(item);

                item = new BusStepDetail();
                item.text = "从"+mBusStep.getBusLine().getDepartureBusStation().getBusStationName()+"上车";
                // The count is pass stations plus one, covering the ride from boarding to arrival;
                // getTotalStation sums these values.
                item.stationCount = mBusStep.getBusLine().getPassStations().size()+1;
                item.type = BusStepDetail.TYPE_BUS_LINE;
                busPath.add(item);
                for (int k = 0; k < mBusStep.getBusLine().getPassStations().size(); ++k) {
                    item = new BusStepDetail();
                    item.text = mBusStep.getBusLine().getPassStations().get(k).getBusStationName();
                    item.type = BusStepDetail.TYPE_BUS_LINE;
                    busPath.add(item);
                }
                item = new BusStepDetail();
                item.text = "到达"+mBusStep.getBusLine().getArrivalBusStation().getBusStationName();
                item.type = BusStepDetail.TYPE_BUS_LINE;
                busPath.add(item);
            }
        }
        item = new BusStepDetail(); //终点
        item.text = "终点";
        item.type = BusStepDetail.TYPE_BUS_END;
        item.highlighted = true;
        busPath.add(item);

    }

    public int getCount() {
        return busPath.size();
    }

    public Object getItem(int pPosition) {
        return busPath.get(pPosition);
    }

    public long getItemId(int pPosition) {
        return pPosition;
    }

    public View getView(int pPosition, View pConvertView, ViewGroup pViewGroup) {
        HolderMessage _Holder;
        if (pConvertView == null) {
            _Holder = new HolderMessage();
            pConvertView = mInflater.inflate(R.layout.bus_route_detail_item, null);
            _Holder.lineView = pConvertView.findViewById(R.id.line);
            _Holder.bottomView = pConvertView.findViewById(R.id.bottom);
            _Holder.topView = pConvertView.findViewById(R.id.top);
            _Holder.directionIcon = (ImageView)pConvertView.findViewById(R.id.iv_direction);
            _Holder.descView = (TextView) pConvertView.findViewById(R.id.tv_route_desc);
            _Holder.passNumView = (TextView) pConvertView.findViewById(R.id.passNum);
            pConvertView.setTag(_Holder);
        } else {
            _Holder = (HolderMessage) pConvertView.getTag();
        }
        // Hiding the top connector on the first row and the bottom connector on the last row
        // closes the timeline at both ends. Both states are set every time because views are
        // recycled.
        if (pPosition == 0) {
            _Holder.topView.setVisibility(View.GONE);
        } else {
            _Holder.topView.setVisibility(View.VISIBLE);
        }
        if (pPosition == getCount()-1) {
            _Holder.bottomView.setVisibility(View.GONE);
        } else {
            _Holder.bottomView.setVisibility(View.VISIBLE);
        }
        // Each branch sets the line, bold state and icon, because a recycled TextView's paint
        // keeps its fake-bold flag. Start and end icons are 10dp; walk, bus and arrow icons are
        // 20dp. A highlighted row whose type matches no branch gets no new icon.
        if (busPath.get(pPosition).highlighted) {
            _Holder.lineView.setVisibility(View.VISIBLE);
            _Holder.descView.getPaint().setFakeBoldText(true);
            if (busPath.get(pPosition).type == BusStepDetail.TYPE_BUS_WALK) {
                resize(_Holder.directionIcon, 20);
                _Holder.directionIcon.setImageResource(R.drawable.amap_route_walk);
            } else if (busPath.get(pPosition).type == BusStepDetail.TYPE_BUS_LINE) {
                resize(_Holder.directionIcon, 20);
                _Holder.directionIcon.setImageResource(R.drawable.amap_route_bus);
            } else if (busPath.get(pPosition).type == BusStepDetail.TYPE_BUS_START) {
                resize(_Holder.directionIcon, 10);
                _Holder.directionIcon.setImageResource(R.drawable.outdoor_route_start);
            } else if (busPath.get(pPosition).type == BusStepDetail.TYPE_BUS_END) {
                resize(_Holder.directionIcon, 10);
                _Holder.directionIcon.setImageResource(R.drawable.outdoor_route_end);
            }
        } else {
            resize(_Holder.directionIcon, 20);
            _Holder.directionIcon.setImageResource(R.drawable.route_down_arraw);
            _Holder.lineView.setVisibility(View.GONE);
            _Holder.descView.getPaint().setFakeBoldText(false);
        }
        _Holder.descView.setText(busPath.get(pPosition).text);
        // stationCount defaults to 0, so only boarding rows show the "N站" badge.
        if (busPath.get(pPosition).stationCount > 0) {
            _Holder.passNumView.setText(busPath.get(pPosition).stationCount+"站");
            _Holder.passNumView.setVisibility(View.VISIBLE);
        } else {
            _Holder.passNumView.setVisibility(View.GONE);
        }

        return pConvertView;
    }

    /**
     * @param icon
     * @param leftMargin 图标宽高,单位dp;左边距为20dp减去该值
     */
    private void resize(View icon,final int leftMargin){
        // The cast requires the icon's parent to be a RelativeLayout. Both branches set the same
        // size and margin; the first builds new params only when the view has none.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, leftMargin), UIUtils.dip2px(mContext, leftMargin));
            layoutParams.leftMargin = UIUtils.dip2px(mContext, 20-leftMargin);
        } else {
            layoutParams.width = UIUtils.dip2px(mContext, leftMargin);
            layoutParams.height = UIUtils.dip2px(mContext, leftMargin);
            layoutParams.leftMargin = UIUtils.dip2px(mContext, 20-leftMargin);
        }
        icon.setLayoutParams(layoutParams);
    }

    static class BusStepDetail {
        /**
         * Row kinds are walk instruction, bus line, start and end. The type stays -1 until
         * expandPath sets it.
         */
        public static final int TYPE_BUS_WALK = 0x0000;
        public static final int TYPE_BUS_LINE = 0x0001;
        public static final int TYPE_BUS_START = 0x0002;
        public static final int TYPE_BUS_END = 0x0003;

        public int type = -1;
        public String text;
        public boolean highlighted;
        public int stationCount;
    }

    static class HolderMessage {
        View lineView;
        View bottomView;
        View topView;
        ImageView directionIcon;
        TextView descView;
        TextView passNumView;
    }
}
