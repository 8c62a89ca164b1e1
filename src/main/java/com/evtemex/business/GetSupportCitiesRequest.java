/*
 * Loads the supported cities with a blocking mtop call and splits them into all cities and hot
 * cities. fetchCityList builds the request and waits for the MtopResponse. On API success it hands
 * the JSON data to CityListResult.parseData; on failure it stores the server message as the
 * prompt. Each entry becomes one SelectionCity, added to the full list and, when flagged isHot, to
 * the hot list as the same object.
 */
package com.evtemex.business;

import com.evtemex.application.CommonApplication;
import com.evtemex.business.datatype.SelectionCity;
import com.evtemex.etc.Constant;
import com.evtemex.net.request.BaseRequest;
import com.evtemex.net.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSupportCitiesRequest extends BaseRequest {

    public static CityListResult fetchCityList() {
        CityListResult cityListResult = new CityListResult();
        MtopTaobaoTaojieQryCityListRequest request = new MtopTaobaoTaojieQryCityListRequest();
        Mtop mtop = Mtop.instance(CommonApplication.application);
        MtopResponse mtopResponse = null;
        // syncRequest returns only once the reply is in, so fetchCityList holds the calling thread
        // for the whole round trip.
        mtopResponse = mtop.build(request, Constant.evtemexAndroidPrefix).syncRequest();
        if (mtopResponse.isApiSuccess()) {
            cityListResult.parseData(mtopResponse.getDataJsonObject());
        } else {
            cityListResult.setPrompt(mtopResponse.getRetMsg());
        }
        return cityListResult;
    }

    public static class CityListResult extends BaseResult {
        public List<SelectionCity> mHotCityList;
        public List<SelectionCity> mAllCityList;

        public CityListResult() {
            // Both lists start empty, so callers get empty lists rather than null on failure or
            // when data is absent.
            mAllCityList = new ArrayList<SelectionCity>();
            mHotCityList = new ArrayList<SelectionCity>();
        }

        @Override
        public void parseData(JSONObject jsonObject) {

            // 所有行政区数据
            JSONArray citydatalist = jsonObject.optJSONArray("data");
            if (citydatalist != null) {
                if (citydatalist.length() > 0) {
                    for (int i = 0; i < citydatalist.length(); i++) {
                        JSONObject citydata = citydatalist.optJSONObject(i);
                        SelectionCity city = new SelectionCity();
                        city.name = citydata.optString("cityName");
                        city.pinyin = citydata.optString("cityFirstChar");
                        // poxX goes to latitude and poxY to longtitude. Under org.json optDouble,
                        // a missing number reads as NaN.
                        city.latitude = citydata.optDouble("poxX");
                        city.longtitude = citydata.optDouble("poxY");
                        city.cityCode = citydata.optString("cityCode");
                        city.cityId = citydata.optInt("cityId");
                        if (citydata.optBoolean("isHot")) {
                            mHotCityList.add(city);
                        }
                        mAllCityList.add(city);
                    }
                }
            }
        }
    }
}
