/*
 * Serializable record of one message: sender, content, time, read state, picture, template and
 * target URL. hasRead is a String rather than a boolean.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class MessageInfo implements Keep, Serializable {
    public String id;
    public String seqId;
    public String fromUserName;
    public String fromUserId;
    public String content;
    public String msgTime;
    /**
     * Stored as text, so read state must be checked by string comparison, not as a flag.
     */
    public String hasRead;
    public String picUrl;
    public int messageTemplate;//消息模版
    public String url; // 跳转的URL
    public String title;
    public String outerId;//ydfeed的id
}
