/*
 * Holds one entry of a category group for the grid adapters, which read its name and picture
 * through IChildBean. It can be filled by the full constructor or by the setters; brandid has
 * neither getter nor setter, so only the constructor sets it.
 */
package com.evtemex.module.category.bean;

import com.evtemex.module.category.interfaces.IChildBean;

/**
 * One entry of a category group. The fields are transient because Gson-parsed subclasses declare
 * their own JSON fields of these names.
 */
public class CategoryChild implements IChildBean {
    private transient String id;
    private transient String brandid;
    private transient String name;
    private transient String imgUrl;
    private transient String jumpUrl;
    private transient int showType;

    /**
     * Leaves every field null and showType 0 until the setters are called.
     */
    public CategoryChild() {
    }

    public CategoryChild(String id, String brandid, String name, String imgUrl, String jumpUrl, int showType) {
        this.id = id;
        this.brandid = brandid;
        this.name = name;
        this.imgUrl = imgUrl;
        this.jumpUrl = jumpUrl;
        this.showType = showType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
