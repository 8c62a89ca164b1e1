/*
 * Shows PoiInfoFastPayRightsInfo entries as rows with an icon, a name and a time zone, reusing row
 * views through the FastPayRights holder; only the first row shows its icon.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.PoiInfoFastPayRightsInfo;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class BenefitAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * May be null; getCount then reports 0 rows.
     */
    private ArrayList<PoiInfoFastPayRightsInfo> mListData = null;

    public BenefitAdapter(Context pContext, ArrayList<PoiInfoFastPayRightsInfo> pData) {
        mInflater = LayoutInflater.from(pContext);
        mContext = pContext;
        mListData = pData;
    }

    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    public Object getItem(int pPosition) {
        return mListData.get(pPosition);
    }

    public long getItemId(int pPosition) {
        return 0;
    }

    public View getView(int pPosition, View pConvertView, ViewGroup pGroup) {
        FastPayRights _Item;
        PoiInfoFastPayRightsInfo _Data = mListData.get(pPosition);
        if (pConvertView == null) {
            _Item = new FastPayRights();
            pConvertView = mInflater.inflate(R.layout.fastpay_rights_listview, null);
            _Item.iconView = (MJUrlImageView)pConvertView.findViewById(R.id.fastpay_rights_icon);
            _Item.nameView = (TextView)pConvertView.findViewById(R.id.fastpay_rights_name);
            _Item.timeZoneView = (TextView)pConvertView.findViewById(R.id.fastpay_rights_timezone);
            _Item.stateView = (TextView)pConvertView.findViewById(R.id.fastpay_rights_state);

            pConvertView.setTag(_Item);
        } else {
            _Item = (FastPayRights)pConvertView.getTag();
        }
        // Later rows use INVISIBLE rather than GONE, so the icon keeps its space and the text
        // lines up with the first row. Both branches run on every bind because rows are recycled.
        if (pPosition == 0) {
            _Item.iconView.setVisibility(View.VISIBLE);
            _Item.iconView.setImageResource(R.drawable.hui_enable);
        } else {
            _Item.iconView.setVisibility(View.INVISIBLE);
        }
        // Color and size are applied only when a name is present. An empty name just clears the
        // text and leaves whatever style the recycled view already had.
        if (!TextUtils.isEmpty(_Data.name)) {
            _Item.nameView.setText(_Data.name);
            _Item.nameView.setTextColor(mContext.getResources().getColor(R.color.tf_D_black));
            _Item.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        } else {
            _Item.nameView.setText("");
        }
        // A time zone X is shown as "(X)". An empty or null value clears the field so a recycled
        // row does not keep old text.
        if (!TextUtils.isEmpty(_Data.timeZone)) {
            _Item.timeZoneView.setText("(" + _Data.timeZone + ")");
        } else {
            _Item.timeZoneView.setText("");
        }
        return pConvertView;
    }

    static class FastPayRights {
        MJUrlImageView iconView;
        TextView nameView;
        TextView timeZoneView;
        TextView stateView;
    }
}
