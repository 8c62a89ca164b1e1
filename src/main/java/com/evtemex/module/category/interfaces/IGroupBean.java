/*
 * Contract for one group on the category screen: a name, image URL, an integer id and the list of
 * IChildBean entries the group holds.
 */
package com.evtemex.module.category.interfaces;

import java.util.ArrayList;

public interface IGroupBean {

    public String getName();
    public void setName(String name);
    public String getImgUrl();
    public void setImgUrl(String imgUrl);
    public int getId();
    public void setId(int id);
    public ArrayList<IChildBean> getChildList();
    public void setChildList(ArrayList<IChildBean> childList);
}
