package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's PoiResult (not served by any registry): one page of places.
 */
public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<String> suggestionKeywords;

    public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<String> suggestionKeywords) {
        this.query = query;
        this.pois = pois;
        this.suggestionKeywords = suggestionKeywords;
    }

    /** The query this page answers. */
    public PoiSearch.Query b() {
        return query;
    }

    /** The places found. */
    public ArrayList<PoiItem> d() {
        return pois;
    }

    /** Keywords suggested when nothing was found. */
    public List<String> f() {
        return suggestionKeywords;
    }
}
