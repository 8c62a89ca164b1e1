/*
 * Groups ActivityBean entries by start time: limitBuyList holds LimitBuyBean buckets, each a
 * starttime plus an activity list, next to the nowcount and futurecount strings. ActivityBean
 * carries brand name and logo image strings alongside its countdown fields. Both nested types are
 * inner classes, so each instance references the enclosing LimitBuyBeanList1, which Java
 * serialization writes along with it.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LimitBuyBeanList1 implements Serializable {
    public String nowcount;
    public String futurecount;
    public ArrayList<LimitBuyBean> limitBuyList;

    @SuppressWarnings("serial")
    public class LimitBuyBean implements Serializable {
        public String starttime;
        public ArrayList<ActivityBean> activityBeanList;

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public ArrayList<ActivityBean> getActivityBeanList() {
            return activityBeanList;
        }

        public void setActivityBeanList(ArrayList<ActivityBean> activityBeanList) {
            this.activityBeanList = activityBeanList;
        }

    }

    public class ActivityBean implements Comparable<ActivityBean>, Serializable {
        public int id;
        public String brandname;
        public String name;
        public String imgurl;
        public int leftsecond;
        public int timenum;// 状态 0 待开始 1 正在进行 2活动结束
        public String showtime;// 显示剩余时间
        public String discount;
        public boolean showTitle;
        public String title;
        public String logoimage;
        public String starttime;

        public ActivityBean() {
            super();
        }

        public ActivityBean(int leftsecond) {
            super();
            this.leftsecond = leftsecond;
        }

        /**
         * Sorts by leftsecond in ascending order. Comparing 45 against 10 gives 35, a positive
         * result, so the 10-second entry sorts first.
         */
        @Override
        public int compareTo(ActivityBean another) {
            return this.leftsecond - another.leftsecond;
        }

    }

}
