/*
 * Gson-mapped image entry of a template, exposed to image views through the IImageBean getters,
 * with optional jump targets and extra data. Several getters rename fields: getToURl returns the
 * jump URL and getDescription returns the image name. Keys absent from the JSON leave the strings
 * null and the sizes at 0.
 */
package com.evtemex.template.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.template.IImageBean;

import java.io.Serializable;

/**
 * 模板图片类
 */
public class TemplateItem implements IImageBean, Serializable {

    /**
     * Fixes the serialization id so Java serialization does not derive one from the class shape.
     * Changing it makes previously serialized items unreadable.
     */
    private static final long serialVersionUID = 686319165305000637L;
    /**
     * 跳转URL
     */
    @SerializedName("jumpurl")
    private String jumpUrl = null;

    /**
     * 跳转另一个模板的id
     */
    @SerializedName("jumpid")
    private String jumpTemplateId = null;

    /**
     * 排序
     */
    @SerializedName("itemposition")
    private String sequence;

    /**
     * 图片URL
     */
    @SerializedName("imgurl")
    private String imageUrl = null;

    /**
     * 图片宽
     */
    @SerializedName("width")
    private float imageWidth = 0.0f;

    /**
     * 图片高
     */
    @SerializedName("height")
    private float imageHeight = 0.0f;

    /**
     * 图片ID
     */
    @SerializedName("itemid")
    private String id = null;

    /**
     * Exposed only through getDescription; there is no getter under its own name.
     */
    @SerializedName("imgname")
    private String imgName = null;

    /**
     * 附加信息
     */
    @SerializedName("extra")
    private TemplateItemExtraInfo extraInfo = null;

    @Override
    public String getToURl() {
        return jumpUrl;
    }

    /**
     * Returns the raw string from itemposition, so any numeric ordering needs the caller to parse
     * it.
     */
    @Override
    public String getSequence() {
        return sequence;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public float getImgWidth() {
        return imageWidth;
    }

    @Override
    public float getImgHeight() {
        return imageHeight;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDescription() {
        return imgName;
    }


    /**
     * Null when the JSON has no extra key.
     */
    public TemplateItemExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setExtraInfo(TemplateItemExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * A jump target naming another template, separate from the URL returned by getToURl; either
     * may be null.
     */
    public String getJumpTemplateId() {
        return jumpTemplateId;
    }

    public void setJumpTemplateId(String jumpTemplateId) {
        this.jumpTemplateId = jumpTemplateId;
    }
}
