/*
 * Serializable shop activity entry whose feedDesc packs a title between its first two '#' marks,
 * followed by the body. getTitle and getContent both locate those marks and return "" when parsing
 * throws. getDayString cuts a full timestamp string down to its date. equals and hashCode both use
 * id, pic, feedDesc and activityTime.
 */
package com.evtemex.business.datatype;

import android.text.TextUtils;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShopActivity
        implements Keep, Serializable {
    public String id;
    public String feedDesc;
    public String pic;
    public String activityTime;
    public String actUrl;
    public String when;
    public String startTime;
    public String endTime;
    public String priority;
    public String tbUserId;
    public String countFlag;
    public String picture;
    public int pictureCount;

    /**
     * Returns the text between the first and second '#', trimmed. For "#Sale# 50% off", index1 is
     * 0 and index2 is 5, giving "Sale". With fewer than two '#' marks, index2 is -1, substring
     * throws, and the catch yields "".
     */
    public String getTitle() {
        String title = "";
        try {
            if (!TextUtils.isEmpty(this.feedDesc)) {

                int index1 = this.feedDesc.indexOf("#");
                int index2 = this.feedDesc.indexOf("#", index1 + 1);
                title = this.feedDesc.substring(index1 + 1, index2).trim();
            }
        } catch (Exception ex) {
            title = "";
        }
        return title;
    }

    /**
     * Returns everything after the second '#', trimmed, so "#Sale# 50% off" gives "50% off". With
     * fewer than two '#' marks, index2 is -1, so substring(0) returns the whole trimmed text,
     * including any single '#'.
     */
    public String getContent() {
        String content = "";
        try {
            if (!TextUtils.isEmpty(this.feedDesc)) {
                int index1 = this.feedDesc.indexOf("#");
                int index2 = this.feedDesc.indexOf("#", index1 + 1);
                content = this.feedDesc.substring(index2 + 1).trim();
            }
        } catch (Exception ex) {
            content = "";
        }
        return content;
    }

    /**
     * Parses time as "yyyy-MM-dd HH:mm:ss" and re-formats it as "yyyy-MM-dd". A null string, or
     * one missing the time part, throws during parsing and yields "". Both formatters are created
     * per call, so no formatter instance is shared between threads.
     */
    public String getDayString(String time) {
        String dayStr = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = dateFormat.parse(time);

            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            dayStr = dayFormat.format(d);
        } catch (Exception ex) {
            dayStr = "";
        }

        return dayStr;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ((object instanceof ShopActivity)) {
            ShopActivity activity = (ShopActivity) object;
            // A field is compared only when it is non-null on this object. A null field here
            // accepts any value in the other object.
            return ((this.activityTime == null) || (this.activityTime.equals(activity.activityTime))) && ((this.feedDesc == null) || (this.feedDesc.equals(activity.feedDesc))) && ((this.id == null) || (this.id.equals(activity.id))) && ((this.pic == null) || (this.pic.equals(activity.pic)));
        }
        return false;
    }

    /**
     * Built from id, pic, feedDesc and activityTime; a null field counts as 0.
     */
    public int hashCode() {
        int result = this.id == null ? 0 : this.id.hashCode();
        result = result * 31 + (this.pic == null ? 0 : this.pic.hashCode());
        result = result * 31 + (this.feedDesc == null ? 0 : this.feedDesc.hashCode());
        result = result * 31 + (this.activityTime == null ? 0 : this.activityTime.hashCode());
        return result;
    }
}
