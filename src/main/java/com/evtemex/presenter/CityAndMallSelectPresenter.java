/*
 * Loads the open cities and the malls of one city, trying the PersonalModel cache first and then
 * the remote city-and-mall service, and reports the outcome to a weakly held view. Each getMalls
 * call resets the shared flags, may show cached lists, and sends a request unless the cache was
 * shown and a location had already been recorded. Each callback carries the request sequence
 * number, so only the newest call's reply acts. Replies pass through handleMallList, which sorts
 * cities, filters and sorts malls, may save them to the cache and then reports them. The
 * forceRefresh and usingCache fields decide which error or empty state the view gets.
 */
package com.evtemex.presenter;

import android.text.TextUtils;

import com.evtemex.business.QueryCityAndMallsService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.etc.Constant;
import com.evtemex.model.DistanceComparator;
import com.evtemex.model.MallDistanceComparator;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CityAndMallSelectPresenter implements CityAndMallSelectPresenterContract.Presenter {


    /**
     * Set only after a request is sent: true when both latitude and longitude are non-empty. While
     * it is false, every getMalls call with a city code sends a request, even after a cache hit.
     */
    private boolean locationReady = false;//当前定位(经纬度)是否有效
    private MallDistanceComparator distanceComparator = new MallDistanceComparator();//距离comparator

    private WeakReference<CityAndMallSelectPresenterContract.View> viewRef;
    private QueryCityAndMallsService cityMallService;


    private boolean forceRefresh = false;
    private boolean usingCache = false;
    /**
     * Incremented on every getMalls call. Each callback stores the value at creation and acts only
     * if no newer call has happened. Example: two calls in a row number 1 and 2, so a late reply
     * to call 1 compares 1 with 2 and is ignored.
     */
    private int requestSeq = 0;

    public CityAndMallSelectPresenter(CityAndMallSelectPresenterContract.View view) {
        this.viewRef = new WeakReference<>(view);
        if (viewRef.get() != null) {
            viewRef.get().setPresenter(this);
        }
    }
    @Override
    public void getMalls(boolean fromApi, boolean needSave, String cityCode, long modelId, String latitude, String longitude) {
        // Delegates with append 1. Its first argument lands in the forceRefreshOnly slot and
        // fromApi is passed as false, so the short-circuit in the eight-argument overload never
        // reaches loadCachedMalls on this path.
        getMalls(false, needSave, fromApi, cityCode, modelId, latitude, longitude, 1);
    }
    /**
     * 查询商场
     */
    @Override
    public void getMalls(boolean fromApi, boolean needSave, String cityCode, long modelId, String latitude, String longitude, int append) {
        // Same argument placement as the six-argument overload, but keeping the caller's append
        // value.
        getMalls(false, needSave, fromApi, cityCode, modelId, latitude, longitude, append);
    }

    /**
     * 查询商场
     */
    @Override
    public void getMalls(boolean fromApi, boolean needSave, boolean forceRefreshOnly, String cityCode, long modelId, String latitude, String longitude, int append) {

        requestSeq++;
        forceRefresh = forceRefreshOnly;
        // Reset before loadCachedMalls runs, so any notify helper called during the cache attempt
        // sees usingCache as false.
        usingCache = false;

        if (forceRefreshOnly && viewRef.get() != null) {
            viewRef.get().showProgress();
        }
        if (cityMallService == null) {
            cityMallService = new QueryCityAndMallsService();
        }

        if (!TextUtils.isEmpty(cityCode)) {

            // With fromApi false the cache is not touched. On a hit, the cached lists have already
            // been shown by the time this returns.
            usingCache = fromApi && loadCachedMalls(cityCode);

            // 强制刷新、未使用缓存或定位无效时请求接口
            if (forceRefreshOnly || !usingCache || !locationReady) {


                // The field initializer runs when this callback is created, after the increment
                // above, so it holds this call's number. Example: a cache hit with
                // forceRefreshOnly false and locationReady true skips this request entirely.
                CallBack callBack = new CallBack(null) {
                    private final int currentRequestSeq = requestSeq;

                    @Override
                    public void onTimeout(ResponseParameter responseParameter) {

                        if (currentRequestSeq == requestSeq) {


                            notifyError();
                        }
                    }

                    @Override
                    public void onResult(ResponseParameter responseParameter) {

                        LogUtil.logAuto("NetCache", "mall list api callback");
                        if (currentRequestSeq == requestSeq) {
                            QueryCityAndMallsService.CityAndMallsResponseData result = responseParameter.getMtopBaseReturn() == null ? null : (QueryCityAndMallsService.CityAndMallsResponseData) responseParameter.getMtopBaseReturn().getData();
                            if (responseParameter.getMtopBaseReturn() == null || result == null || result.data == null) {

                                notifyError();
                                return;
                            }

                            MallListInfo mallList = result.data;

                            // New lists are filled from the response, so the later filtering and
                            // sorting work on these copies, and missing lists become empty lists.
                            List<MallListInfo.OpenCityInfo> cityList = new ArrayList<>();
                            List<MallListInfo.MallItemInfo> mallListItem = new ArrayList<>();
                            if ((mallList.openCities != null) && (mallList.openCities.size() > 0)) {

                                cityList.addAll(mallList.openCities);
                            }

                            if (mallList.userMallList != null && mallList.userMallList.size() > 0) {

                                mallListItem.addAll(mallList.userMallList);
                            }

                            handleMallList(cityCode, cityList, mallListItem, needSave);
                        }

                    }

                    @Override
                    public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                        if (currentRequestSeq == requestSeq) {

                            notifyError();

                        }
                    }
                };


                cityMallService.queryCityAndMalls(cityCode, modelId, latitude, longitude, append, callBack);

                // Recorded after the request is sent, so it affects the next call's decision and
                // not this one.
                locationReady = !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
            }
        } else {
            notifyError();
        }

    }

    /**
     * 开放城市按离当前位置的位置排序
     */
    private void sortByDistance(List<MallListInfo.OpenCityInfo> cityList) {

        // 城市排序

        if (!CListUtil.isEmpty(cityList)) {
            // Sorts the list in place, then calls resetDistance on each city in its new order.
            Collections.sort(cityList, new DistanceComparator());

            for (MallListInfo.OpenCityInfo city : cityList) {
                city.resetDistance();

            }

        }
    }

    /**
     * 尝试获取缓存的商场数据并显示
     */
    private boolean loadCachedMalls(String cityCode) {

        List<MallListInfo.OpenCityInfo> cityList = PersonalModel.getInstance().getOpenCachedCities();
        List<MallListInfo.MallItemInfo> mallList = PersonalModel.getInstance().getCachedMallsByCity(cityCode);

        // Empty cached lists are turned into null so that the hit test below needs only null
        // checks.
        cityList = (cityList != null && cityList.size() == 0) ? null : cityList;

        sortByDistance(cityList);
        mallList = (mallList != null && mallList.size() == 0) ? null : mallList;

        if (cityList != null && mallList != null) {
            filterMallItems(cityCode, cityList, mallList);

            notifyMallResult(cityCode, cityList, mallList);
            return true;
        } else {

            // On a miss the view is told the city has no malls, unless a forced refresh is
            // running. usingCache is still false here, so showMallEmpty is reached.
            if (!forceRefresh) {
                notifyEmptyIfNoFilter();
            }
        }

        return false;
    }

    /**
     * 过滤未营业商场并按距离排序
     */
    private void filterMallItems(String cityCode, List<MallListInfo.OpenCityInfo> cityList, List<MallListInfo.MallItemInfo> mallList) {

        // Closed or null malls are removed only when both the special-channel check and the flag
        // value "1" hold. Removing through the iterator changes the list safely while looping over
        // it.
        boolean specialChannel = CommonUtil.isSpecialChannel() && Constant.defaultFlagValue.equals("1");

        if (mallList != null && mallList.size() > 0) {

            if (specialChannel) {
                Iterator<MallListInfo.MallItemInfo> iterator = mallList.iterator();
                while (iterator.hasNext()) {

                    MallListInfo.MallItemInfo item;
                    if ((item = iterator.next()) == null || !item.open) {

                        iterator.remove();
                    }
                }
            }

            // 商场按距离排序
            if (mallList.size() > 0) {

                // The list is sorted in place, so the caller's list is already filtered and
                // ordered when this returns.
                Collections.sort(mallList, distanceComparator);
            }
        }

    }


    private void notifyError() {
        if (viewRef.get() != null) {
            viewRef.get().dismissProgress();
            // Passes the current forceRefresh and usingCache flags so the view can choose how to
            // present the error, for example whether cached lists stay on screen.
            viewRef.get().showError(forceRefresh, usingCache);

        }
    }

    private void notifyEmpty() {

        if (viewRef.get() != null) {
            viewRef.get().dismissProgress();
            viewRef.get().showMallEmpty();
        }

    }

    private void notifyEmptyIfNoFilter() {
        if (viewRef.get() != null) {
            viewRef.get().dismissProgress();
            // When cached lists are already on screen, the empty state is not shown over them.
            if (!usingCache) {
                viewRef.get().showMallEmpty();
            }
        }
    }

    private void notifyMallResult(String cityCode, List<MallListInfo.OpenCityInfo> cityList, List<MallListInfo.MallItemInfo> mallList) {
        if (viewRef.get() != null) {
            viewRef.get().dismissProgress();
        }
        int pos = findCityIndex(cityCode, cityList);
        if (viewRef.get() != null) {
            viewRef.get().getMallResult(cityCode, cityList, mallList, pos);
        }
    }

    /**
     * 取当前城市在列表中的位置
     */
    private int findCityIndex(String cityCode, List<MallListInfo.OpenCityInfo> cityList) {

        // Returns the first exact match. Otherwise it returns the index of the city coded "0571",
        // or 0 if neither exists. Example: for codes ["010","0571","021"], cityCode "999" gives 1
        // and "021" gives 2.
        int curPosition = -1;
        int defaultPosition = 0;
        int size = cityList.size();
        for (int i = 0; i < size; i++) {

            MallListInfo.OpenCityInfo cityInfo = cityList.get(i);

            if (cityInfo.cityCode.equals(cityCode)) {
                curPosition = i;
                break;
            } else if (cityInfo.cityCode.equals("0571")) {
                defaultPosition = i;
            }

        }

        return curPosition >= 0 ? curPosition : defaultPosition;
    }



    /**
     * @param needSave 是否缓存城市列表
     */
    private void handleMallList(String cityCode, List<MallListInfo.OpenCityInfo> cityList, List<MallListInfo.MallItemInfo> mallList, boolean needSave) {

        // An empty city list counts as an error, while an empty mall list does not.
        if (cityList == null || cityList.size() == 0) {

            notifyError();
            return;
        }

        sortByDistance(cityList);

        // With no malls, the city list is still sent to the view together with the empty mall
        // list, the empty state follows, and nothing is saved.
        if (mallList == null || mallList.size() == 0) {

            if (viewRef.get() != null) {
                notifyMallResult(cityCode, cityList, mallList);
            }

            notifyEmptyIfNoFilter();
            return;
        }

        // In the special channel, filtering can remove every mall, which leads to the same empty
        // branch below.
        filterMallItems(cityCode, cityList, mallList);

        if (mallList == null || mallList.size() == 0) {

            if (viewRef.get() != null) {
                notifyMallResult(cityCode, cityList, mallList);
            }

            notifyEmptyIfNoFilter();
        } else {

            // Only non-empty, filtered results are written, so the cache holds the list as it was
            // shown.
            if (needSave) {
                PersonalModel.getInstance().saveOpenCachedCities(cityList);
                PersonalModel.getInstance().saveCachedMallsByCity(cityCode, mallList);
            }

            notifyMallResult(cityCode, cityList, mallList);
        }
    }


}
