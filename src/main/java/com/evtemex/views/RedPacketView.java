/*
 * Renders a red-packet activity card from cell properties: the target URL, background image,
 * button label, member flag, distance and a list of time windows. Each RefreshRedPacketEvent
 * received over EventBus recomputes the countdown to the start or end of the current window and
 * updates the button and notice text. A click checks the current window, membership and GPS state.
 * It then either posts a RedPacketEvent with the activity id and URL or opens a member-binding
 * page. Time comes from an offset carried by the events once one has arrived, and from the device
 * clock before that.
 */
package com.evtemex.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;
import com.evtemex.R;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUtil;
import com.evtemex.tlog.HongBaoTLog;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.NetworkUtil;
import com.evtemex.utils.RedPacketEvent;
import com.evtemex.utils.RefreshRedPacketEvent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketView extends FrameLayout {

    private static final String TAG = RedPacketView.class.getSimpleName();
    private View redPacketBtn;
    private View notice;
    private View locateIcon;
    private String url;
    private long activityId;
    private String btnStr;
    private TextView tvTitle;
    private TextView tvBtn;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private String picUrl;
    private MJUrlImageView imageView;
    private boolean member = false;
    /**
     * -1 means no distance was given; any other value makes refreshView ask the user to be in the
     * mall.
     */
    private float distance = -1.0f;
    private static final int DAY_SECOND = 24 * 3600;
    private static final int HOUR_SECOND = 60 * 60;
    private static final int MINUTE_SECOND = 60;
    private static final float DEFAULT_DISTANCE = -1.0f;
    /**
     * Integer.MAX_VALUE means no fixed height, so onMeasure keeps the parent's spec.
     */
    private int height = Integer.MAX_VALUE;
    private NoticeDialog gpsDialog;
    private long mallId;

    /**
     * One activity window in epoch milliseconds, parsed from a timeList entry.
     */
    static class TimeItem {
        public long startMillis, stopMillis;

        private TimeItem() {}
    }

    /**
     * The instant the countdown runs toward. Long.MAX_VALUE means there is none, which also makes
     * refreshView select a window again.
     */
    private long countdown_millis = Long.MAX_VALUE;
    private TimeItem currentItem = null;
    private final ArrayList<TimeItem> timeItems = new ArrayList<>();
    private boolean isGray = false;
    private TextView tvNotice;
    /**
     * isMember and showDistance record that the matching notice text was already written, so later
     * refreshes do not set it again.
     */
    private boolean isMember = false;
    private boolean showGpsOpen = false;
    private boolean showDistance = false;
    /**
     * Offset added to SystemClock.elapsedRealtime by getTimeMillis; Long.MAX_VALUE until the first
     * event delivers one.
     */
    private long timeStamp = Long.MAX_VALUE;
    /**
     * Copy of the last event's binding flag, read by handleClick.
     */
    private boolean binding = false;

    public RedPacketView(Context context) {
        super(context);
        initial();
    }

    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    private void initial() {
        View view = inflate(getContext(), R.layout.red_packet_fl, null);
        addView(view);

        tvTitle = (TextView) view.findViewById(R.id.red_packet_title);
        tvBtn = (TextView) view.findViewById(R.id.immediate_do);
        imageView = (MJUrlImageView) view.findViewById(R.id.red_packet_bg);

        tvDay = (TextView) view.findViewById(R.id.day);
        tvHour = (TextView) view.findViewById(R.id.hour);
        tvMinute = (TextView) view.findViewById(R.id.minute);
        tvSecond = (TextView) view.findViewById(R.id.second);
        redPacketBtn = view.findViewById(R.id.red_packet_btn);
        redPacketBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        notice = view.findViewById(R.id.notice);
        locateIcon = view.findViewById(R.id.locate_icon);
        tvNotice = (TextView) view.findViewById(R.id.red_packet_notice);
    }

    @CellRender(key = "url")
    public void setUrl(String url) {
        this.url = url;

        // the activity id is the run of digits following the last "activityId="
        int offset = url.lastIndexOf("activityId=") + "activityId=".length();
        int start = offset;
        // Example: for "...?activityId=2048&from=x" the scan stops at '&' and the id becomes 2048.
        // When the marker appears more than once, the last one wins.
        while (offset < url.length() && url.charAt(offset) >= '0' && url.charAt(offset) <= '9') {
            offset++;
        }
        final String subString = url.substring(start, offset);
        activityId = Long.parseLong(subString);
    }

    @CellRender(key = "picUrl")
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;

        imageView.setImageUrl(this.picUrl);
    }

    @CellRender(key = "btnStr")
    public void setBtnStr(String btnStr) {
        this.btnStr = btnStr;
        tvBtn.setText(this.btnStr);
    }

    @CellRender(key = "member")
    public void setMember(boolean member) {
        this.member = member;
    }

    @CellRender(key = "distance")
    public void setDistance(float distance) {
        this.distance = distance;
    }

    @CellRender
    public void postBindView(BaseCell cell) {
        // Replaces the forced height only when cell.u is present; otherwise the previous height
        // stays in effect.
        if (cell.u != null) {
            height = cell.u.E;
        }
        // Registration happens once even though binding repeats. onEvent receives
        // RefreshRedPacketEvent only while registered, and onDetachedFromWindow removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @CellRender(key = "timeList")
    public void setTimeList(JSONArray jsonArray) {
        // Resetting the target and the current item makes the next refresh select a window from
        // the new list.
        timeItems.clear();
        countdown_millis = Long.MAX_VALUE;
        currentItem = null;
        final int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject js = jsonArray.getJSONObject(i);
                final TimeItem item = new TimeItem();
                final String startTimeStr = js.getString("startTime");
                // Times are parsed in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                item.startMillis = format.parse(startTimeStr).getTime();

                final String stopTimeStr = js.getString("stopTime");
                final SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                item.stopMillis = format2.parse(stopTimeStr).getTime();


                timeItems.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            } catch (ParseException e) {
                e.printStackTrace();
                break;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a height of 400 gives an exact 400px spec whatever the parent asked for. A
        // height of 0 or less, or the MAX_VALUE default, keeps the parent's spec.
        int heightPixel = Integer.MAX_VALUE != height && (height > 0) ? MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightPixel);
    }

    private void refreshView(RefreshRedPacketEvent event) {

        final long sysTimeMillis = getTimeMillis();

        // A window is selected again only when there is no target or the target has passed.
        // Between boundaries, each refresh just redraws the digits.
        if (countdown_millis == Long.MAX_VALUE || countdown_millis <= sysTimeMillis) {
            this.currentItem = null;
            this.countdown_millis = Long.MAX_VALUE;

            // Chooses the window with the earliest start among those not yet stopped. Example: at
            // 10:00 with windows 09:00–11:00 and 12:00–13:00, the first one wins and the target
            // becomes 11:00.
            for (TimeItem item : timeItems) {
                if (item.stopMillis >= sysTimeMillis) {
                    if (currentItem == null) {
                        currentItem = item;
                    } else if (item.startMillis < currentItem.startMillis) {
                        currentItem = item;
                    }
                }
            }
            if (currentItem != null) {
                // When the time equals stopMillis exactly, neither branch sets a target, so the
                // card falls through to the ended state.
                if (sysTimeMillis < currentItem.startMillis) {
                    countdown_millis = currentItem.startMillis;
                    tvTitle.setText("距离开始还有");
                } else if (sysTimeMillis < currentItem.stopMillis) {
                    countdown_millis = currentItem.stopMillis;
                    tvTitle.setText("距离本场结束还有");
                }
            }
        }
        // Ended state: zeros, gray button and hidden notice. The return skips the member and
        // distance logic.
        if (countdown_millis == Long.MAX_VALUE) {
            this.tvTitle.setText("距离本场结束还有");
            tvDay.setText("00");
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
            tvBtn.setText("活动已经结束");
            redPacketBtn.setBackgroundResource(R.drawable.bg_red_packet_btn_gray);
            notice.setVisibility(View.GONE);
            redPacketBtn.requestLayout();
            return;
        }

        long secondsRemain = (countdown_millis - sysTimeMillis) / 1000;

        final long day_second = DAY_SECOND;
        // Example: 90061 s left gives 1 day with 3661 s remaining, which gives 1 hour, then 61 s
        // within the hour, which gives 1 minute and 1 second, shown as 01 01 01 01.
        final long dayRemain = secondsRemain / day_second;
        secondsRemain = secondsRemain % day_second;
        // secondRemain holds the seconds within the current hour and is used only to derive
        // minutes.
        final long secondRemain = secondsRemain % HOUR_SECOND;
        final long hourRemain = secondsRemain / HOUR_SECOND;

        final long minuteRemain = secondRemain / MINUTE_SECOND;

        secondsRemain = secondsRemain % MINUTE_SECOND;
        final long smsSecond = secondsRemain;

        tvDay.setText(String.format("%02d", dayRemain));
        tvHour.setText(String.format("%02d", hourRemain));
        tvMinute.setText(String.format("%02d", minuteRemain));
        tvSecond.setText(String.format("%02d", smsSecond));

        redPacketBtn.setBackgroundResource(R.drawable.bg_red_packet_btn);
        // The member prompt text is set only once, guarded by isMember. It is skipped while the
        // event's binding flag is set.
        if (member && !event.binding) {
            if (isMember == false) {
                isMember = true;
                tvBtn.setText("马上开通会员");
                locateIcon.setVisibility(View.GONE);
                redPacketBtn.requestLayout();
                tvNotice.setText("开通会员才能参加哦~");
            }

        } else if (distance != DEFAULT_DISTANCE) {
            if (showDistance == false) {
                showDistance = true;
                tvNotice.setText("到商场里才能参加哦~");
            }
        } else {
            // With neither prompt, the notice is hidden and the cell's button label is restored on
            // every refresh.
            notice.setVisibility(View.GONE);
            tvBtn.setText(btnStr);

        }
    }

    private void handleClick() {
        final long sysTimeMillis = getTimeMillis();

        // currentItem is set only in refreshView, so before the first RefreshRedPacketEvent every
        // click shows the no-activity toast.
        if (currentItem != null && currentItem.stopMillis >= sysTimeMillis) {
            // Only a member-flagged card whose last event had binding false goes to the binding
            // page; every other case tries to post the event.
            if (!member || binding) {
                // gpsHintHasShown is set after the dialog shows and cleared in the dialog's button
                // callback. In between, the GPS check is skipped and the click posts the event.
                if (distance != Float.NaN && !gpsHintHasShown) {
                    if (!NetworkUtil.isGpsOpen(DataProviderFactory.getApplicationContext())) {
                        openGPSDialog();
                        HongBaoTLog.log("RedPacketView.handleClick not gps");
                        return;
                    }
                }
                // Receivers get the id parsed in setUrl together with the full URL.
                RedPacketEvent redPacketEvent = new RedPacketEvent();
                redPacketEvent.activityId = activityId;
                redPacketEvent.url = url;
                EventBus.getDefault().post(redPacketEvent);
            } else {
                // mallId is the mallId of the last RefreshRedPacketEvent.
                String redirectUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId;
                NavUtil.navigate(getContext(), redirectUrl);
                HongBaoTLog.log("RedPacketView.handleClick not bind");
            }
        } else {
            Toast.makeText(getContext(), "当前没有任何活动哦！", Toast.LENGTH_SHORT).show();
            HongBaoTLog.log("RedPacketView.handleClick 没有任何活动");
        }
    }

    public void onEvent(RefreshRedPacketEvent event) {
        // refreshView runs before the new offset, binding flag and mallId are stored. It therefore
        // reads the previous event's offset through getTimeMillis, while the member prompt reads
        // event.binding directly.
        refreshView(event);
        this.timeStamp = event.timeOffset;
        this.binding = event.binding;
        this.mallId = event.mallId;
    }

    private long getTimeMillis() {

        // With an offset, time is elapsedRealtime plus the offset, so changes to the device wall
        // clock do not shift it. Before any event arrives, System.currentTimeMillis is used.
        if (timeStamp != Long.MAX_VALUE) {
            return SystemClock.elapsedRealtime() + timeStamp;
        }
        return System.currentTimeMillis();
    }

    private boolean gpsHintHasShown = false;

    private void openGPSDialog() {
        // The earlier dialog is cancelled first, so repeated clicks do not stack dialogs.
        if (gpsDialog != null) {
            gpsDialog.cancel();
        }
        gpsDialog = new NoticeDialog(getContext(), new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View view, int actionType) {
                // Any button clears the flag, so the next click checks GPS again.
                gpsHintHasShown = false;
                switch (actionType) {
                    case 1:
                        try {
                            // A failure to open settings is printed and swallowed.
                            NetworkUtil.openGpsSettings(DataProviderFactory.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:;
                }
            }
        });
        gpsDialog.setNotice(null, getContext().getResources().getString(R.string.retailcard_gps_not_open_hint));
        // The notice text is wrapped, centred and sized in pixels from a dimension resource.
        gpsDialog.getNoticeText().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        gpsDialog.getNoticeText().setGravity(Gravity.CENTER);
        gpsDialog.getNoticeText().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.retailcard_recharge_text_32));
        gpsDialog.addNoticeButton("取消");
        gpsDialog.addNoticeButton("去设置");
        gpsDialog.show();
        // The flag is set only after show, and handleClick skips the GPS check while it is true.
        gpsHintHasShown = true;
    }



}
