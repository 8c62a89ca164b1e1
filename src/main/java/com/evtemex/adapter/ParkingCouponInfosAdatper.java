/*
 * Shows parking coupons as rows with a checkbox, discount, validity date and source, and reports
 * taps on the checkbox as selection changes. Checkbox touches are fed to one shared
 * GestureDetector. On a confirmed single tap, the tapped coupon's instanceID is toggled in
 * checkedInstanceIds, and the listener receives the joined selection, the toggled id and the row
 * position. The touch itself never toggles the checkbox, so its checked state changes only when
 * the row is rebound from couponInfo.checked. refreshCheckedInstanceIds rebuilds the selection
 * from the data, so later toggles start from the flags the rows display.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.ParkingCouponInfo;
import com.evtemex.utils.ParkingUtils;

import java.util.ArrayList;
import java.util.List;

public class ParkingCouponInfosAdatper extends BaseAdapter {
    private static final String TAG = "ParkingCouponInfosAdatper";
    private Context context;
    private List<ParkingCouponInfo> data;
    /**
     * Selected coupon ids, stored as the text of instanceID in the order they were tapped; tapping
     * a selected coupon again removes it.
     */
    private List<String> checkedInstanceIds = new ArrayList<String>();
    private GestureDetector.SimpleOnGestureListener myGestureListener;
    private GestureDetector gestureDetector;



    public ParkingCouponInfosAdatper(Context context,final List<ParkingCouponInfo> data) {
        this.context = context;
        this.data = data;
        myGestureListener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(couponClickListener != null && currentTouchPos >= 0 && currentTouchPos < data.size()) {

                    // Example: with "11" selected, tapping coupon 22 gives ["11","22"], and
                    // tapping coupon 11 next leaves ["22"].
                    String currentInstanceId = String.valueOf(data.get(currentTouchPos).instanceID);
                    if(checkedInstanceIds.contains(currentInstanceId)) {
                        checkedInstanceIds.remove(currentInstanceId);
                    }else {
                        checkedInstanceIds.add(currentInstanceId);
                    }
                    couponClickListener.onCouponClick(ParkingUtils.joinStrings(checkedInstanceIds), currentInstanceId, currentTouchPos);
                }
                return false;
            }
        };
        gestureDetector = new GestureDetector(context, myGestureListener);
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null || position < 0 || position >= getCount() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row of the most recent checkbox touch, -1 before any touch. It is shared by all rows because
     * one GestureDetector serves the whole list.
     */
    private int currentTouchPos = -1;

    @Override
    public View getView(final int position,View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parking_activity_coupons_list_item,parent,false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
            holder.couponInfoLayout = (LinearLayout)convertView.findViewById(R.id.coupon_info_layout);

            holder.discountValueTv = (TextView) convertView.findViewById(R.id.discount_value_tv);
            holder.validityTimeTv = (TextView) convertView.findViewById(R.id.validity_time);
            holder.couponOriginTv = (TextView) convertView.findViewById(R.id.coupon_origin_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParkingCouponInfo couponInfo = (ParkingCouponInfo) getItem(position);
        holder.checkBox.setTag(couponInfo);
        // Returning true consumes every touch, so the CheckBox never toggles itself. The detector
        // delivers the confirmed tap later, and by then currentTouchPos holds this row.
        holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                currentTouchPos = position;
                return true;
            }
        });

        // Unavailable coupons are shown disabled and unchecked whatever their checked flag says.
        // This matches refreshCheckedInstanceIds, which skips them.
        if(couponInfo.avaliable) {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setChecked(couponInfo.checked);
        }else {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setChecked(false);
        }
        holder.discountValueTv.setText(couponInfo.discountValueStr);
        // Validity and source are set only when non-empty.
        if(!TextUtils.isEmpty(couponInfo.validDate))
            holder.validityTimeTv.setText(couponInfo.validDate);
        if(!TextUtils.isEmpty(couponInfo.source))
            holder.couponOriginTv.setText(couponInfo.source);

        return convertView;
    }

    /**
     * Clears the selection, then adds the id of each coupon that is both avaliable and checked.
     * With null data the old selection is kept.
     */
    public void refreshCheckedInstanceIds() {
        if(data != null){
            if(checkedInstanceIds != null && checkedInstanceIds.size() > 0)
                checkedInstanceIds.clear();

            for(ParkingCouponInfo couponInfo : data) {
                if(couponInfo.avaliable && couponInfo.checked) {
                    checkedInstanceIds.add(String.valueOf(couponInfo.instanceID));
                }
            }
        }

    }


    public static class ViewHolder {

        public CheckBox checkBox;
        public LinearLayout couponInfoLayout;
        public TextView discountValueTv;
        public TextView validityTimeTv;
        public TextView couponOriginTv;
    }


    private OnCouponClickListener couponClickListener;

    public void setCouponClickListener(OnCouponClickListener couponClickListener) {
        this.couponClickListener = couponClickListener;
    }

    /**
     * Called with the joined selection after the toggle, the id just toggled and its row.
     */
    public interface OnCouponClickListener{
        void onCouponClick(String checkedInstanceIds, String clickedInstanceId, int position);
    }
}
