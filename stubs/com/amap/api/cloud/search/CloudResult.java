package com.amap.api.cloud.search;

import com.amap.api.cloud.model.CloudItem;

import java.util.ArrayList;

/**
 * Stand-in for the AMap cloud search SDK's CloudResult (not served by any registry): one page of
 * table rows.
 */
public class CloudResult {
    private final CloudSearch.Query query;
    private final int pageCount;
    private final ArrayList<CloudItem> clouds;

    public CloudResult(CloudSearch.Query query, int pageCount, ArrayList<CloudItem> clouds) {
        this.query = query;
        this.pageCount = pageCount;
        this.clouds = clouds;
    }

    /** The number of pages. */
    public int a() {
        return pageCount;
    }

    /** The query this page answers. */
    public CloudSearch.Query b() {
        return query;
    }

    /** The rows found. */
    public ArrayList<CloudItem> d() {
        return clouds;
    }

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }
}
