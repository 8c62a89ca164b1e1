package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

/**
 * Stand-in for Tangram's card loader (Tangram is a renderer whose calls here don't match any
 * served version): fetches all the cells of a card at once.
 */
public interface AsyncLoader {

    void loadData(Card card, LoadedCallback callback);

    interface LoadedCallback {

        /**
         * Gives the card its cells.
         */
        void finish(List<BaseCell> cells);
    }
}
