/*
 * Data contract for a page navigation bar: its items, text and background colours, the owning
 * template id, and an indicator style chosen from the two constants.
 */
package com.evtemex.template.interfaces;

import java.util.ArrayList;

/**
 * 描述：页面导航数据
 */
public interface IDataPageNavigation {
    public static final int STYLE_UNDERLINE = 0;

    public static final int STYLE_PUNCTUATION = 1;

    /**
     * 数据列表
     *
     * @return
     */
    ArrayList<IDataPageNavigationItem> getList();

    int getStyle();

    String getTexColor();

    String getTextSelectColor();


    int getTemplateId();


    String getBgColor();
}
