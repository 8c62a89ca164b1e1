package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退换货规则: the notice and the reasons for returning and for exchanging.
 */
public class TuiHuanRuleBean {
    public String rulernotifyl;
    public ArrayList<ReturnBean> tuiList;
    public ArrayList<ReturnBean> huanList;

    public static class ReturnBean implements Serializable {
        public int id;
        public String content;

        public void setId(int id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
