/*
 * Contract for one child entry on the category screen: a name, image URL, string id, integer show
 * type and jump URL, each with a getter and setter.
 */
package com.evtemex.module.category.interfaces;

public interface IChildBean {
    public String getName();
    public void setName(String name);

    public String getImgUrl();
    public void setImgUrl(String imgUrl);

    public String getId();
    public void setId(String id);

    public int getShowType();
    public void setShowType(int showType);

    public String getJumpUrl();
    public void setJumpUrl(String jumpUrl);
}
