package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tangram's card (Tangram is a renderer whose calls here don't match any served
 * version): a group of cells made from a JSON object with its "items". A card with a "load" key
 * (H) gets its cells from the card load support; "loadType" 1 loads it page by page, G being the
 * page last asked for.
 */
public class Card {
    public static final int LOAD_TYPE_PAGE = 1;

    public String id;
    public String type;
    public String H;
    public int loadType;
    public int G;
    public boolean hasMore = true;
    public boolean loaded;
    public boolean loading;
    private JSONObject params;
    private final List<BaseCell> cells = new ArrayList<>();
    private GroupBasicAdapter adapter;

    public static Card parse(JSONObject json) {
        Card card = new Card();
        card.id = json.optString("id");
        card.type = json.optString("type");
        card.H = json.optString("load");
        card.loadType = json.optInt("loadType");
        card.params = json.optJSONObject("loadParams");
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            card.b(parseCells(items));
        }
        return card;
    }

    public static List<BaseCell> parseCells(JSONArray items) {
        List<BaseCell> cells = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                cells.add(new BaseCell(item.optInt("type"), item.optString("url", null),
                        Style.parse(item.optJSONObject("style")), item));
            }
        }
        return cells;
    }

    /**
     * The parameters to load the card with, from its "loadParams"; empty when it has none.
     */
    public JSONObject a() {
        return params == null ? new JSONObject() : params;
    }

    /**
     * Replaces the cells.
     */
    public void a(List<BaseCell> newCells) {
        cells.clear();
        b(newCells);
    }

    /**
     * Adds cells after the present ones.
     */
    public void b(List<BaseCell> newCells) {
        if (newCells == null) {
            return;
        }
        for (BaseCell cell : newCells) {
            cell.parent = this;
            cells.add(cell);
        }
    }

    /**
     * Redraws the list the card is shown in after its cells changed.
     */
    public void e() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public List<BaseCell> getCells() {
        return cells;
    }

    public void setAdapter(GroupBasicAdapter adapter) {
        this.adapter = adapter;
    }
}
