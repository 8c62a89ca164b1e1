package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

/**
 * Stand-in for Tangram's paged card loader (Tangram is a renderer whose calls here don't match any
 * served version): fetches one page of a card's cells and puts them into the card itself.
 */
public interface AsyncPageLoader {

    void loadData(int page, Card card, LoadedCallback callback);

    interface LoadedCallback {

        /**
         * Ends the page load; hasMore tells whether a next page exists.
         */
        void finish(boolean hasMore);
    }
}
