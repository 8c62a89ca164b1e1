package com.evtemex.ui.view.flowlayout;

/**
 * One choice in a {@link TagListView}: an id the caller maps back, the text shown, and whether
 * it can be chosen.
 */
public class Tag {

    private int id;
    private String title;
    private boolean enable = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
