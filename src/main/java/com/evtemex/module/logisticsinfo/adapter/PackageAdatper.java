/*
 * Shows one row per parcel, with the courier company, waybill number, recipient phone, a nested
 * product list and a nested tracking list. The holder of each inflated row creates its own nested
 * adapters once. When the row is recycled, the adapters are refilled through changeData for the
 * parcel now bound. A long press on the waybill number copies it, and a no-data view replaces the
 * tracking list when the parcel has no steps.
 */
package com.evtemex.module.logisticsinfo.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse;
import com.evtemex.tools.ClipboarUtils;
import com.evtemex.ui.view.InnerListView;

import java.util.ArrayList;

/**
 * 快递包裹列表
 */
public class PackageAdatper extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;//上下文
    private ArrayList<LogisticsInfoResponse.ListItemData> mList;

    public PackageAdatper(Context mContext, ArrayList<LogisticsInfoResponse.ListItemData> list) {
        this.mContext = mContext;
        // Keeps the caller's list reference as is. There is no method to swap it, and getCount
        // treats null as zero rows.
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.logisticsinfo_list_item_package, null);
            holder.express_name = (TextView) convertView.findViewById(R.id.express_name);
            holder.express_danhao = (TextView) convertView.findViewById(R.id.express_danhao);
            holder.express_tel = (TextView) convertView.findViewById(R.id.express_tel);
            holder.express_title = (TextView) convertView.findViewById(R.id.express_title);
            holder.express_productslist = (InnerListView) convertView.findViewById(R.id.logisticsinfo_mlv_products);
            holder.express_packagelist = (InnerListView) convertView.findViewById(R.id.express_list);
            holder.exproess_no_data = convertView.findViewById(R.id.express_no_data);
            // The nested adapters start with null data and belong to this row view for as long as
            // it is recycled. The tracking adapter turns null into an empty list.
            holder.adapterProduct = new LogisticProductAdatper(mContext, null);
            holder.express_productslist.setAdapter(holder.adapterProduct);
            holder.adapterTracking = new LogisticTrackingAdatper(mContext, null);
            holder.express_packagelist.setAdapter(holder.adapterTracking);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final LogisticsInfoResponse.ListItemData bean = (LogisticsInfoResponse.ListItemData) getItem(position);
        if (null != bean) {
            holder.express_title.setText(mContext.getString(R.string.parcel));
            holder.express_name.setText(bean.expresscompany);
            holder.express_danhao.setText(bean.expressnumber);
            // A new listener is set on each bind and replaces the old one, so a recycled row
            // copies the number of the parcel it now shows. bean is final so the listener can
            // capture it.
            holder.express_danhao.setOnLongClickListener(new View.OnLongClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public boolean onLongClick(View v) {
                    ClipboarUtils.copyData2ClipboardManager(mContext, bean.expressnumber, true, mContext.getString(R.string.copy_logistics_tip));
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            holder.express_tel.setText(bean.reciverphone);
            holder.adapterProduct.changeData(bean.products);
            // When DataConvertUtils.isNullArrayList flags the step list, only the visibilities
            // change. The tracking adapter keeps whatever rows it held before, and they stay
            // hidden.
            if (!DataConvertUtils.isNullArrayList(bean.expresssteps)) {
                holder.exproess_no_data.setVisibility(View.GONE);
                holder.express_packagelist.setVisibility(View.VISIBLE);
                // The tracking adapter copies the steps into its own list and refreshes the nested
                // list.
                holder.adapterTracking.changeData(bean.expresssteps);
            } else {
                holder.express_packagelist.setVisibility(View.GONE);
                holder.exproess_no_data.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Besides the views, it owns this row's two nested adapters, so they are reused together with
     * the row.
     */
    public class HolderView {
        public TextView express_name;
        public TextView express_danhao;
        public TextView express_tel;
        public TextView express_title;
        public InnerListView express_productslist;
        public InnerListView express_packagelist;
        public LogisticProductAdatper adapterProduct = null;
        public LogisticTrackingAdatper adapterTracking = null;
        public View exproess_no_data;
    }

}
