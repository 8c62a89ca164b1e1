package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

/**
 * Stand-in for Tangram's card load support (Tangram is a renderer whose calls here don't match any
 * served version): runs the loaders for the cards that have a "load" key and records the outcome
 * on the card.
 */
public class CardLoadSupport {
    private final AsyncLoader asyncLoader;
    private final AsyncPageLoader asyncPageLoader;

    public CardLoadSupport(AsyncLoader asyncLoader, AsyncPageLoader asyncPageLoader) {
        this.asyncLoader = asyncLoader;
        this.asyncPageLoader = asyncPageLoader;
    }

    /**
     * Loads all the cells of card, which then replace its present ones.
     */
    public void doLoad(final Card card) {
        if (asyncLoader == null || card.loading) {
            return;
        }
        card.loading = true;
        asyncLoader.loadData(card, new AsyncLoader.LoadedCallback() {
            @Override
            public void finish(List<BaseCell> cells) {
                card.loading = false;
                card.loaded = true;
                card.a(cells);
                card.e();
            }
        });
    }

    /**
     * Loads the next page of card; the page loader puts the cells into it.
     */
    public void loadMore(final Card card) {
        if (asyncPageLoader == null || card.loading || !card.hasMore) {
            return;
        }
        card.loading = true;
        card.G++;
        asyncPageLoader.loadData(card.G, card, new AsyncPageLoader.LoadedCallback() {
            @Override
            public void finish(boolean hasMore) {
                card.loading = false;
                card.loaded = true;
                card.hasMore = hasMore;
            }
        });
    }
}
