/*
 * Flattens points records into one list where a group heading string comes before each run of
 * records sharing a group. Headings render as time views and records as item views, and the last
 * record of each run is flagged as a footer. pointsList holds the records; adapterList is rebuilt
 * from it on every setPointsList or addPoints call. Neither calls notifyDataSetChanged, so callers
 * must refresh the list. The context field must be set before getView builds views, which the
 * LeaguerPointsAdapter_ subclass does.
 */
package com.evtemex.leaguer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.leaguer.business.datamanager.QueryPointsDetailService.QueryPoint;
import com.evtemex.leaguer.view.LeaguerPointItemTimeView;
import com.evtemex.leaguer.view.LeaguerPointItemTimeView_;
import com.evtemex.leaguer.view.LeaguerPointItemView;
import com.evtemex.leaguer.view.LeaguerPointItemView_;

import java.util.ArrayList;
import java.util.List;

public class LeaguerPointsAdapter extends BaseAdapter {
    /**
     * View type ids must lie in 0..getViewTypeCount()-1 for the list's recycler to accept them.
     */
    private static final int NORMAL = 0;

    private static final int TITLE = 1;

    List<QueryPoint> pointsList = new ArrayList<QueryPoint>();

    /**
     * Mixed list: a String entry is a group heading and a QueryPoint entry is a record.
     */
    List<Object> adapterList = new ArrayList<Object>();

    Context context;

    public void setPointsList(List<QueryPoint> replacePoints) {
        pointsList.clear();
        pointsList.addAll(replacePoints);
        reBuild();
    }

    public void addPoints(List<QueryPoint> addedPoints) {
        pointsList.addAll(addedPoints);
        reBuild();
    }

    /**
     * A heading is added whenever a record's group differs from the previous one, so the input is
     * expected in group order. Groups A, A, B give ["A", p1, p2, "B", p3], while A, B, A would
     * show heading A twice. lastTitle starts null, so the first record always gets a heading.
     */
    private void reBuild() {
        adapterList.clear();
        String lastTitle = null;
        int size = pointsList.size();
        for (int i = 0; i < size; i++) {
            QueryPoint point = pointsList.get(i);
            if (!point.group.equals(lastTitle)) {
                adapterList.add(point.group);
                lastTitle = point.group;
            }
            adapterList.add(point);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = adapterList.get(position);
        if (item instanceof String) {
            return TITLE;
        }
        return NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = adapterList.get(position);

        View view;
        if (item instanceof String) {
            // The instanceof check reuses a convertView only if it has the right class; otherwise
            // a new view is built.
            if (convertView != null && (convertView instanceof LeaguerPointItemTimeView)) {
                view = convertView;
            } else {
                view = LeaguerPointItemTimeView_.build(context);
            }
            LeaguerPointItemTimeView titleView = (LeaguerPointItemTimeView) view;

            titleView.bind((String) item);
        } else {
            boolean isFooter = false;
            int size = adapterList.size();
            if (convertView != null && (convertView instanceof LeaguerPointItemView)) {
                view = convertView;
            } else {
                view = LeaguerPointItemView_.build(context);
            }
            LeaguerPointItemView normalView = (LeaguerPointItemView) view;
            // Short-circuiting checks the end of the list before reading position + 1. In ["A",
            // p1, p2, "B", p3], p2 is a footer because "B" follows it, p3 because it is last, and
            // p1 is not.
            if ((position + 1 == size) || (adapterList.get(position + 1) instanceof String)) {
                isFooter = true;
            }
            normalView.bind((QueryPoint) item, isFooter);
        }
        return view;
    }

    @Override
    public int getCount() {
        // The count includes headings, so three records in two groups give 5 rows.
        if (pointsList.size() <= 0) {
            return 0;
        }

        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
