/*
 * Shows a parking record for each car. A row either shows just the plate number, or shows a charge
 * panel with entry time, parked hours and minutes, and a payment button. getView chooses the
 * layout from carParkingState: 0 shows the plate-only area, and 1 and 3 fill the panel and label
 * the button with resumeMoney. State 2 fills the panel and shows a two-line paid-and-leave notice
 * in a disabled style, and any other value leaves the reused view as it was. Button taps are
 * forwarded to mInformListener with the row position. addMin moves every record's parked time
 * forward by one minute and refreshes the list.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.ParkingStateDataInfo;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class ParkingHistoryCarChargeAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Replaced by the constructor argument, so addMin writes into the caller's own records.
     */
    private ArrayList<ParkingStateDataInfo> mListData = new ArrayList<ParkingStateDataInfo>();
    /**
     * Receives payment button clicks; it is public and can also be set through
     * setOnInformClickListener.
     */
    public OnInformClickListener mInformListener = null;


    private final static int PARKING_STATE_NO_FOUND = 0; // 找不到
    private final static int PARKING_STATE_NEED_CHARGE = 1; // 需要付费
    private final static int PARKING_STATE_FREE_LEAVING = 2; // 已缴费，需在限定时间内离场
    private final static int PARKING_STATE_NEED_MORE_CHARGE = 3; // 超时缴费
    private final static int PARKING_STATE_FREE_CHARGE = 4; // 免费时段

    public ParkingHistoryCarChargeAdapter(Context mContext,
                                          ArrayList<ParkingStateDataInfo> listData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mListData = listData;
    }

    /**
     * Adds one minute to parkedMins and parkedHour for each record that has parking data. A minute
     * value of 59 or more rolls over to 00 and adds one to the hour, and both values are
     * zero-padded to two digits: "01","59" becomes "02","00" and "9","5" becomes "09","06". If
     * either value does not parse as an integer, including null, parseInt throws and that record
     * is left unchanged.
     */
    public void addMin()
    {
        for (ParkingStateDataInfo stateDataInfo : mListData)
        {
            if (stateDataInfo != null)
            {
                if (stateDataInfo.parkingDataVO != null)
                {
                    if (stateDataInfo.parkingDataVO.parkingData != null)
                    {
                        String parkedHour = stateDataInfo.parkingDataVO.parkingData.parkedHour;
                        String parkedMinute = stateDataInfo.parkingDataVO.parkingData.parkedMins;
                        try {
                            int pMin = Integer.parseInt(parkedMinute);
                            int pHour = Integer.parseInt(parkedHour);
                            if (pMin >= 59)
                            {
                                pMin = 0;
                                pHour++;
                            }
                            else
                            {
                                pMin++;
                            }
                            String strMin = "";
                            String strHour = "";
                            if (pMin < 10)
                            {
                                strMin = "0" + pMin;
                            }
                            else
                            {
                                strMin = pMin + "";
                            }
                            if (pHour < 10)
                            {
                                strHour = "0" + pHour;
                            }
                            else
                            {
                                strHour = pHour + "";
                            }
                            stateDataInfo.parkingDataVO.parkingData.parkedMins = strMin;
                            stateDataInfo.parkingDataVO.parkingData.parkedHour = strHour;
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // A single refresh after all records are updated, so the list redraws once per call.
        notifyDataSetChanged();
    }
    public interface OnInformClickListener {
        public void onClick(View view,int position);
    }

    public EditText setOnInformClickListener(OnInformClickListener listener) {
        this.mInformListener = listener;
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (mListData != null) ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return mListData.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup group) {
        HolderHistoryCarCharge holder = null;
        if (v == null) {
            holder = new HolderHistoryCarCharge();
            // Inflated without a parent, so the layout_ attributes on the XML root are not
            // applied.
            v = mInflater.inflate(R.layout.item_payother_car, null);
            holder.noMoneyArea = (LinearLayout) v.findViewById(R.id.payment_nomoney_area);
            holder.noMoneyCarNumberTv = (TextView) v.findViewById(R.id.payment_nomoney_carnumber);
            holder.parkingMoneyArea = (LinearLayout) v.findViewById(R.id.parking_money_area);
            holder.carNumberTv = (TextView) v.findViewById(R.id.payment_carnumber);
            holder.nopayNoteTv = (TextView) v.findViewById(R.id.nopay_note_text);
            holder.paymentHasMoneyView = v.findViewById(R.id.payment_has_money);
            holder.parkingTimeTagTv = (TextView) v.findViewById(R.id.parking_time_tag);
            holder.parkingHourTv = (TextView) v.findViewById(R.id.parking_hour);
            holder.hourMinutesSeparatorTv = (TextView) v.findViewById(R.id.parking_hourminutes_dian);
            holder.parkingMinutesTv = (TextView) v.findViewById(R.id.parking_minutes);
            holder.paymentButton = (Button) v.findViewById(R.id.payment_button);
            // Each row gets its own animation instance, so cancelling one row's blink does not
            // touch another row.
            holder.twinkleAnimation = AnimationUtils.loadAnimation(mContext,R.anim.twinkle);
            v.setTag(holder);
        } else {
            holder = (HolderHistoryCarCharge) v.getTag();
        }
        // A recycled row may still be blinking from its previous position. The blink is stopped
        // here and restarted only by initParkChargeInfo, when parking data is present.
        holder.twinkleAnimation.cancel();
        holder.hourMinutesSeparatorTv.clearAnimation();
        // The click listener is rebound on every call so that it reports this position, not the
        // one the view was first created for.
        bindItemEvent(holder, v, position);
        int carState = mListData.get(position).carParkingState;

        switch (carState) {
            case PARKING_STATE_NO_FOUND:
                initNoPay(mListData.get(position), holder);
                break;
            case PARKING_STATE_NEED_CHARGE:
                initParkChargeInfo(mListData.get(position), holder);
                // State 1 needs parkingDataVO.parkingData to be non-null here. For example,
                // resumeMoney 12 gives "12元 去缴费".
                holder.paymentButton.setText(mListData.get(position).parkingDataVO.parkingData.resumeMoney + "元 去缴费");
                holder.paymentButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_btn_click_blue));
                break;
            case PARKING_STATE_FREE_LEAVING:
                initParkChargeInfo(mListData.get(position), holder);
                // Two-line button text: "已缴费" on the first line, then the leaveMins notice. Sizes
                // are in pixels and depend on UIUtils.getScreenWidth: above 2000 gives 60/50, 1080 to 1999
                // gives 50/40, 540 or less gives 30/20, and anything else gives 40/30. The second
                // line is 10 smaller in each tier.
                SpannableString leaveDisableStr1 = new SpannableString("已缴费\n");
                // For example, leaveMins 15 gives "请于15分钟内离场,以免产生超时费用".
                String leaveDisableStr2 = "请于" + mListData.get(position).parkingDataVO.parkingData.leaveMins + "分钟内离场,以免产生超时费用";
                SpannableString leaveDisableStr2Span = new SpannableString(leaveDisableStr2);
                if (isSuperHighScreenResolution()) {
                    leaveDisableStr1.setSpan(new AbsoluteSizeSpan(60), 0, "已缴费\n".length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    leaveDisableStr2Span.setSpan(new AbsoluteSizeSpan(50), 0, leaveDisableStr2.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isHighScreenResolution()) {
                    leaveDisableStr1.setSpan(new AbsoluteSizeSpan(50), 0, "已缴费\n".length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    leaveDisableStr2Span.setSpan(new AbsoluteSizeSpan(40), 0, leaveDisableStr2.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isLowScreenResolution()) {
                    leaveDisableStr1.setSpan(new AbsoluteSizeSpan(30), 0, "已缴费\n".length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    leaveDisableStr2Span.setSpan(new AbsoluteSizeSpan(20), 0, leaveDisableStr2.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    leaveDisableStr1.setSpan(new AbsoluteSizeSpan(40), 0, "已缴费\n".length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    leaveDisableStr2Span.setSpan(new AbsoluteSizeSpan(30), 0, leaveDisableStr2.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // Appending the two spanned strings keeps each part's size, so the first line is
                // drawn larger than the second.
                SpannableStringBuilder leaveDisaleContent = new SpannableStringBuilder();
                leaveDisaleContent.append(leaveDisableStr1).append(leaveDisableStr2Span);
                holder.paymentButton.setText(leaveDisaleContent);
                holder.paymentButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_button_payment_note_disable));
                // The disabled text color is applied only in this state.
                holder.paymentButton.setTextColor(mContext.getResources().getColor(R.color.button_disable_color));
                break;
            case PARKING_STATE_NEED_MORE_CHARGE:
                initParkChargeInfo(mListData.get(position), holder);
                // For example, resumeMoney 8 gives "超时费用8元 去缴费"; like state 1, this needs
                // parkingData to be non-null.
                holder.paymentButton.setText("超时费用" + mListData.get(position).parkingDataVO.parkingData.resumeMoney
                        + "元 去缴费");

                holder.paymentButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_btn_click_blue));
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * Looks up payment_button again instead of using holder.paymentButton; both lookups find the
     * same view. The listener is checked for null at click time, so a listener set after rows are
     * drawn still receives clicks.
     */
    private void bindItemEvent(HolderHistoryCarCharge holder, View v, final int position) {

        v.findViewById(R.id.payment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInformListener != null)
                    mInformListener.onClick(view, position);
            }
        });

    }

    /**
     * Switches the row to the charge panel. parkingDataVO must be non-null because its parkingData
     * is read without a check. When parkingData is null, only the panel and the plate are updated
     * and the separator does not blink.
     */
    private void initParkChargeInfo(ParkingStateDataInfo info, HolderHistoryCarCharge holder) {
        holder.noMoneyArea.setVisibility(View.GONE);
        holder.parkingMoneyArea.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info.lastestCarNo)) {
            holder.carNumberTv.setText(info.lastestCarNo);
        }

        if (info.parkingDataVO.parkingData != null) {
            if (!TextUtils.isEmpty( info.parkingDataVO.parkingData.enterDayStr)) {
                // For example, enterDayStr "D" and enterTime "10:30" give "D:    10:30". An empty
                // enterDayStr falls back to the fixed today label in front of enterTime.
                holder.parkingTimeTagTv.setText(info.parkingDataVO.parkingData.enterDayStr+":    " + info.parkingDataVO.parkingData.enterTime);
            } else {
                holder.parkingTimeTagTv.setText("停入时间 (今日):   " + info.parkingDataVO.parkingData.enterTime);
            }
            if (!TextUtils.isEmpty(info.parkingDataVO.parkingData.parkedHour)) {
                holder.parkingHourTv.setText(info.parkingDataVO.parkingData.parkedHour);
            } else {
                // An empty hour or minute value shows "--" rather than keeping a recycled row's
                // number.
                holder.parkingHourTv.setText("--");
            }
            if (!TextUtils.isEmpty(info.parkingDataVO.parkingData.parkedMins)) {
                holder.parkingMinutesTv.setText(info.parkingDataVO.parkingData.parkedMins);
            } else {
                holder.parkingMinutesTv.setText("--");
            }
            // The separator between hours and minutes blinks only on rows whose parking data
            // exists.
            holder.hourMinutesSeparatorTv.startAnimation(holder.twinkleAnimation);
        }
    }

    /**
     * Plate-only layout for state 0; the plate is set only when lastestCarNo is non-empty.
     */
    private void initNoPay(ParkingStateDataInfo info, HolderHistoryCarCharge holder) {
        holder.noMoneyArea.setVisibility(View.VISIBLE);
        holder.parkingMoneyArea.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(info.lastestCarNo)) {
            holder.noMoneyCarNumberTv.setText(info.lastestCarNo);
        }

    }

    /**
     * Caches the row's views and its blink animation so that a recycled row skips findViewById and
     * loadAnimation.
     */
    static class HolderHistoryCarCharge {
        LinearLayout noMoneyArea;
        TextView noMoneyCarNumberTv;
        LinearLayout parkingMoneyArea;
        TextView carNumberTv;
        TextView nopayNoteTv;
        View paymentHasMoneyView;
        TextView parkingTimeTagTv;
        TextView parkingHourTv;
        TextView hourMinutesSeparatorTv;
        TextView parkingMinutesTv;
        Button paymentButton;
        Animation twinkleAnimation;
    }

    /**
     * A width of exactly 2000 matches no tier, because the super-high check needs more than 2000
     * and this check needs less than 2000.
     */
    private boolean isHighScreenResolution() {
        return (UIUtils.getScreenWidth(mContext) >= 1080 && UIUtils.getScreenWidth(mContext) < 2000);
    }


    private boolean isSuperHighScreenResolution() {
        return UIUtils.getScreenWidth(mContext) > 2000;
    }

    private boolean isLowScreenResolution() {
        return UIUtils.getScreenWidth(mContext) <= 540;
    }
}
