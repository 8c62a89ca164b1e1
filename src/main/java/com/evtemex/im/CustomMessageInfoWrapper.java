package com.evtemex.im;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * What a screen hands to the IM bundle when it starts a chat: the user to talk to, the shop
 * behind them, and the feed or item being talked about. It travels in the chat intent under
 * ChattingUICustom.KEY_CUSTOM_MESSAGE_INFO_WRAPPER.
 */
public class CustomMessageInfoWrapper implements Keep, Serializable {
    public String tbUserName;
    public String tjUserName;
    public long ownerId;
    public String userInfo;
    public String headPicUrl;
    public int userType;
    public long storeId;
    public String storeName;
    /** Where the chat was started from: "homePage", "shopDetail" or "timeline". */
    public String type;
    public long feedId;
    public String content;
    public String picUrl;
    public String address;
}
