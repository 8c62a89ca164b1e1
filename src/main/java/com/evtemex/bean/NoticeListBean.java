/*
 * Wraps a list of NoticeListItem entries. Each entry carries an id, title, content, a noticetype
 * code and a weburl string.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class NoticeListBean {
    public ArrayList<NoticeListItem> noticeList;

    public class NoticeListItem {
        public String noticeid;
        public String title;
        public String content;
        public String noticetype;// 1 正常 2 url 3内联
        public String weburl;
    }

}
