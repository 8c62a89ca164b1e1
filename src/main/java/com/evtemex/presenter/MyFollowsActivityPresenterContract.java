/*
 * Pairs the view and presenter contracts for a follow list screen. The presenter fetches a user's
 * follows page by page and follows or unfollows a star item, and the view receives the results.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.QueryFollowListService;

public interface MyFollowsActivityPresenterContract {

    interface View extends BaseView<Presenter> {

        void FollowListLoadSuccess(QueryFollowListService.QueryFollowListData data);

        void FollowListLoadFailed();

        void NetWorkUnAvailable();

        void FollowStarItemSuccess();

        void FollowStarItemFailed();

    }

    interface Presenter extends BasePresenter {
        void getFollows(long page, long pageSize, long userId);

        void followStarItem(long storeId, long starId, long itemId);
    }

}
