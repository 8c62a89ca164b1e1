/*
 * Serializable payment-confirmation parameters: trade number, the quans string, fee amounts and
 * channel. The nested QuansSortParam collects id and sort pairs, optionally named, in insertion
 * order, and callers read them back with getSortFields.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfirmPayParam implements Keep, Serializable {
    public String tradeNo;
    public String quans;
    public long totalFee;//订单总价
    public long actPayFee;//实付金额（订单总价 - 优惠）
    public long undiscountableFee;//不可优惠金额
    public String payChannel;

    /**
     * Implements neither Serializable nor Keep, unlike the outer class.
     */
    public static class QuansSortParam {
        /**
         * Starts as an empty list, so adding needs no null check unless setSortFields passes null.
         */
        private List<QuanListSortField> sortFields = new ArrayList<>();

        /**
         * Appends without checking for an existing id, so a repeated id gives repeated entries.
         */
        public void addSortField(long id, long sort) {
            sortFields.add(new QuanListSortField(id, sort));
        }

        public void addNamedSortField(long id, String name, long sort) {
            sortFields.add(new QuanListSortField(id, name, sort));
        }

        public List<QuanListSortField> getSortFields() {
            return sortFields;
        }

        /**
         * Replaces the list itself, so later adds go into the list passed in.
         */
        public void setSortFields(List<QuanListSortField> sortFields) {
            this.sortFields = sortFields;
        }

        /**
         * Inner non-static class: each instance is tied to a QuansSortParam, so outside code needs
         * an enclosing instance to create one.
         */
        public class QuanListSortField {
            private long id;
            private String name;
            private long sort;

            /**
             * name stays null for fields made with this constructor.
             */
            public QuanListSortField(long id, long sort) {
                this.id = id;
                this.sort = sort;
            }

            public QuanListSortField(long id, String name, long sort) {
                this.id = id;
                this.name = name;
                this.sort = sort;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getSort() {
                return sort;
            }

            public void setSort(long sort) {
                this.sort = sort;
            }
        }
    }
}
