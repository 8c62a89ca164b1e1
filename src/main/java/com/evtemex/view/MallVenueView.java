/*
 * Hosts a Tangram-driven mall venue layout and runs the red-packet flow for it. bind stores the
 * venue data, computes a server-time offset and loads the template into the RecyclerView through
 * TangramHelper, skipping the load when the template string is unchanged. While the view is
 * visible and its window has focus, a Handler loop posts a RefreshRedPacketEvent every second. A
 * RedPacketEvent received through EventBus starts an eligibility query. The query's result
 * navigates, shows a popup or toasts, and each outcome posts an event that dismisses the progress
 * indicator.
 */
package com.evtemex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.R;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.MallDismissProgressEvent;
import com.evtemex.eventbus.MallShowProgressEvent;
import com.evtemex.nav.NavUtil;
import com.evtemex.network.CanInRedPakRain;
import com.evtemex.tlog.HongBaoTLog;
import com.evtemex.ui.view.Toast;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.RedPacketEvent;
import com.evtemex.utils.RefreshRedPacketEvent;
import com.evtemex.utils.TangramHelper;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.views.RedPacketPopWindow;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MallVenueView extends SimpleView {
    private RecyclerView recyclerView;
    private MallDetailResult2 result;
    private TangramHelper tangramHelper;
    private long mallId;
    private String redPacketUrl;
    private boolean refreshRedPacket = false;

    /**
     * Registers for EventBus in the constructor, so destroy must be called to unregister.
     */
    public MallVenueView(Context context) {
        super(context, R.layout.view_new_mall_venue);

        EventBus.getDefault().register(this);

    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void bind(long mallId, final MallDetailResult2 data) {
        if (data != null
                && data.mallVenue != null
                && !TextUtils.isEmpty(data.mallVenue.showTemplate)) {
            result = data;
            this.mallId = mallId;

            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            try {
                // Offset between the parsed server time and the device's time since boot. The time
                // is parsed in the format's default time zone, and an unparseable timestamp gives
                // Long.MAX_VALUE instead.
                timeStamp = format.parse(data.mallVenue.timeStamp).getTime() - SystemClock.elapsedRealtime();
            } catch (ParseException e) {
                timeStamp = Long.MAX_VALUE;
            }

            // The tag holds the last loaded template, so rebinding with the same template skips
            // the reload. The load is posted to run later on the UI thread and relies on initView
            // having created tangramHelper.
            if (getTag() == null
                    || !getTag().equals(data.mallVenue.showTemplate)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo("tangramHelper", data.mallVenue.showTemplate);
                        tangramHelper.loadJsonData(data.mallVenue.showTemplate, mallId, data.mallVenue.id);
                    }
                });
                setTag(data.mallVenue.showTemplate);
            }
        }
    }

    @Override
    public void initView(View layout) {

        recyclerView = (RecyclerView) findViewById(R.id.main_view);

        tangramHelper = new TangramHelper(getContext(), recyclerView);

        tangramHelper.setupTangram();

    }

    /**
     * Eligibility result. Not eligible with causeCode 2 opens the bind-member URL with mallId
     * appended, any other cause shows a popup, and eligible opens the red-packet URL in full
     * screen.
     */
    private CanInRedPakRain canInRedPakRain = new CanInRedPakRain(new CanInRedPakRain.CanInRedPakRainIntr() {
        @Override
        public void onSuccess(CanInRedPakRain.QueryModel queryModel) {
            if (!queryModel.canInActivityOfRedPakRain) {
                if (queryModel.causeCode == 2L) {
                    String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null);
                    url += mallId;
                    NavUtil.navigate(getContext(), url);
                } else {
                    RedPacketPopWindow redPacketPopWindow = new RedPacketPopWindow(getContext());
                    redPacketPopWindow.showWindow(
                            queryModel.cause
                    );
                }
            } else {
                NavUtil.navigate(getContext(), redPacketUrl + "&fullscreen=2");
            }

            EventBus.getDefault().post(new MallDismissProgressEvent());
        }

        @Override
        public void onFailed(ResponseParameter responseParameter, long retCode) {
            EventBus.getDefault().post(new MallDismissProgressEvent());
            Toast.show(getContext(), responseParameter.getMsg());

            HongBaoTLog.log("MallVenueView.canInRedPakRain onFailed");
        }
    });

    /**
     * Ticks while refreshRedPacket is true and re-posts itself one second later, so clearing the
     * flag ends the loop at the next tick. An event is only posted once cardMember data is
     * present.
     */
    private Handler handlerRedPacket = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (refreshRedPacket) {
                if (result != null
                        && result.poiInfo != null
                        && result.poiInfo.poiInfo != null
                        && result.poiInfo.poiInfo.attributes != null
                        && result.poiInfo.poiInfo.attributes.cardMember != null) {
                    RefreshRedPacketEvent event = new RefreshRedPacketEvent();
                    event.binding = result.poiInfo.poiInfo.attributes.cardMember.binding;
                    event.timeOffset = timeStamp;
                    event.mallId = mallId;
                    EventBus.getDefault().post(event);
                }
                handlerRedPacket.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    private long timeStamp;

    /**
     * Visibility changes and window focus changes both start or stop the loop; refresh guards
     * against starting a second chain.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            refresh();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            refresh();
        } else {
            stopRefresh();
        }
    }

    /**
     * Stores the URL used after a successful check. It requires bind to have set result, and both
     * stored coordinates must be non-empty before a query is sent.
     */
    public void onEvent(RedPacketEvent event) {
        redPacketUrl = event.url;
        String latitude = LocationUtils.getLatitude();
        String longitude = LocationUtils.getLongitude();
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            canInRedPakRain.queryCanInRedPakRain(result.mallVenue.id, event.activityId, Double.parseDouble(longitude), Double.parseDouble(latitude));
            EventBus.getDefault().post(new MallShowProgressEvent());
        } else {
            Toast.show(getContext(), "当前位置错误，请重启应用后再试！");
        }
    }

    /**
     * removeMessages clears any pending tick before a new one is scheduled, so only one chain runs
     * at a time.
     */
    private void refresh() {
        if (!refreshRedPacket) {
            handlerRedPacket.removeMessages(0);
            handlerRedPacket.sendEmptyMessageDelayed(0, 1000);
            refreshRedPacket = true;
        }
    }

    private void stopRefresh() {
        refreshRedPacket = false;
    }


}
