/*
 * Bundles six package-private fields set by the six-argument constructor. With no getters, code
 * outside com.evtemex.eventbus sees them only through toString.
 */
package com.evtemex.eventbus;

/**
 * 有新消息
 */
public class FangleNewMsgEvent {
    int unReadMsgCount; //平台未读数量
    int tagId; //平台的tag
    String feedTitle; //最新一条分享的标题
    String platTitle;
    int msgId;
    long mallId;

    /**
     * Leaves the ints and the long at 0 and both strings null.
     */
    public FangleNewMsgEvent() {
    }

    public FangleNewMsgEvent(int unReadMsgCount, int tagId, String feedTitle, String platTitle, int msgId, long mallId) {
        this.unReadMsgCount = unReadMsgCount;
        this.tagId = tagId;
        this.feedTitle = feedTitle;
        this.platTitle = platTitle;
        this.msgId = msgId;
        this.mallId = mallId;
    }

    @Override
    public String toString() {
        // Wraps both string fields in single quotes, so a null title prints as 'null'.
        return "FangleNewMsgEvent{" +
                "unReadMsgCount=" + unReadMsgCount +
                ", tagId=" + tagId +
                ", feedTitle='" + feedTitle + '\'' +
                ", platTitle='" + platTitle + '\'' +
                ", msgId=" + msgId +
                ", mallId=" + mallId +
                '}';
    }
}
