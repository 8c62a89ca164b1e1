/*
 * Holds one push message: its display text, target URL, ids, alert flags, prompt mode and a map of
 * extra strings. fastjson fills it from the message body, and it travels inside intents as a
 * Parcelable. writeToParcel and the Parcel constructor must therefore handle the same fields in
 * the same order.
 */
package com.evtemex.agoo;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushModel implements Parcelable,Keep,Serializable {
    /**
     * 弹窗提示模式
     */
    public static final int POP_MODEL=3;
    /**
     * 强提示模式
     */
    public static final int STRONG_MODEL = 1;
    /**
     * 仅语音提示模式
     */
    public static final int VOICE_ONLY_MODE=4;
    /**
     * 弱提示模式
     */
    public static final int WEEK_MODEL = 2;

    //消息类型 7：预留     8：购票消息   9:订单状态消息
    public int type = -1;

    //消息标题
    public String title;

    //消息内容
    public String text;

    //跳转链接地址,为所有类型中共同使用的
    public String url;

    //每一个消息业务中自己的唯一标示
    public long outerId;

    //每一条消息的唯一标示
    public long messageId;

    //是否有声音
    public boolean mute = false;

    //是否震动
    public boolean vibrate = false;

    //提示模式，详见本类的final类型
    public int promptMode;
    //附加字段
    public Map<String, String> extraInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each boolean comes back
     * from one byte where non-zero means true. The extras count comes first, followed by
     * alternating key and value strings; a count of 0 gives an empty map.
     */
    protected PushModel(Parcel in) {
        type = in.readInt();
        title = in.readString();
        text = in.readString();
        url = in.readString();
        outerId = in.readLong();
        messageId = in.readLong();
        mute = in.readByte() != 0;
        vibrate = in.readByte() != 0;
        promptMode = in.readInt();
        int size = in.readInt();
        extraInfo = new HashMap<String, String>(size);
        for (int i = 0; i < size; ++i) {
            String key = in.readString();
            String value = in.readString();
            extraInfo.put(key, value);
        }
    }
    /**
     * No-argument constructor that lets fastjson create an instance and then set its public
     * fields.
     */
    public PushModel(){

    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeLong(outerId);
        dest.writeLong(messageId);
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeInt(promptMode);
        // A null map is written as size 0, so a model with no extras is read back with an empty
        // map rather than null.
        if (extraInfo == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(extraInfo.size());
            for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    /**
     * The platform uses this creator to rebuild models, and arrays of them, from a parcel.
     */
    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

    @Override
    public String toString() {
        return "PushModel{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", outerId=" + outerId +
                ", messageId=" + messageId +
                ", mute=" + mute +
                ", vibrate=" + vibrate +
                ", promptMode=" + promptMode +
                '}';
    }
}
