package com.evtemex.module.search.view.searchview.bean;

/**
 * One suggestion of the search box: the text shown, the keyword it searches and the id sent with
 * it.
 */
public class SearchBean {
    private String id;
    private int iconId;
    private String title;
    private String keyword;
    private String content;
    private String comments;

    public SearchBean(String id, String title, String keyword) {
        this.id = id;
        this.title = title;
        this.keyword = keyword;
    }

    public SearchBean(int iconId, String title, String keyword, String content, String comments) {
        this.iconId = iconId;
        this.title = title;
        this.keyword = keyword;
        this.content = content;
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }
}
