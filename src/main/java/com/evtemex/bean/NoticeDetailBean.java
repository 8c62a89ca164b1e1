/*
 * Holds one notice's picture, title, time and content strings, plus a list of ButtonItem entries,
 * each with a name, type and type_argu.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class NoticeDetailBean {

    public String noticepic;
    public String noticetitle;
    public String noticetime;
    public String noticecontent;
    public ArrayList<ButtonItem> buttonList;

    public class ButtonItem {
        public String name;
        public String type;
        public String type_argu;
    }

}
