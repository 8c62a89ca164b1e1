/*
 * Supplies the pages of a ViewPager, one per coupon, each showing the coupon's code image, a state
 * line, the verify code and the validity period. Every page is inflated fresh in instantiateItem,
 * added to the container and returned as its own key, and destroyItem removes it again. Because
 * getItemPosition always answers POSITION_NONE, a data change makes the pager discard and rebuild
 * all pages.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.CouponInfo;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class PrivilegeCodeAdapter extends PagerAdapter {
    private static final String TAG = PrivilegeCodeAdapter.class
            .getSimpleName();

    private static final int QUAN_STATE_EXPIRED = -10;
    private static final int QUAN_STATE_NOT_SEND = -11;
    private static final int QUAN_STATE_SENDING = -21;
    private static final int QUAN_STATE_USED = -2;

    private static final int QUAN_STATE_FREEZED = 0;
    private static final int QUAN_STATE_NORMAL = 1;
    private static final int QUAN_STATE_REFUNDING = 4;
    private static final int QUAN_STATE_REFUNDED = 5;

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    private ArrayList<CouponInfo> mListData = null;

    public PrivilegeCodeAdapter(BaseActivity context,
            ArrayList<CouponInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = list;
    }

    @Override
    public int getCount() {
        return null == mListData ? 0 : mListData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, as returned from instantiateItem.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View childView = mInflater.inflate(R.layout.item_privilege_code, null);

        // Privilege Code image
        MJUrlImageView codeImage = (MJUrlImageView) childView
                .findViewById(R.id.priv_mall_code_image);
        // Privilege Code state
        TextView codeState = (TextView) childView
                .findViewById(R.id.priv_mall_code_state);
        // Privilege Code verify code
        TextView codeVerify = (TextView) childView
                .findViewById(R.id.priv_mall_code_verify);
        // Privilege Code cycle period
        TextView codePeriod = (TextView) childView
                .findViewById(R.id.priv_mall_code_period);

        CouponInfo couponInfo = mListData.get(position);

        codeImage.setImageUrl(couponInfo.getCodeUrl());

        // Only state 1 hides the state line; any other state, such as -10 or 5, shows the coupon's
        // own state description.
        if (couponInfo.getState() != QUAN_STATE_NORMAL) {
            codeState.setVisibility(View.VISIBLE);
            codeState.setText(couponInfo.getStateDesc());
        } else {
            codeState.setVisibility(View.GONE);
        }

        String verifyCode = couponInfo.getCode();
        // Only null is replaced by the placeholder text; an empty code shows as nothing after the
        // label.
        if (verifyCode == null) {
            verifyCode = mContext
                    .getString(R.string.privilege_mall_code_none);
        }
        codeVerify.setText(mContext
                .getString(R.string.privilege_mall_code_verify) + verifyCode);

        // Only the date part before the first space is shown
        String startTime = couponInfo.getStartTime().split(" ")[0];
        // For example, an end time of "A B" shows as "A", and a value without a space is shown
        // whole.
        String endTime = couponInfo.getEndTime().split(" ")[0];
        codePeriod.setText(mContext
                .getString(R.string.privilege_mall_code_period) + startTime
                + " ~ " + endTime);

        // PagerAdapter requires instantiateItem itself to add the page to the container, and
        // destroyItem below undoes this.
        container.addView(childView);
        return childView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
