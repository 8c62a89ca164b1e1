/*
 * Gson-mapped description of one page template: layout spacing, colours for navigation text, the
 * server request time, an optional floor block and the list of image items. Each JSON key is bound
 * through @SerializedName, and fields missing from the JSON keep the defaults set here.
 * getTemplateTypeEnum turns the string template type into a TemplateType on demand and caches it.
 * setTemplateTypeEnum can set that cache directly.
 */
package com.evtemex.template.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.template.TemplateType;
import com.evtemex.tools.YTLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模板信息实体类
 */
public class TemplateInfo implements Serializable {

    /**
     * 模板id
     */
    @SerializedName("templateid")
    private int templateID = 0;

    /**
     * The colour fields hold the raw JSON strings; nothing in this class parses them.
     */
    @SerializedName("bgcolor")
    private String bgColor;
    @SerializedName("textcolor")
    private String textColor;
    @SerializedName("textselectedcolor")
    private String textSelectedColor;
    @SerializedName("textselectedstyle")
    private String textSelectedStyle;


    /**
     * 模板名字
     */
    @SerializedName("templatename")
    private String templateName = null;

    /**
     * 模板类型
     */
    @SerializedName("templatetype")
    private String templateType = null;

    /**
     * 左右边距
     */
    @SerializedName("horizontalmargin")
    private int marginH = 0;

    /**
     * 底部间距
     */
    @SerializedName("bottommargin")
    private int marginBottom = 0;

    /**
     * innerpadding
     */
    @SerializedName("padding")
    private int innerPadding = 0;

    /**
     * 服务器时间
     */
    @SerializedName("requestdate")
    private long serverTime = 0;

    /**
     * Null when the JSON has no floorinfo key.
     */
    @SerializedName("floorinfo")
    private FloorInfo floorInfo = null;

    /**
     * Null, not empty, when the JSON has no items key, so callers must check for null before
     * iterating.
     */
    @SerializedName("items")
    private ArrayList<TemplateItem> itemList = null;

    /**
     * 模板类型（枚举值）
     */
    protected TemplateType templateTypeByEnum = null;

    public int getTemplateID() {
        return templateID;
    }

    public void setTemplateID(int templateID) {
        this.templateID = templateID;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public int getMarginH() {
        return marginH;
    }

    public void setMarginH(int marginH) {
        this.marginH = marginH;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getInnerPadding() {
        return innerPadding;
    }

    public void setInnerPadding(int innerPadding) {
        this.innerPadding = innerPadding;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public FloorInfo getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(FloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }

    public ArrayList<TemplateItem> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<TemplateItem> itemList) {
        this.itemList = itemList;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextSelectedColor() {
        return textSelectedColor;
    }

    public void setTextSelectedColor(String textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }

    public String getTextSelectedStyle() {
        return textSelectedStyle;
    }

    public void setTextSelectedStyle(String textSelectedStyle) {
        this.textSelectedStyle = textSelectedStyle;
    }

    /**
     * Lazily parses templateType with TemplateType.valueOf, which matches the constant name
     * exactly, case included. If the name is null or matches no constant, valueOf throws, the
     * error is logged and the cache stays null. In that case null is returned and the parse is
     * tried again on the next call. Once a value is cached, later setTemplateType calls no longer
     * change what this returns, so set the string before the first call.
     */
    public TemplateType getTemplateTypeEnum() {
        if (templateTypeByEnum == null) {
            try {
                templateTypeByEnum = TemplateType.valueOf(templateType);
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
        return templateTypeByEnum;
    }

    /**
     * Sets the cached enum directly, bypassing templateType. Passing null makes the next getter
     * call parse the string again.
     */
    public void setTemplateTypeEnum(TemplateType templateTypeEnum) {
        this.templateTypeByEnum = templateTypeEnum;
    }
}
