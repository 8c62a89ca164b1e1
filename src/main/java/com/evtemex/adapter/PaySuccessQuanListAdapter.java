/*
 * Feeds a list of the benefits applied to a payment, where each row shows an icon picked from the
 * item's biz type, the coupon title and the amount deducted. Rows are reused through a
 * HolderRights kept in the view tag. The list passed in is the one read on every call, and a null
 * list gives a count of 0.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.UseQuanInfo;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class PaySuccessQuanListAdapter extends BaseAdapter {

    /**
     * 1、会员优惠
     */
    public static final int RIGHT_BIZ_TYPE_HUI = 1;
    /**
     * 2、代金券
     */
    public static final int RIGHT_BIZ_TYPE_QUAN = 2;
    /**
     * 3、团购
     */
    public static final int RIGHT_BIZ_TYPE_TUAN = 3;
    /**
     * 4、微享有礼
     */
    public static final int RIGHT_BIZ_TYPE_XIANG = 4;
    /**
     * 5、返利金
     */
    public static final int RIGHT_BIZ_TYPE_FAN = 5;
    /**
     * 6、红包
     */
    public static final int RIGHT_BIZ_TYPE_REDBAG = 6;

    private LayoutInflater mInflater = null;

    private Context mContext = null;

    private ArrayList<UseQuanInfo> mListData = null;

    public PaySuccessQuanListAdapter(Context context, ArrayList<UseQuanInfo> list) {

        this.mInflater = LayoutInflater.from(context);

        this.mContext = context;
        this.mListData = list;

    }

    public int getCount() {
        return null == mListData ? 0 : mListData.size();
    }

    public Object getItem(int position) {
        return mListData.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderRights rightsHolder = null;
        UseQuanInfo info = mListData.get(position);
        // The layout lookups run only on first inflation; reused rows take the holder back from
        // the tag.
        if (convertView == null) {
            rightsHolder = new HolderRights();
            convertView = mInflater.inflate(R.layout.quan_paysucess_listview,
                    null);
            rightsHolder.topBanner = convertView
                    .findViewById(R.id.banner_view_top);
            rightsHolder.icon = (MJUrlImageView) convertView
                    .findViewById(R.id.rights_icon);
            rightsHolder.description = (TextView) convertView
                    .findViewById(R.id.rights_des);
            rightsHolder.fee = (TextView) convertView
                    .findViewById(R.id.rights_fee);

            convertView.setTag(rightsHolder);
        } else {
            rightsHolder = (HolderRights) convertView.getTag();
        }
        // The cases match the six RIGHT_BIZ_TYPE constants one to one; any other type sets no
        // image, so the icon keeps the drawable it already has.
        switch (info.getBizType()) {
            case RIGHT_BIZ_TYPE_HUI:
                rightsHolder.icon.setImageResource(R.drawable.hui_enable);
                break;
            case RIGHT_BIZ_TYPE_QUAN:
                rightsHolder.icon.setImageResource(R.drawable.quan_enable);
                break;
            case RIGHT_BIZ_TYPE_TUAN:
                rightsHolder.icon.setImageResource(R.drawable.tuan_enable);
                break;
            case RIGHT_BIZ_TYPE_XIANG:
                rightsHolder.icon.setImageResource(R.drawable.share_enable);
                break;
            case RIGHT_BIZ_TYPE_FAN:
                rightsHolder.icon.setImageResource(R.drawable.rebate_enable);
                break;
            case RIGHT_BIZ_TYPE_REDBAG:
                rightsHolder.icon.setImageResource(R.drawable.coupon_redbag);
                break;
            default:
                break;
        }
        // An empty or null title leaves the description as it was rather than clearing it.
        if (!TextUtils.isEmpty(info.getCouponTitle())) {
            rightsHolder.description.setText(info.getCouponTitle());
        }
        // A deduction of zero still produces text: 0 gives "-" + UIUtils.formatPrice(0) + "元". Only a
        // negative value clears the field.
        if ((info.getDeductFee()) >= 0) {

            // The formatted amount gets a leading minus sign and a trailing 元, which shows the fee
            // as a deduction.
            rightsHolder.fee.setText("-"
                    + UIUtils.formatPrice(info.getDeductFee())
                    + "元");
        } else {
            rightsHolder.fee.setText("");
        }

        return convertView;
    }

    /**
     * Caches the four looked-up views of one row so that reused rows skip findViewById.
     */
    static class HolderRights {

        View topBanner;

        MJUrlImageView icon;

        TextView description;

        TextView fee;
    }
}
