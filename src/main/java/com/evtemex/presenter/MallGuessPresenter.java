/*
 * Presenter contract for loading guess models and paging in more of them.
 */
package com.evtemex.presenter;

public interface MallGuessPresenter extends BasePresenter {
    void getGuessModels(final boolean fromApi, final long modelId);

    void loadMoreGuessModels();
}
