/*
 * Holds a list of flash-sale items. Each item carries ids, a name, an image, a normal and a sale
 * price, a remaining count, remaining seconds, a status, and a start and end time. The item type
 * is a non-static inner class, so every item has to be created through an enclosing list object.
 * Prices and times are kept as strings and the counters as ints. All are set and read through
 * plain accessors, except endTime, which has only a setter.
 */
package com.evtemex.bean;

import java.util.ArrayList;

/**
 * 秒杀商品列表
 */
public class KillProductListBean {
    /**
     * Public and not created here, so it is null until assigned.
     */
    public ArrayList<KillProductListItemBean> secKillList;

    public class KillProductListItemBean {
        private String killId;
        private String itemcode;
        private String name;
        private String imgUrl;
        /**
         * Both prices are strings as received, so comparing them or working out a discount needs
         * parsing first.
         */
        private String price;
        private String killPrice;
        private int leftCount;
        /**
         * leftSec is a stored count of seconds and does not change by itself. A live countdown has
         * to be derived from it and the time elapsed since it was set.
         */
        private int leftSec;
        private int status;
        private String startTime;
        private String endTime;

        public String getKillId() {
            return killId;
        }

        public void setKillId(String killId) {
            this.killId = killId;
        }

        public String getItemcode() {
            return itemcode;
        }

        public void setItemcode(String itemcode) {
            this.itemcode = itemcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getKillPrice() {
            return killPrice;
        }

        public void setKillPrice(String killPrice) {
            this.killPrice = killPrice;
        }

        public int getLeftCount() {
            return leftCount;
        }

        public void setLeftCount(int leftCount) {
            this.leftCount = leftCount;
        }

        public int getLeftSec() {
            return leftSec;
        }

        public void setLeftSec(int leftSec) {
            this.leftSec = leftSec;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
