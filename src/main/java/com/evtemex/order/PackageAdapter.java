/*
 * Adapts a list of shipment records to rows that show the carrier, the tracking number, the latest
 * tracking step and a numbered package label. Long-pressing the number copies it to the clipboard
 * with a tip, and the detail link passes the number to the ILookDetailExpress callback given at
 * construction. setData replaces the rows in place and refreshes the list.
 */
package com.evtemex.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.ExpressBean;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.ClipboarUtils;

import java.util.ArrayList;

/**
 * 描述：物流包裹Adapter
 */
public class PackageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflate;
    private ArrayList<ExpressBean> sotrackings;
    private ILookDetailExpress mLookDetailExpress;

    /**
     * The list passed in is kept by reference and may be null, in which case getCount reports 0.
     */
    public PackageAdapter(Context context, ArrayList<ExpressBean> sotrackings, ILookDetailExpress lookDetailExpress) {
        this.context = context;
        inflate = LayoutInflater.from(context);
        this.sotrackings = sotrackings;
        this.mLookDetailExpress = lookDetailExpress;

    }

    /**
     * A null or empty input is ignored and the current rows stay. The input is copied before the
     * clear, so passing the adapter's own list does not empty it.
     */
    public void setData(ArrayList<ExpressBean> sotrackings) {
        if (!CListUtil.isEmpty(sotrackings)) {
            ArrayList<ExpressBean> items = new ArrayList<>(sotrackings);
            if (this.sotrackings == null) {
                this.sotrackings = new ArrayList<>();
            } else {
                this.sotrackings.clear();
            }
            this.sotrackings.addAll(items);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return sotrackings == null ? 0 : sotrackings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses row views through ViewHolder. Listeners are set on every bind so that a recycled row
     * acts on the shipment it now shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflate.inflate(R.layout.package_item, null);
            vh.lookDetailTv = (TextView) convertView.findViewById(R.id.lookDetail);
            vh.expressCompanyTv = (TextView) convertView.findViewById(R.id.expressCompany);
            vh.expressLatestInfoTv = (TextView) convertView.findViewById(R.id.latestExpressInfo);
            vh.expressNoTv = (TextView) convertView.findViewById(R.id.expressNo);
            vh.packageName = (TextView) convertView.findViewById(R.id.packageName);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ExpressBean express = sotrackings.get(position);
        vh.expressNoTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            @TargetApi(11)
            public boolean onLongClick(View v) {
                ClipboarUtils.copyData2ClipboardManager(context, express.getExpressnumber(), true, context.getString(R.string.copy_logistics_tip));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        vh.expressCompanyTv.setText(express.getExpresscompany());
        vh.expressNoTv.setText(express.getExpressnumber());

        if (CListUtil.isEmpty(express.getExpressList())) {
            vh.expressLatestInfoTv.setText(R.string.order_express_not_have);
        } else {
            // Shows the first entry of the tracking list as the latest, formatted as the step
            // time, a full-width semicolon, then the step text.
            ExpressBean.ExpressListBean expressListBean = express.getExpressList().get(0);
            vh.expressLatestInfoTv.setText(expressListBean.getSteptime() + "；" + expressListBean.getStep());
        }
        // Labels are 1-based: position 0 shows 包裹1.
        vh.packageName.setText("包裹" + (position + 1));

        vh.lookDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, in which case the link does nothing.
                if (mLookDetailExpress != null) {
                    mLookDetailExpress.lookDetailExpress(express.getExpressnumber());
                }
            }
        });

        return convertView;
    }

    /**
     * Holds one row's views and is stored as that row's tag.
     */
    class ViewHolder {

        TextView expressCompanyTv;// 快递公司

        TextView expressNoTv;// 快递单号

        TextView expressLatestInfoTv;// 最新物流信息

        TextView lookDetailTv;// 查看详情

        TextView packageName;

    }

    /**
     * Receives the tracking number of the package whose detail link was tapped.
     */
    public interface ILookDetailExpress {
        void lookDetailExpress(String number);
    }
}
