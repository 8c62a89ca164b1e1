package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchAnswer;

/**
 * Stand-in for the AMap search SDK's PoiSearch (not served by any registry): no search server can
 * be reached, so a search answers the listener with the network error code and no result.
 */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** Sets the area searched. */
    public void a(SearchBound bound) {
        this.bound = bound;
    }

    /** Sets the listener. */
    public void a(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Starts the search, asynchronously. */
    public void c() {
        final OnPoiSearchListener l = listener;
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(null, SearchAnswer.ERROR_NETWORK);
                }
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** Keyword, type and city of a search, and the page asked for. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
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
    }

    /** A circle around a point. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = distanceSort;
        }
    }
}
