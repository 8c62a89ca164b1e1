/*
 * Pairs a View and a Presenter contract for choosing a city and a mall. The presenter offers three
 * getMalls overloads that differ in the extra flag and the append value. The view receives results
 * through getMallResult, where pos is the index of the selected city in cityList, and also has
 * empty, blank, error and progress states.
 */
package com.evtemex.presenter;

import com.evtemex.business.datatype.MallListInfo;

import java.util.List;

public interface CityAndMallSelectPresenterContract {

    public interface View extends BaseView<Presenter> {

        void getMallResult(String cityCode, List<MallListInfo.OpenCityInfo> cityList,List<MallListInfo.MallItemInfo> mallList, int pos);

        void showMallEmpty();

        void showBlank();

        void showError(boolean fromApi, boolean usingCache);

        void showProgress();

        void dismissProgress();


    }

    public interface Presenter extends BasePresenter {

        void getMalls(boolean fromApi, boolean needSave, String cityCode, long modelId, String latitude, String longitude);

        void getMalls(boolean fromApi, boolean needSave, String cityCode, long modelId, String latitude, String longitude, int append);

        void getMalls(boolean fromApi, boolean needSave, boolean singleLoad, String cityCode, long modelId, String latitude, String longitude, int append);

    }

}
