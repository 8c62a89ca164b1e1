/*
 * Holds point counts for four tabs, a seller message count and a visibility flag in one lazily
 * created shared instance. Each setter stores its value and then posts a new NaviTabEvent on the
 * default EventBus, so subscribers can read the current values through the getters after each
 * change. Setting the seller count also posts an H5MsgEvent whose text is fastjson's JSON form of
 * a SellerMessage.
 */
package com.evtemex.model;

import com.alibaba.fastjson.JSON;
import com.evtemex.eventbus.NaviTabEvent;

import de.greenrobot.event.EventBus;

public class MainMiaoTabPointManager {

    private static MainMiaoTabPointManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls, so all
     * callers share one set of counts.
     */
    public static MainMiaoTabPointManager getInstance() {
        if (instance == null) {
            instance = new MainMiaoTabPointManager();
        }
        return instance;
    }

    private int firstTabPoint;

    private int secondTabPoint;
    private int sellerMsgCount;
    private int thirdTabPoint;
    private int fourthTabPoint;
    private boolean pointVisible;

    /**
     * Zeroes every count and clears pointVisible without posting an event, so subscribers only see
     * the cleared values after the next setter posts.
     */
    public void reset() {
        firstTabPoint = 0;
        secondTabPoint = 0;
        sellerMsgCount = 0;
        thirdTabPoint = 0;
        fourthTabPoint = 0;
        pointVisible = false;
    }

    public int getFirstTabPoint() {
        return firstTabPoint;
    }

    public void setFirstTabPoint(int firstTabPoint) {
        this.firstTabPoint = firstTabPoint;
        postNaviTabEvent();
    }

    public int getSecondTabPoint() {
        return secondTabPoint;
    }

    public void setSecondTabPoint(int secondTabPoint) {
        this.secondTabPoint = secondTabPoint;
        postNaviTabEvent();
    }

    public int getThirdTabPoint() {
        return thirdTabPoint;
    }

    public void setThirdTabPoint(int thirdTabPoint) {
        this.thirdTabPoint = thirdTabPoint;
        postNaviTabEvent();
    }

    public int getFourthTabPoint() {
        return fourthTabPoint;
    }

    public void setFourthTabPoint(int fourthTabPoint) {
        this.fourthTabPoint = fourthTabPoint;
        postNaviTabEvent();
    }

    public boolean isPointVisible() {
        return pointVisible;
    }

    public void setPointVisible(boolean pointVisible) {
        this.pointVisible = pointVisible;
        postNaviTabEvent();
    }

    /**
     * NaviTabEvent is posted first, then the H5MsgEvent; for a count of 3 the JSON carries msgType
     * sellerMsgCount and countData.count 3.
     */
    public void setSellerMsgCount(int sellerMsgCount) {
        this.sellerMsgCount = sellerMsgCount;
        postNaviTabEvent();
        sendSellerMessage(sellerMsgCount);
    }

    private void sendSellerMessage(int sellerMsgCount) {
        SellerMessage sellerMessage = new SellerMessage(sellerMsgCount);
        EventBus.getDefault().post(new H5MsgEvent(JSON.toJSONString(sellerMessage)));
    }

    public int getSellerMsgCount() {
        return sellerMsgCount;
    }

    /**
     * Every setter calls this, even when the value is unchanged; each call hands a fresh
     * NaviTabEvent to EventBus.getDefault().post.
     */
    public void postNaviTabEvent() {
        NaviTabEvent naviTabEvent = new NaviTabEvent();
        EventBus.getDefault().post(naviTabEvent);
    }
}
