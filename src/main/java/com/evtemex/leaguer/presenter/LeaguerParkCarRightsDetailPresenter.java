/*
 * Contract for loading a mall's parking privilege details for a given channel.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BasePresenter;

public interface LeaguerParkCarRightsDetailPresenter extends BasePresenter {
	public void loadRightsDetail(long mallId, String channel);
}
