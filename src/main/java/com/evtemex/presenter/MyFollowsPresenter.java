package com.evtemex.presenter;

import com.evtemex.business.datamanager.FollowStarItemService;
import com.evtemex.business.datamanager.QueryFollowListService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.model.PersonalModel;

/**
 * The view is held strongly here and is only checked for null.
 */
public class MyFollowsPresenter implements MyFollowsActivityPresenterContract.Presenter {

    MyFollowsActivityPresenterContract.View view;

    QueryFollowListService followListService;

    FollowStarItemService followStarService;

    public MyFollowsPresenter(MyFollowsActivityPresenterContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void getFollows(long page, long pageSize, long userId) {
        // -1 is replaced by the current user. The request always also carries the current user id,
        // so both ids can be equal.
        if (userId == -1) {
            userId = PersonalModel.getInstance().getCurrentUserId();
        }
        QueryFollowListService.QueryFollowListRequest request = new QueryFollowListService.QueryFollowListRequest(page, PersonalModel.getInstance().getCurrentUserId(), pageSize, userId);
        // Services are created on first use and reused by later calls.
        if (followListService == null) {
            followListService = new QueryFollowListService();
        }
        followListService.queryFollowList(request, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter parameter) {
                if (view != null) {
                    // Only data and its success flag are checked. The parameter and its return
                    // object are used without a null check.
                    QueryFollowListService.QueryFollowListData data = (QueryFollowListService.QueryFollowListData) parameter.getMtopBaseReturn().getData();
                    if (data != null && data.success) {
                        view.FollowListLoadSuccess(data);
                    } else {
                        view.FollowListLoadFailed();
                    }
                }
            }
        });
    }

    @Override
    public void followStarItem(long storeId, long starId, long itemId) {
        if (followStarService == null) {
            followStarService = new FollowStarItemService();
        }
        FollowStarItemService.FollowStartItemRequest request = new FollowStarItemService.FollowStartItemRequest(storeId, starId, itemId);
        followStarService.followStarItem(request, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter parameter) {
                if (view != null) {
                    // FollowStarItemFailed runs only for a null parameter. A non-null parameter
                    // without a followed result notifies nothing.
                    if (parameter != null) {
                        FollowStarItemService.FollowStarItemData data = (FollowStarItemService.FollowStarItemData) parameter.getMtopBaseReturn().getData();
                        if (data != null && data.followed) {
                            view.FollowStarItemSuccess();
                        }
                    } else {
                        view.FollowStarItemFailed();
                    }
                }
            }
        });
    }
}
