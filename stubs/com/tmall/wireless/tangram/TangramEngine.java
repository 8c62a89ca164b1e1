package com.tmall.wireless.tangram;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.android.vlayout.Range;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tangram's engine (Tangram is a renderer whose calls here don't match any served
 * version). It turns a JSON array of cards into a list in a RecyclerView laid out by vlayout's
 * VirtualLayoutManager, one cell after another, and keeps the services registered with it. Cards
 * with a "load" key are loaded through the card load support once card loading is on; with auto
 * load-more on, scrolling near the end of a paged card loads its next page.
 */
public class TangramEngine {
    private static final int PRELOAD_ITEMS = 2;

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final VirtualLayoutManager layoutManager;
    private final GroupBasicAdapter adapter;
    private RecyclerView recyclerView;
    private CardLoadSupport cardLoadSupport;
    private boolean autoLoadMore;
    private boolean loadCards;

    TangramEngine(Context context, SparseArray<Class<? extends View>> viewTypes) {
        layoutManager = new VirtualLayoutManager(context);
        adapter = new GroupBasicAdapter(context, viewTypes, services);
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public void a(CardLoadSupport support) {
        this.cardLoadSupport = support;
    }

    /**
     * Turns auto load-more on or off.
     */
    public void a(boolean enabled) {
        this.autoLoadMore = enabled;
    }

    /**
     * Turns card loading on or off; on, it loads the cards not loaded yet.
     */
    public void b(boolean enabled) {
        this.loadCards = enabled;
        loadCards();
    }

    /**
     * Shows the engine's list in recyclerView.
     */
    public void a(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the cards of data, in place of the present ones.
     */
    public void a(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.optJSONObject(i);
            if (json != null) {
                cards.add(Card.parse(json));
            }
        }
        adapter.setData(cards);
        loadCards();
    }

    /**
     * Makes cells of the JSON objects of data.
     */
    public List<BaseCell> d(JSONArray data) {
        return Card.parseCells(data);
    }

    public GroupBasicAdapter c() {
        return adapter;
    }

    public VirtualLayoutManager d() {
        return layoutManager;
    }

    /**
     * Called as the list scrolls: with auto load-more on, loads the next page of a paged card
     * whose end has come into view.
     */
    public void h() {
        if (!autoLoadMore || cardLoadSupport == null) {
            return;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        for (Card card : adapter.getCards()) {
            Range<Integer> range = adapter.getCardRange(card);
            if (card.loadType == Card.LOAD_TYPE_PAGE && card.H.length() > 0 && card.hasMore && !card.loading
                    && lastVisible >= range.getUpper() - PRELOAD_ITEMS) {
                cardLoadSupport.loadMore(card);
            }
        }
    }

    /**
     * Takes the list out of its RecyclerView.
     */
    public void e() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    /**
     * Drops the cards and the services.
     */
    public void f() {
        adapter.setData(new ArrayList<Card>());
        services.clear();
    }

    private void loadCards() {
        if (!loadCards || cardLoadSupport == null) {
            return;
        }
        for (Card card : adapter.getCards()) {
            if (card.H.length() > 0 && !card.loaded && !card.loading) {
                if (card.loadType == Card.LOAD_TYPE_PAGE) {
                    cardLoadSupport.loadMore(card);
                } else {
                    cardLoadSupport.doLoad(card);
                }
            }
        }
    }
}
