/*
 * Fetches a follow list and sends follow or unfollow requests, passing results straight to the
 * view. Each service object is created lazily on first use and reused by later calls. Both
 * callbacks check the view for null and report success only when the returned data meets the rule
 * of its method.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.FollowStarItemService;
import com.evtemex.business.datamanager.QueryFollowListService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.model.PersonalModel;

public class MyFollowsPresenter implements MyFollowsActivityPresenterContract.Presenter {

    /**
     * Held as a plain reference, so the callbacks only guard against null.
     */
    MyFollowsActivityPresenterContract.View view;

    QueryFollowListService followListService;

    FollowStarItemService followStarService;

    public MyFollowsPresenter(MyFollowsActivityPresenterContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void getFollows(long page, long pageSize, long userId) {
        // A userId of -1 stands for the current user. For example, getFollows(1, 20, -1) queries
        // the current user's own follows.
        if (userId == -1) {
            userId = PersonalModel.getInstance().getCurrentUserId();
        }
        // The current user id is always sent along with the target userId, so the two are equal
        // when -1 was passed.
        QueryFollowListService.QueryFollowListRequest request = new QueryFollowListService.QueryFollowListRequest(page, PersonalModel.getInstance().getCurrentUserId(), pageSize, userId);
        // Created once and reused for every later follow list request.
        if (followListService == null) {
            followListService = new QueryFollowListService();
        }
        followListService.queryFollowList(request, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter parameter) {
                if (view != null) {
                    // A missing parameter or return object is treated like missing data.
                    QueryFollowListService.QueryFollowListData data = (parameter != null && parameter.getMtopBaseReturn() != null)
                            ? (QueryFollowListService.QueryFollowListData) parameter.getMtopBaseReturn().getData() : null;
                    // Success needs non-null data with success set. Anything else calls
                    // FollowListLoadFailed.
                    if (data != null && data.success) {
                        view.FollowListLoadSuccess(data);
                    } else {
                        view.FollowListLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * itemId is final because the anonymous callback reads it to judge the result.
     */
    @Override
    public void followStarItem(long storeId, long starId, final long itemId) {
        // Created lazily, as with the follow list service.
        if (followStarService == null) {
            followStarService = new FollowStarItemService();
        }
        FollowStarItemService.FollowStartItemRequest request = new FollowStarItemService.FollowStartItemRequest(storeId, starId, itemId);
        followStarService.followStarItem(request, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter parameter) {
                if (view != null) {
                    // FollowStarItemFailed runs for a null parameter or a result whose followed state
                    // is not the one asked for (itemId 1 follows, 0 unfollows).
                    if (parameter != null) {
                        FollowStarItemService.FollowStarItemData data = (FollowStarItemService.FollowStarItemData) parameter.getMtopBaseReturn().getData();
                        if (data != null && data.followed == (itemId != 0)) {
                            view.FollowStarItemSuccess();
                        } else {
                            view.FollowStarItemFailed();
                        }
                    } else {
                        view.FollowStarItemFailed();
                    }
                }
            }
        });
    }
}
