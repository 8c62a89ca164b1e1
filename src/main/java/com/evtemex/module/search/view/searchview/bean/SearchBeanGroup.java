/*
 * A search entry that also holds a list of child entries. Equality depends only on the title, so
 * two groups with the same title but different children, icon or content compare equal.
 */
package com.evtemex.module.search.view.searchview.bean;

import java.util.ArrayList;

public class SearchBeanGroup extends SearchBean {
    private ArrayList<SearchBean> mChilds;
    public SearchBeanGroup(int iconId, String title, String content, String comments,ArrayList<SearchBean> childs) {
        // The title is passed twice, filling two of the parent's string arguments with the same
        // value.
        super(iconId,title, title,content, comments);
        mChilds = childs;
    }

    public ArrayList<SearchBean> getChilds () {
        return mChilds;
    }

    public void setChilds (ArrayList<SearchBean> childs) {
        mChilds = childs;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (null != obj && obj instanceof SearchBeanGroup) {
            SearchBeanGroup searchitem = (SearchBeanGroup) obj;
            if (getTitle().equals(searchitem.getTitle())) result = true;
        }
        return result;
    }
}
