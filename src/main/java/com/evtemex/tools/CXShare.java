/*
 * Wraps one SharedPreferences file for the reminder queue and the message settings. The user id is
 * the exception and is read from the separate "publicfile". The queue is one comma-joined string.
 * getTimeList parses it, getfirstTime peeks at the head, and delfirstTime drops the head and
 * writes the rest back. startNowAlarmTime turns one queued time into a wake-up alarm that fires
 * getDelminute minutes early.
 */
package com.evtemex.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evtemex.others.AlarmTimeReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地共享数据：用户id、推送消息id与开关、限时抢购订阅提醒的时间队列
 * (times "yyyy-MM-dd HH:mm:ss", earliest first, joined by ',').
 */
public class CXShare {

    private static final String PREF_NAME = "cxshare";
    private static final String KEY_TIMES = "times";
    private static final String KEY_DELMINUTE = "delminute";
    private static final String KEY_MESSAGE_ID = "messageid";
    private static final String KEY_MESSAGE_FLAG = "messageflag";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 默认提前几分钟提醒
     */
    private static final int DEFAULT_DELMINUTE = 5;

    /**
     * A single instance for the process. getInstance is synchronized so that two threads cannot
     * create two instances.
     */
    private static CXShare instance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private CXShare(Context context) {
        // The application context is kept because the instance lives for the whole process. A
        // caller's activity would otherwise stay referenced after it is gone.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CXShare getInstance(Context context) {
        if (instance == null) {
            instance = new CXShare(context);
        }
        return instance;
    }

    /**
     * 登录用户id，未登录为""
     */
    public String getUserId() {
        return mContext.getSharedPreferences("publicfile", Context.MODE_PRIVATE).getString(Constant.USER_USERID, "");
    }

    public int getMessageId() {
        return mPreferences.getInt(KEY_MESSAGE_ID, 0);
    }

    public void setMessageId(int messageId) {
        mPreferences.edit().putInt(KEY_MESSAGE_ID, messageId).commit();
    }

    /**
     * 消息开关，0为关
     */
    public int getMessageFlag() {
        return mPreferences.getInt(KEY_MESSAGE_FLAG, 0);
    }

    public int getDelminute() {
        return mPreferences.getInt(KEY_DELMINUTE, DEFAULT_DELMINUTE);
    }

    /**
     * 全部提醒时间
     */
    public String getTimes() {
        return mPreferences.getString(KEY_TIMES, "");
    }

    private List<String> getTimeList() {
        ArrayList<String> list = new ArrayList<String>();
        // Blank pieces are skipped and the rest trimmed, so ",a, ,b" gives [a, b]. An empty stored
        // value gives an empty list.
        for (String time : getTimes().split(",")) {
            if (!StringUtil.isBlank(time)) {
                list.add(time.trim());
            }
        }
        return list;
    }

    /**
     * 最早的提醒时间，没有时为""
     */
    public String getfirstTime() {
        List<String> list = getTimeList();
        return list.isEmpty() ? "" : list.get(0);
    }

    /**
     * 去掉最早的提醒时间
     */
    public void delfirstTime() {
        List<String> list = getTimeList();
        // The shortened list is joined again without a leading comma. For example, "t1,t2,t3"
        // becomes "t2,t3", and an empty queue is stored back as "".
        if (!list.isEmpty()) {
            list.remove(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String time : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(time);
        }
        mPreferences.edit().putString(KEY_TIMES, sb.toString()).commit();
    }

    /**
     * Milliseconds as text to the time format; other text is returned as it is.
     */
    public String changeToDateString(String millis) {
        // For example, "0" formats to 1970-01-01 08:00:00 in a UTC+8 default time zone. Null
        // becomes "".
        if (!StringUtil.isNumeric(millis)) {
            return StringUtil.nullToEmpty(millis);
        }
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * Sets the alarm for the time, getDelminute minutes ahead; AlarmTimeReceiver gets the time as
     * "nowdate" (milliseconds). A blank or unreadable time sets nothing.
     */
    public void startNowAlarmTime(String time) {
        if (StringUtil.isBlank(time)) {
            return;
        }
        long millis;
        try {
            millis = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            YTLog.e(e);
            return;
        }
        Intent intent = new Intent(mContext, AlarmTimeReceiver.class);
        intent.putExtra("nowdate", String.valueOf(millis));
        // Request code 0 and the same receiver make every call resolve to one PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras, and set() with it replaces any alarm already
        // pending, so only the latest time stays scheduled.
        PendingIntent pending = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // For example, "2030-01-01 12:00:00" with the default of 5 minutes fires at 11:55:00. The
        // multiplication is done in long.
        alarm.set(AlarmManager.RTC_WAKEUP, millis - getDelminute() * 60 * 1000L, pending);
    }
}
