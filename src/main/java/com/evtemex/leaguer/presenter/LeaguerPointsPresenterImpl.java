/*
 * Loads a member's points history for a mall, page by page, and feeds it to the view. refresh sets
 * the shared pageIndex to 1 and getMore increments it, and both go through loadPoints. loadPoints
 * captures the page number when the request is made, so the callback knows whether to replace the
 * list or append to it. Each reply handled while the view exists hides progress, then either
 * updates the list and calls setPoint, or calls getDataError.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.leaguer.business.datamanager.QueryPointsDetailService;

import java.lang.ref.WeakReference;

public class LeaguerPointsPresenterImpl implements LeaguerPointsPresenter {
    private QueryPointsDetailService pointsService;
    private WeakReference<LeaguerPointsView> view;
    /**
     * Ten rows per request, sent with every page.
     */
    private final int pageSize = 10;
    /**
     * Starts at 0, so a getMore before any refresh asks for page 1, and its reply replaces the
     * list as a refresh would.
     */
    private int pageIndex = 0;

    public LeaguerPointsPresenterImpl(LeaguerPointsView view) {
        this.view = new WeakReference<>(view);
        this.pointsService = new QueryPointsDetailService();
        // The view must be non-null at construction, since setPresenter is called on it.
        this.view.get().setPresenter(this);
    }

    @Override
    public void refresh(long mallId) {
        pageIndex = 1;
        if (view.get() != null) {
            loadPoints(mallId);
        }
    }

    @Override
    public void getMore(long mallId) {
        // The increment happens before loadPoints checks the view, so with no view the index still
        // advances, e.g. from 2 to 3, while nothing is sent.
        pageIndex++;
        loadPoints(mallId);
    }

    public void loadPoints(long mallId) {
        if (view.get() != null) {
            view.get().showProgress(true);
            // Kept in a final local so that a later refresh or getMore changing pageIndex does not
            // alter how this reply is applied.
            final int requestPage = pageIndex;
            QueryPointsDetailService.QueryPointsDetailRequest requestParam = new QueryPointsDetailService.QueryPointsDetailRequest(mallId, requestPage, pageSize);
            pointsService.queryPointsDetail(requestParam, new CallBack(null) {
                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    if (view.get() != null) {
                        view.get().showProgress(false);
                        // A reply through this path is shown as a load error.
                        view.get().getDataError();
                    }
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    if (view.get() == null) {
                        return;
                    }

                    // Base timeout handling runs first; the view then hides progress and shows the
                    // load error.
                    super.onTimeout(responseParameter);
                    view.get().showProgress(false);
                    view.get().getDataError();
                }

                @Override
                public void onResult(ResponseParameter responseParameter) {
                    if (view.get() != null) {
                        view.get().showProgress(false);
                        boolean isSuccess = false;
                        // A reply is used only when the chain is non-null, the payload is a
                        // QueryPointsDetailResponse and its model is non-null; anything else ends
                        // in getDataError.
                        if (responseParameter != null && responseParameter.getMtopBaseReturn() != null
                                && responseParameter.getMtopBaseReturn().getData() != null
                                && responseParameter.getMtopBaseReturn().getData() instanceof QueryPointsDetailService.QueryPointsDetailResponse) {
                            isSuccess = true;
                        }

                        QueryPointsDetailService.QueryPointsDetailResponse response = null;
                        if (isSuccess) {
                            response = (QueryPointsDetailService.QueryPointsDetailResponse) responseParameter.getMtopBaseReturn().getData();
                            if (response.model != null) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                        }

                        if (isSuccess) {
                            QueryPointsDetailService.QueryPointsDetailResponseData data = response.model;
                            boolean isEnd = false;
                            // The page is the one captured when the request was made, not when
                            // the response arrives. Page 1 replaces the list, and an empty first page marks
                            // the list ended.
                            if (requestPage == 1) {
                                if (data.accountDetails != null && data.accountDetails.size() > 0) {
                                    view.get().refreshList(data.accountDetails);
                                } else {
                                    isEnd = true;
                                    view.get().refreshListEmpty();
                                }
                            } else {
                                // Later pages are appended as received, even when accountDetails
                                // is empty or null, and isEnd stays false for them.
                                view.get().addList(data.accountDetails);
                            }
                            // Called for first and later pages alike, with the balance, level and
                            // help URL from this reply; isEnd is true only for an empty first
                            // page.
                            view.get().setPoint(data.accountBalance, isEnd, data.level, data.currentScoreHelpUrl);
                        } else {
                            view.get().getDataError();
                        }

                    }
                }
            });
        }
    }
}
