/*
 * Holds one category as four strings (id, parent id, name, icon) and an int type through plain
 * getters and setters. Nothing is validated, so the strings stay null and the type stays 0 until
 * set.
 */
package com.evtemex.bean;

/**
 * 商品分类: one category of the category page.
 */
public class CategoryBean {
    private String cateid;
    private String parentId;
    private String name;
    private String icon;
    private int type;

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
