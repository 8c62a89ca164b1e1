/*
 * Groups a list of entries under one id, name and picture. showType is fixed at construction,
 * having a getter but no setter, while the other fields can be replaced later.
 */
package com.evtemex.module.category.bean;

import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.category.interfaces.IGroupBean;

import java.util.ArrayList;

/**
 * A named group of entries; its show type picks how the entries are laid out.
 */
public class CategoryGroup implements IGroupBean {
    private int id;
    private String name;
    private String imgUrl;
    private ArrayList<IChildBean> childList;
    private int showType;

    public CategoryGroup(int id, String name, String imgUrl, ArrayList<IChildBean> childList, int showType) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        // The list is stored as passed, not copied, so later changes to the caller's list show
        // here, and getChildList hands out the same list.
        this.childList = childList;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<IChildBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<IChildBean> childList) {
        this.childList = childList;
    }

    public int getShowType() {
        return showType;
    }
}
