/*
 * Models a coupon reminder notification that can be passed between Android components as a
 * Parcelable or Java-serialized. Its int id is the hashCode of userId+ticketId or of a supplied
 * string, and equals and hashCode look only at that id. Given a start time, the reminder time is
 * the start minus three minutes, then shifted by CouponNotificationUtil's offset. Every parse and
 * format goes through one shared "yyyy-MM-dd HH:mm:ss" formatter. getRealUrl chooses the link to
 * open, and getmNotificationIntent turns it into an Intent bound to this app's package.
 */
package com.evtemex.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evtemex.aliweex.Constants;
import com.evtemex.application.CommonApplication;
import com.evtemex.utils.coupon.CouponNotificationUtil;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotification implements Parcelable, Serializable {

    /**
     * 3 × 60 × 1000 = 180000 ms, subtracted from the start time in getRemindTime.
     */
    private final static long ThreeMinuteMills = 3 * 60 * 1000L;
    /**
     * Every parse and format in this class uses this one formatter, so remindTime and startTime
     * strings must follow exactly this pattern; it works in the device's default time zone.
     */
    private final static DateFormat DataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Required by Parcelable; rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<CouponNotification> CREATOR = new Creator<CouponNotification>() {
        @Override
        public CouponNotification createFromParcel(Parcel source) {
            return new CouponNotification(source);
        }

        @Override
        public CouponNotification[] newArray(int size) {
            return new CouponNotification[size];
        }
    };
    /**
     * Notification identity: equals and hashCode use only this value.
     */
    private int id;
    private String userId;
    private String ticketId;
    private String ticketName;
    private String startTime;
    // 提醒时间
    private String remindTime;
    private long mallId;

    private String navUrl;
    /**
     * Holds the intent as a URI string so it can be written to a Parcel or serialized; it is one
     * candidate in getRealUrl.
     */
    private String mIntentUri;
    private String mTicker;
    private String mContentTitle;
    private String mContentText;

    public CouponNotification(){
    }

    /**
     * The id is the string's hashCode, so a null idStr throws NullPointerException; every other
     * field stays null.
     */
    public CouponNotification(String idStr){
        this.id = idStr.hashCode();
    }

    /**
     * Equal userId and ticketId always give the same id, so such notifications compare equal.
     */
    public CouponNotification(String userId, String ticketId) {
        this.userId = userId;
        this.ticketId = ticketId;
        this.id = getIdValue();
    }

    /**
     * Example: a startTime of 10:00:00 on some day yields a remind time of 09:57:00 plus the
     * configured offset.
     */
    public CouponNotification(long mallId, String userId, String ticketId, String ticketName, String startTime, String navUrl) {
        this.mallId = mallId;
        this.userId = userId;
        this.ticketId = ticketId;
        this.ticketName = ticketName;
        this.startTime = startTime;
        this.id = getIdValue();
        // An empty or null startTime leaves remindTime null, and an unparseable one also ends as
        // null because getRemindTime returns null on ParseException.
        if (!TextUtils.isEmpty(startTime)) {
            String remindTime = getRemindTime(startTime);
            this.remindTime = remindTime == null ? null : getRealRemindTime(remindTime, CouponNotificationUtil.getTimeOffset());
        }
        this.navUrl = navUrl;
    }

    /**
     * Only the toUri(0) string is kept, not the Intent object; a non-empty navUrl still takes
     * precedence over it in getRealUrl.
     */
    public void setTarget(Intent intent, String ticker, String title, String text){
        mIntentUri = intent.toUri(0);
        mTicker = ticker;
        mContentTitle = title;
        mContentText = text;
    }

    /**
     * The remindTime argument is shifted by the offset directly, without the three-minute
     * subtraction applied to start times, and becomes null if it does not match the date pattern.
     */
    public CouponNotification(String id, String remindTime, String text, String title, String navUrl){
        this.id = id.hashCode();
        this.remindTime = getRealRemindTime(remindTime, CouponNotificationUtil.getTimeOffset());
        this.ticketName = text;
        this.mContentTitle = text;
        this.mContentText = title;
        this.navUrl = navUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel layout: the Parcel constructor reads the same twelve values
     * in the same order, so a new field must go into both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.ticketId);
        dest.writeString(this.ticketName);
        dest.writeString(this.remindTime);
        dest.writeString(this.startTime);
        dest.writeLong(this.mallId);
        dest.writeString(this.navUrl);

        dest.writeString(mIntentUri);
        dest.writeString(mTicker);
        dest.writeString(mContentTitle);
        dest.writeString(mContentText);
    }

    private CouponNotification(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readString();
        this.ticketId = in.readString();
        this.ticketName = in.readString();
        this.remindTime = in.readString();
        this.startTime = in.readString();
        this.mallId = in.readLong();
        this.navUrl = in.readString();
        this.mIntentUri = in.readString();
        this.mTicker = in.readString();
        this.mContentTitle = in.readString();
        this.mContentText = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public long getMallId() {
        return mallId;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl){
        this.navUrl = navUrl;
    }

    /**
     * Precedence is a non-empty navUrl, then the stored intent URI, then a coupon-detail link
     * built from ticketId. Example: navUrl "" and mIntentUri null give the detail link with
     * snapshotId set to ticketId, or to the text "null" when ticketId is null.
     */
    public String getRealUrl(){
        String url = mIntentUri;
        if (!TextUtils.isEmpty(navUrl)){
            url = navUrl;
        }
        if(TextUtils.isEmpty(url)){
            url = "miaojie://coupon/detail?snapshotId="+getTicketId();
        }
        return url;
    }

    /**
     * Parses getRealUrl into an Intent, pins it to this application's package and copies the URL
     * into the Constants.bundleUrlExtra extra. A URISyntaxException yields an empty Intent
     * instead. CommonApplication.application must already be set.
     */
    public Intent getmNotificationIntent() {
        Intent intent;
        try {
            String url = getRealUrl();
            intent = Intent.parseUri(url, 0);
            intent.setPackage(CommonApplication.application.getPackageName());
            intent.putExtra(Constants.bundleUrlExtra, url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            intent = new Intent();
        }
        return intent;
    }

    public String getmTicker() {
        return mTicker;
    }

    public String getmContentTitle() {
        return mContentTitle;
    }

    public String getmContentText() {
        return mContentText;
    }

    public void setmContentTitle(String title){
        mContentTitle = title;
    }

    public void setmContentText(String mContentText) {
        this.mContentText = mContentText;
    }

    public String getmIntentUri() {
        return mIntentUri;
    }

    public void setmIntentUri(String mIntentUri) {
        this.mIntentUri = mIntentUri;
    }

    /**
     * Omits navUrl, the intent URI and the notification texts.
     */
    @Override
    public String toString() {
        return "CouponNotification{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", remindTime='" + remindTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", mallId='" + mallId + '\'' +
                '}';
    }

    /**
     * Two instances with the same id are equal whatever their other fields, including different
     * coupons whose key strings hash to the same int.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CouponNotification)) return false;
        CouponNotification that = (CouponNotification) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * 通知ID，由userId和ticketId生成
     */
    private int getIdValue() {
        // String concatenation turns a null userId or ticketId into the text "null", so no
        // NullPointerException arises here.
        String key = userId + ticketId;
        return key.hashCode();
    }

    /**
     * Parses startTime, subtracts 180000 ms and reformats, returning null if parsing fails.
     * Example: 10:00:00 becomes 09:57:00, and 00:01:00 moves back to 23:58:00 of the previous day.
     */
    private String getRemindTime(String startTime) {
        Date date = null;
        try {
            date = DataFormat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        //提前3分钟提醒
        long startTimeMill = date.getTime();
        long remindTimeMill = startTimeMill - ThreeMinuteMills;
        Date remindDate = new Date(remindTimeMill);
        return DataFormat.format(remindDate);
    }

    /**
     * Adds timeOffset milliseconds to the parsed time, so a negative offset moves it earlier.
     * Example: 09:57:00 with offset -60000 gives 09:56:00.
     */
    public String getRealRemindTime(String remindTime, long timeOffset) {
        long mills = 0;
        String realRemindTime = null;
        try {
            mills = DataFormat.parse(remindTime).getTime();
            long realRemindTimeMills = mills + timeOffset;
            Date realRemindDate = new Date(realRemindTimeMills);
            realRemindTime = DataFormat.format(realRemindDate);
        } catch (ParseException e) {
            // 解析失败时返回 null
        }
        return realRemindTime;
    }

    /**
     * Produces the same result as the two-argument overload: it parses the time, adds timeOffset
     * milliseconds and reformats, or returns null when parsing fails.
     */
    public String getRealRemindTime(String remindTime, long timeOffset, boolean haveThreeMinutes) {
        long mills = 0;
        String realRemindTime = null;
        try {
            mills = DataFormat.parse(remindTime).getTime();
            long realRemindTimeMills = mills + timeOffset;
            Date realRemindDate = new Date(realRemindTimeMills);
            realRemindTime = DataFormat.format(realRemindDate);
        } catch (ParseException e) {
            // 解析失败时返回 null
        }
        return realRemindTime;
    }

}
