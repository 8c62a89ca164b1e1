package com.evtemex.module.search.bean;

import com.evtemex.module.category.bean.CategoryGroup;
import com.evtemex.module.category.interfaces.IChildBean;

import java.util.ArrayList;

/**
 * A named group of search entries; its show type picks the grid the entries show in.
 */
public class SearchGroup extends CategoryGroup {

    public SearchGroup(int id, String name, String imgUrl, ArrayList<IChildBean> childList, int showType) {
        super(id, name, imgUrl, childList, showType);
    }
}
