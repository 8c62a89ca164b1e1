/*
 * Lists AMap bus route options, one row per BusPath. Each row has the summary from
 * MapRouteBusPathDetailActivity.buildIntroduceString and a detail line: trip duration from
 * parseToText plus walking distance from getDistance, both in Chinese units.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.evtemex.R;
import com.evtemex.activity.MapRouteBusPathDetailActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class BusPathListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private ArrayList<BusPath> mListData = new ArrayList<BusPath>();

    private int type = type_timeless;
    public static final int type_timeless = 2;
    public static final int type_switchless = 1;
    public static final int type_walkless = 3;

    public BusPathListAdapter(Context pContext, ArrayList<BusPath> pData) {
        mContext = pContext;
        mInflater = LayoutInflater.from(pContext);
        // Keeps the caller's list by reference, so later changes to that list appear after
        // notifyDataSetChanged. A null list gives 0 rows.
        mListData = pData;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    public Object getItem(int pPosition) {
        return mListData.get(pPosition);
    }

    public long getItemId(int pPosition) {
        return pPosition;
    }

    public View getView(int pPosition, View pConvertView, ViewGroup pViewGroup) {
        HolderMessage _Holder;
        if (pConvertView == null) {
            _Holder = new HolderMessage();
            pConvertView = mInflater.inflate(R.layout.route_bus_path_item, null);
            _Holder.descriptView = (TextView) pConvertView.findViewById(R.id.descript);
            _Holder.detailView = (TextView) pConvertView.findViewById(R.id.detail);
            pConvertView.setTag(_Holder);
        } else {
            _Holder = (HolderMessage) pConvertView.getTag();
        }
        BusPath _Item = mListData.get(pPosition);
        _Holder.descriptView.setText(MapRouteBusPathDetailActivity.buildIntroduceString(_Item));
        _Holder.detailView.setText(parseToText(mListData.get(pPosition).getDuration()) + "，步行" + getDistance(mListData.get(pPosition).getWalkDistance()));
        return pConvertView;
    }

    /**
     * Splits seconds into whole hours and leftover minutes and drops any remaining seconds.
     * Example: 3900 gives 1 hour 5 minutes, "约1小时5分钟"; 7200 gives "约2小时"; anything under 60
     * returns an empty string.
     */
    private String parseToText(long seconds) {
        long m_hour = seconds / 60 / 60;
        long m_minute = seconds / 60 % 60;
        String text = "";
        text += (m_hour > 0) ? m_hour + "小时" : "";
        text += m_minute > 0 ? m_minute + "分钟":  "";
        if(text.length() > 0) {
            text = "约" + text;
        }
        return text;
    }

    /**
     * The cast applies before the division, so len and sublen come from the truncated metre value.
     * Example: 850.7 gives "850米". 1234.5 gives len 1, and 1.2345 is formatted with at most one
     * fraction digit as "1.2公里", using the default locale's number format.
     */
    private String getDistance(float distance) {
        String x = "";
        int len = (int) distance / 1000;
        int sublen = (int) distance % 1000;
        if(len > 0) {
            DecimalFormat decFormat = (DecimalFormat) NumberFormat.getInstance();
            decFormat.setMaximumFractionDigits(1);
            x = decFormat.format(distance/1000) + "公里";
        }else {
            x = sublen + "米";
        }
        return x;
    }
    static class HolderMessage {
        TextView descriptView;
        TextView detailView;
    }
}
