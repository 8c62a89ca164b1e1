/*
 * Runs fresh-item and shop searches for the search tips screen and passes results, together with
 * the searched text, to a weakly held view. Each search builds a request, creates its service on
 * first use and reuses it afterwards. Success is reported only when the returned data is non-null
 * and its success flag is true. A user id of -1 means the current user from PersonalModel.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.SearchFreshService;
import com.evtemex.business.datamanager.SearchShopService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.model.PersonalModel;

import java.lang.ref.WeakReference;

public class SearchFreshPresenter implements SearchTipsActivityPresenterContract.Presenter {

    /**
     * Created lazily on the first search of each kind, then reused by this presenter.
     */
    SearchFreshService searchFreshService;
    SearchShopService searchShopService;

    WeakReference<SearchTipsActivityPresenterContract.View> viewRef;

    /**
     * Unlike the parking presenters, setPresenter is not called on the view here.
     */
    public SearchFreshPresenter(SearchTipsActivityPresenterContract.View viewRef) {
        this.viewRef = new WeakReference<>(viewRef);
    }

    @Override
    public void searchFresh(long userId, String areaId, long shopId, final String text, int page, int batchNumber, long categoryId) {
        // -1 is replaced with PersonalModel's current user id; any other value, including 0, is
        // sent as given.
        if (userId == -1){
            userId = PersonalModel.getInstance().getCurrentUserId();
        }
        SearchFreshService.SearchFreshRequest request = new SearchFreshService.SearchFreshRequest(userId,areaId,shopId,text,page,batchNumber,categoryId);
        if (searchFreshService == null){
            searchFreshService = new SearchFreshService();
        }
        // Only onResult is overridden, so timeouts and the onSuccessData path use CallBack's
        // defaults and neither view method runs.
        searchFreshService.searchFresh(request, new CallBack(null){
            @Override
            public void onResult(ResponseParameter parameter) {
                if (viewRef.get() != null){
                    // The data is obtained by a direct cast. A null data and a false success flag
                    // both lead to searchFreshFailed.
                    SearchFreshService.SearchFreshData data = (SearchFreshService.SearchFreshData) parameter.getMtopBaseReturn().getData();
                    if (data != null && data.success == true){
                        // The query text captured at call time goes back with the result, not the
                        // view's current input.
                        viewRef.get().searchFreshSuccess(data, text);
                    }
                    else{
                        viewRef.get().searchFreshFailed();
                    }
                }
            }
        });
    }

    @Override
    public void searchShop(long userId, String areaId, long shopId, final String text, String cityCode,
                           String districtCode, int page, int batchSize) {
        if (userId == -1){
            userId = PersonalModel.getInstance().getCurrentUserId();
        }
        SearchShopService.SearchShopRequest request = new SearchShopService.SearchShopRequest(userId,areaId,shopId,text,cityCode,districtCode,page,batchSize);
        if (searchShopService == null){
            searchShopService = new SearchShopService();
        }

        searchShopService.searchShop(request, new CallBack(null){
            @Override
            public void onResult(ResponseParameter parameter) {
                // Same success rule as searchFresh; the reference field itself is also checked for
                // null here.
                if (viewRef != null && viewRef.get() != null){
                    SearchShopService.SearchShopData data = (SearchShopService.SearchShopData)parameter.getMtopBaseReturn().getData();
                    if (data != null && data.success == true){
                        viewRef.get().searchShopSuccess(data, text);
                    }
                    else{
                        viewRef.get().searchShopFailed();
                    }
                }
            }
        });
    }
}
