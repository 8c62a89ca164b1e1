/*
 * Holds one message as strings: id, title, content, type, icon, display type, content type,
 * display date, and a start and end time, plus two booleans. Each field is reached through a plain
 * getter and setter, except the icon and the two times, which can be set but not read here.
 * Nothing is parsed or checked, so dates and times stay as the text given, and unset fields stay
 * null or false.
 */
package com.evtemex.bean;

/**
 * 消息中心: one message.
 */
public class MessageCenterBean {
    private String id;
    private String title;
    private String content;
    private String msgtype;
    private String msgicon;
    private String displaytype;
    private String ctttype;
    private String displaydate;
    private String starttime;
    private String endtime;
    private boolean isread;
    private boolean isexpert;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setMsgicon(String msgicon) {
        this.msgicon = msgicon;
    }

    public String getDisplaytype() {
        return displaytype;
    }

    public void setDisplaytype(String displaytype) {
        this.displaytype = displaytype;
    }

    public String getCtttype() {
        return ctttype;
    }

    public void setCtttype(String ctttype) {
        this.ctttype = ctttype;
    }

    public String getDisplaydate() {
        return displaydate;
    }

    public void setDisplaydate(String displaydate) {
        this.displaydate = displaydate;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * The getter is named isIsread because the boolean field itself is called isread.
     * JavaBeans-style tools derive a property named isread from it, and the same holds for
     * isIsexpert.
     */
    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public boolean isIsexpert() {
        return isexpert;
    }

    public void setIsexpert(boolean isexpert) {
        this.isexpert = isexpert;
    }
}
