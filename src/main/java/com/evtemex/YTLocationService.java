/*
 * Runs device location with the Baidu LocationClient as a repeating cycle. Each start command sets
 * the options and starts the client. The first fix is saved to MyApplication and
 * CommonSettingUitl, then a STOP_LOCATION message stops the client, and locationRunnable restarts
 * it after timeSpan. onDestroy stops the client and nulls it, which makes any pending restart do
 * nothing.
 */
package com.evtemex;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.YTLog;

import java.math.BigDecimal;

public class YTLocationService extends Service {
    /**
     * 通过gps定位能够 拿到高精度的gps地址。的最长时间。
     */
    public static final int LONGESTTIME4GETLOCATION = 10 * 1000;
    // 停gps 的
    private static final int STOP_LOCATION = 100020;
    private LocationClient mLocationClient = null;
    private String tag = "locationService";

    private long timeSpan = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        YTLog.e(tag, "onCreate");
        mLocationClient = new LocationClient(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YTLog.e(tag, "onStartCommand");
        initLocation();
        // 1 is Service.START_STICKY, so the system recreates the service after killing it; each
        // start command sets up the client again.
        return 1;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        YTLog.e(tag, "onStart");
    }

    private void initLocation() {
        LocationClient locationClient = mLocationClient;
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll");// 设置返回值的坐标类型。
        option.setPriority(2);// 设置定位优先级
        option.setProdName("Evtemex");// 设置产品线名称。
        // The setting is read in minutes and turned into ms, with a 30 s minimum. For example, 0
        // minutes becomes 30000 ms and 2 minutes becomes 120000 ms.
        timeSpan = (MyApplication.getGetGPSWaitTime()) * 60 * 1000;
        if (timeSpan < 30 * 1000) {// 最短不能小于30秒。
            timeSpan = 30 * 1000;
        }
        // The 1000 ms scan span only sets how often a running client reports. The cycle length
        // comes from timeSpan, because the first fix stops the client.
        option.setScanSpan(1000);// 设置定时定位的时间间隔。单位ms 定位一次
        option.setTimeOut(10 * 1000);
        option.setAddrType("all");// all 定位结果包括地址信息
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {

            public void onReceivePoi(BDLocation location) {

            }

            @Override
            public void onReceiveLocation(BDLocation location) {

                if (location != null) {

                    YTLog.e(tag, location.getLatitude()
                            + "--" + location.getLongitude());

                    // new BigDecimal(double) keeps the exact binary value, so the stored string
                    // can carry many more digits than Double.toString gives.
                    MyApplication.setLatitude(new BigDecimal(location
                            .getLatitude()).toString());
                    MyApplication.setLongitude(new BigDecimal(location
                            .getLongitude()).toString());
                    CommonSettingUitl.setPosition(
                            YTLocationService.this.getApplication(), location);// 这里应该用应用的全局的上下文
                    // 取消gps事件
                    mHandler.sendEmptyMessage(STOP_LOCATION);

                }
            }
        });
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public void onDestroy() {
        
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case STOP_LOCATION:
                if (mLocationClient != null) {
                    mLocationClient.stop();
                    YTLog.d(tag, "location onstop");
                }
                // 间隔 timeSpan 后重新定位
                mHandler.removeCallbacks(locationRunnable);
                // Removing before posting keeps only one restart pending, even if several fixes
                // arrive before the stop takes effect.
                mHandler.postDelayed(locationRunnable, timeSpan);
                break;
            default:
                break;
            }
        }
    };
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // After onDestroy sets mLocationClient to null, a restart that is still queued does
            // nothing.
            if (mLocationClient != null) {
                mLocationClient.start();
                YTLog.d(tag, "location start");
            }
        }

    };
}
