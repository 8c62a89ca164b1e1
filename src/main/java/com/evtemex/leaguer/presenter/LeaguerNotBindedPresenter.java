/*
 * Marker interface that adds no methods to LeaguerFragmentPresenter.
 */
package com.evtemex.leaguer.presenter;

public interface LeaguerNotBindedPresenter extends LeaguerFragmentPresenter {

}
