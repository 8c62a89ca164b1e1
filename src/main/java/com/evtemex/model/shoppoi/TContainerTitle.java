package com.evtemex.model.shoppoi;

/**
 * Title row of a section on the shop page: a title and a subtitle.
 */
public class TContainerTitle {
    private final String title;
    private final String subTitle;

    public TContainerTitle(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
