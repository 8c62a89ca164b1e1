/*
 * Acts as the view side of the mall guess list presenter, turning its callbacks into adapter
 * updates and pull-to-refresh settings. The constructor inflates the footer and builds a
 * MallGuessPresenterImpl with itself but keeps no reference to it. guessPresenter is therefore set
 * only through setPresenter or setGuessPresenter, and loadGuessModels and loadMoreGuessModels need
 * it to be set first. A successful first or later page enables loading from the list's end, while
 * failures, empty results and network errors allow only a pull from the start.
 */
package com.evtemex.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.MallPoiAdapter;
import com.evtemex.business.QueryGuessService;
import com.evtemex.presenter.MallGuessPresenter;
import com.evtemex.presenter.MallGuessPresenterImpl;
import com.evtemex.presenter.MallGuessView;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;

public class MallGuessHelper implements MallGuessView {
	private long mallId = 0;
	private Context context;
	private MallPoiAdapter adapter;
	private String guessUuid;
	private String bucketId;
	private View footerView;
	private PullToRefreshListView refreshList;
	private ListView listView;
	private MallGuessPresenter guessPresenter;
	private int guessCount;

	public MallGuessHelper(long mallId, Context context,
			PullToRefreshListView refreshList,
			MallPoiAdapter adapter) {
		this.context = context;
		this.mallId = mallId;
		footerView = LayoutInflater.from(context).inflate(
				R.layout.layout_mall_guess_bottom, null);

		this.refreshList = refreshList;
		listView = refreshList.getRefreshableView();
		this.adapter = adapter;
		new MallGuessPresenterImpl(this);
	}

	public String getGuessUuid() {
		return guessUuid;
	}

	public String getBucketId() {
		return bucketId;
	}

	public void loadGuessModels() {
		guessPresenter.getGuessModels(false, mallId);
	}

	public void loadMoreGuessModels(){
		guessPresenter.loadMoreGuessModels();
	}

	/**
	 * true enables pulling at both ends with auto-load and clears the no-more-data state; false
	 * allows only a pull from the start, turns auto-load off and marks no more data.
	 */
	public void updateRefreshMode(boolean showFooterView) {
		if(showFooterView) {
			refreshList.setMode(PullToRefreshBase.Mode.BOTH);
			refreshList.setAutoLoad(true);
			refreshList.setNoMoreData(false);
		}else {
			refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			refreshList.setAutoLoad(false);
			refreshList.setNoMoreData(true);
		}
	}

	@Override
	public void setPresenter(MallGuessPresenter presenter) {
		setGuessPresenter(presenter);
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void getListSuccess(QueryGuessService.QueryGuessResponse responseData) {
		// Keeps the response's uuid and bucketId for their getters; guessCount counts only this
		// first page because loadMoreListSuccess leaves it unchanged, and the list must not be
		// null.
		guessUuid = responseData.uuid;
		bucketId = responseData.bucketId;
		guessCount = responseData.list.size();
		adapter.bindGuessInfo(responseData);
		updateRefreshMode(true);
	}

	@Override
	public void getListFail() {
		adapter.bindGuessEmpty();
		updateRefreshMode(false);
	}

	@Override
	public void refreshEmptyList() {
		adapter.bindGuessEmpty();
		updateRefreshMode(false);
	}

	@Override
	public void netWorkError() {
		adapter.bindGuessEmpty();
		updateRefreshMode(false);
	}

	public void setGuessPresenter(MallGuessPresenter guessPresenter){
		this.guessPresenter = guessPresenter;
	}

	@Override
	public void finishLoadMore() {
		refreshList.refreshComplete();
	}

	@Override
	public void loadMoreListSuccess(QueryGuessService.QueryGuessResponse responseData) {
		adapter.addGuessInfo(responseData);
		updateRefreshMode(true);
	}

	@Override
	public void loadMoreListFail() {

	}

	@Override
	public void loadMoreEmpty() {
		adapter.setNoMore();
		updateRefreshMode(false);
	}

	public int getGuessCount(){
		return guessCount;
	}

	/**
	 * Any footer triggers the removal of this helper's footer, which ListView ignores when that
	 * view is not one of its footers.
	 */
	public void removeFooterIfPresent() {
		if (listView.getFooterViewsCount() != 0) {
			listView.removeFooterView(footerView);
		}
	}
}
