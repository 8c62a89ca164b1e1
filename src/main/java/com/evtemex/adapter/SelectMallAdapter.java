/*
 * Shows a list of malls, each row a SelectMallView flagged as nearby and as the current mall.
 * refreshData copies the non-null entries of the given list into the adapter's own list and
 * redraws. setDefMaillID sets the id that getView compares against each row's id.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.orange.util.StringUtil;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.view.SelectMallView;

import java.util.ArrayList;
import java.util.List;

public class SelectMallAdapter extends BaseAdapter {
    private Context context;
    private List<MallListInfo.MallItemInfo> list = new ArrayList<MallListInfo.MallItemInfo>();

    /**
     * -1 means no mall is selected, since isSelectedMall only matches positive ids.
     */
    private long selectedMallID = -1;

    public SelectMallAdapter(Context context) {
        this.context = context;
    }

    public void setDefMaillID(String mailID) {
        selectedMallID = (StringUtil.parseLong(mailID));
    }

    public void refreshData(List<MallListInfo.MallItemInfo> d) {

        // Clearing first means a null argument leaves the list empty rather than keeping the old
        // rows.
        list.clear();
        if (d != null) {
            for (MallListInfo.MallItemInfo item : d) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MallListInfo.MallItemInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is refreshed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectMallView selectMallView;
        // Recycled rows are already SelectMallViews, so they are cast back and rebound.
        if (convertView == null) {
            selectMallView = new SelectMallView(this.context);
            convertView = selectMallView;
        } else {
            selectMallView = (SelectMallView) convertView;
        }
        double distanceValue = getItem(position).getDistance();
        // A row is nearby only for a distance above 0 and at most 0.5: 0.3 is nearby, while 0 and
        // 0.6 are not.
        boolean isnearby = (distanceValue <= 0.5 && distanceValue > 0 ? true : false);//定义距离小于500米的为附近商城
        MallListInfo.MallItemInfo data = getItem(position);
        boolean isCurrentMall = isSelectedMall((getItem(position).id));
        selectMallView.bind(isnearby, data, isCurrentMall);
        return convertView;
    }

    private boolean isSelectedMall(long mallID) {
        // With the default -1, or any id of 0 or below, no row is marked as current.
        return (selectedMallID > 0 && selectedMallID == mallID);
    }
}
