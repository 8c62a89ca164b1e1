/*
 * Builds and sends MTOP remote calls: each method configures a JustEasy context with API name and
 * version, the request parameters and the class to deserialize into, logs the request as fastjson
 * JSON, then executes it with an MTopCallback that wraps the caller's CallBack. sendMtopRequest
 * and sendMtopRequestByName add a login requirement when the API definition flags it, while the
 * version-based path never calls needLogin(). The first and third paths then also pass the same
 * API, version, parameters, type and callback to ApiCacheManager; the by-name path does not.
 */
package com.evtemex.business.datamanager;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.callback.MTopCallback;
import com.evtemex.business.datamanager.remoteobject.easy.EasyContext;
import com.evtemex.business.datamanager.remoteobject.easy.JustEasy;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.evtemex.cache.manager.ApiCacheManager;
import com.evtemex.logger.Logger;

import java.lang.reflect.Type;

public class QueryUtils {

    /*
     * @param type 指定反序列化的class
     */
    public static void sendMtopRequest(Api api, RequestParameter parameter, CallBack callBack, Type type){
        // type goes to returnClassIs, so it has to fit the shape of the response, e.g.
        // QueryTDAppointmentsResponse.class for the appointments API.
        EasyContext<MtopInfo,MtopRemoteCallback> context =
                JustEasy.getContext().apiAndVersionIs(api.api,api.version).
                        parameterIs(parameter).returnClassIs(type);

        Logger.debug("MtopRequest: " + api.toString() + ",  "+ JSON.toJSONString(parameter));
        // The handleData override is empty; the caller's CallBack is passed to the MTopCallback
        // constructor together with a new ResponseParameter.
        MTopCallback mTopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callBack) {
            @Override
            public void handleData(ResponseParameter responseParameter, Object apiResponse) {
            }
        };

        // needLogin() is chained in before execution only for APIs whose needLogin flag is set;
        // otherwise the same context executes directly.
        if(api.needLogin){
            context.needLogin().cancelPreThenExecute(mTopCallback);
        }
        else{
            context.cancelPreThenExecute(mTopCallback);
        }
        
        // Called after the remote call has been started, with the same API, version, parameters,
        // type and callback the request used.
        ApiCacheManager.getInstance().useCacheWithCallBack(api.api,api.version,parameter, type,callBack);
    }

    public static void sendMtopRequestByName(String apiName, RequestParameter parameter, CallBack callBack, Type type){
        // Looks up the API name, version and login flag from a string key through ApiProvider
        // instead of taking an Api constant.
        ApiProvider.ApiInfo apiInfo = ApiProvider.getApiInfo(apiName);
        EasyContext<MtopInfo,MtopRemoteCallback> context =
                JustEasy.getContext().apiAndVersionIs(apiInfo.apiName,apiInfo.version).
                        parameterIs(parameter).returnClassIs(type);

        Logger.debug("MtopRequest: " + apiInfo.toString() + ",  "+ JSON.toJSONString(parameter));
        MTopCallback mTopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callBack) {
            @Override
            public void handleData(ResponseParameter responseParameter, Object apiResponse) {
            }
        };

        if(apiInfo.needLogin){
            context.needLogin().cancelPreThenExecute(mTopCallback);
        }
        else{
            context.cancelPreThenExecute(mTopCallback);
        }
    }

   /*
    * param type 指定反序列化的class
    */
   public static void sendMtopRequestWithVersion(String api,String version, RequestParameter parameter, CallBack callBack, Type type){
       // API name and version arrive as plain strings, so there is no login flag to check and the
       // context runs without needLogin().
       EasyContext<MtopInfo,MtopRemoteCallback> context =
               JustEasy.getContext().apiAndVersionIs(api,version).
                       parameterIs(parameter).returnClassIs(type);
       
       Logger.debug("MtopRequest: " + api + ",  "+ JSON.toJSONString(parameter));
       context.cancelPreThenExecute(new MTopCallback<ResponseParameter>(new ResponseParameter(), callBack) {
           @Override
           public void handleData(ResponseParameter responseParameter, Object apiResponse) {
           }
       });
       
       ApiCacheManager.getInstance().useCacheWithCallBack(api,version,parameter, type,callBack);
   }
}
