/*
 * Loads the supported city list off the main thread with GetSupportCitiesRequest.fetchCityList and
 * posts the outcome to a Handler when the task finishes. doInBackground and onPostExecute only
 * forward to loadCityList and deliverCityList, which subclasses can override.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evtemex.utils.NetworkUtil;

public class QueryCityListAsyncTask extends AsyncTask<Void, Void, GetSupportCitiesRequest.CityListResult> {

    private Handler handler;
    private Context context;

    public QueryCityListAsyncTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected GetSupportCitiesRequest.CityListResult doInBackground(Void... params) {
        return loadCityList(params);
    }

    @Override
    protected void onPostExecute(GetSupportCitiesRequest.CityListResult result) {
        deliverCityList(result);
    };

    protected GetSupportCitiesRequest.CityListResult loadCityList(Void... params) {
        return GetSupportCitiesRequest.fetchCityList();
    }

    protected void deliverCityList(GetSupportCitiesRequest.CityListResult result) {
        super.onPostExecute(result);
        // The result is attached to the message whatever the code. No network gives 39313
        // regardless of the result, and a connected null result keeps 39312. A non-empty
        // mAllCityList gives 10107, and an empty or missing list gives 10108. The network is
        // checked at delivery time, not during loading.
        int whatValue = 39312;
        if (!NetworkUtil.isNetworkConnected()) {
            whatValue = 39313;
        } else if (null != result) {
            boolean hasData = result != null && result.mAllCityList != null
                    && result.mAllCityList.size() > 0;
            if (hasData) {
                whatValue = 10107;
            } else {
                whatValue = 10108;
            }
        }
        Message msg = this.handler.obtainMessage(whatValue, result);
        this.handler.sendMessage(msg);
        this.handler = null;
    }

}
