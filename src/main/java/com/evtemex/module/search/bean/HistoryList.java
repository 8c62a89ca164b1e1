/*
 * Holds search history entries in order in a public LinkedList.
 */
package com.evtemex.module.search.bean;

import java.util.LinkedList;

public class HistoryList {
    public LinkedList<SearchHistoryBean> list;
}
