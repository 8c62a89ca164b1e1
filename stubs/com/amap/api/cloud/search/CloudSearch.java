package com.amap.api.cloud.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap cloud search SDK's CloudSearch (not served by any registry): no cloud
 * server can be reached, so a search answers the listener with the network error code (27) and no
 * result.
 */
public class CloudSearch {
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    /** Sets the listener. */
    public void a(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    /** Starts the search, asynchronously. */
    public void a(Query query) {
        searchCloudAsyn(query);
    }

    public void searchCloudAsyn(Query query) {
        final OnCloudSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onCloudSearched(null, 27);
                }
            }
        });
    }

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int rCode);

        void onCloudItemDetailSearched(CloudItemDetail detail, int rCode);
    }

    /** Table, keyword, area, filters, sorting and page of a search. */
    public static class Query {
        private final String tableId;
        private final String queryString;
        private final SearchBound bound;
        private final Map<String, String> filters = new HashMap<String, String>();
        private Sortingrules sortingrules;
        private int pageNum;
        private int pageSize = 20;

        public Query(String tableId, String queryString, SearchBound bound) throws AMapCloudException {
            this.tableId = tableId;
            this.queryString = queryString;
            this.bound = bound;
        }

        /** The keyword. */
        public String a() {
            return queryString;
        }

        /** Sets the page number. */
        public void a(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Sets the page size. */
        public void b(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Sets the sorting. */
        public void a(Sortingrules sortingrules) {
            this.sortingrules = sortingrules;
        }

        /** Adds an equality filter on a column. */
        public void a(String key, String value) {
            filters.put(key, value);
        }

        /** The area searched. */
        public SearchBound e() {
            return bound;
        }
    }

    /** A circle around a point, or a whole city. */
    public static class SearchBound {
        private final String shape;
        private final LatLonPoint center;
        private final int radius;
        private final String city;

        public SearchBound(LatLonPoint center, int radius) {
            this.shape = "Bound";
            this.center = center;
            this.radius = radius;
            this.city = null;
        }

        public SearchBound(String city) {
            this.shape = "Local";
            this.center = null;
            this.radius = 0;
            this.city = city;
        }

        /** The shape's name. */
        public String e() {
            return shape;
        }
    }

    /** Sort order by a numbered rule. */
    public static class Sortingrules {
        private final int rule;

        public Sortingrules(int rule) {
            this.rule = rule;
        }
    }
}
