/*
 * Pairs the presenter and view for the search tips screen: the presenter starts fresh-item or shop
 * searches, and the view receives each result or failure along with the query text.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.SearchFreshService;
import com.evtemex.business.datamanager.SearchShopService;

public class SearchTipsActivityPresenterContract {

    public interface Presenter extends BasePresenter{

        /**
         * The second argument is named coordinate here but areaId in SearchFreshPresenter; both
         * names refer to the same String passed into the request.
         */
        void searchFresh(long userId ,String coordinate, long shopId, String text, int page, int pageSize, long categoryId);

        void searchShop(long userId ,String coordinate, long shopId, String text, String cityCode, String districtCode, int currentPage, int pageSize);

    }

    public interface View extends BaseView<Presenter>{

        String getInputText();
        void searchFreshSuccess(SearchFreshService.SearchFreshData target, String inputStr);
        void searchFreshFailed();
        void NetWorkUnAvailable();
        void searchShopSuccess(SearchShopService.SearchShopData target, String inputStr);
        void searchShopFailed();
    }
}
