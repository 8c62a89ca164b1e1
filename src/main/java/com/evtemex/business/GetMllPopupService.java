/*
 * Fetches a mall's popups through QueryUtils and reduces the reply to a two-way CallBack:
 * onSuccess with the home page popup and the update popup, or onFail. The anonymous callback
 * passed to sendMtopRequest checks the reply step by step in onResult, while onSuccessData and
 * onTimeout call onFail directly. Nested classes hold the request parameter and the response
 * shape, and GetMallPopupResponse is passed as the class the reply is parsed into.
 */
package com.evtemex.business;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class GetMllPopupService {
    /**
     * callBack may be null. Every path checks it before calling, so with a null callback the
     * result is simply dropped.
     */
    public static void fetchMallPopup(long mallId, final CallBack callBack) {
        GetMllPopupRequest getMllPopupRequest=new GetMllPopupRequest(mallId);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getallpopup, getMllPopupRequest, new com.evtemex.business.datamanager.callback.CallBack(null) {
            @Override
            public void onSuccessData(ResponseParameter baseReturn, MtopBaseReturn mtopBaseReturn) {
                if(callBack!=null){
                    callBack.onFail();
                }
            }

            @Override
            public void onResult(ResponseParameter baseReturn) {
                // Success first needs a non-null reply whose data is a GetMallPopupResponse with a
                // non-null model. Any missing link counts as failure.
                boolean successGetData=baseReturn!=null
                                       &&baseReturn.getMtopBaseReturn()!=null
                                       &&baseReturn.getMtopBaseReturn().getData()!=null
                                       &&baseReturn.getMtopBaseReturn().getData() instanceof GetMallPopupResponse&&((GetMallPopupResponse) baseReturn.getMtopBaseReturn().getData()).model!=null;
                if(successGetData){
                    GetMallPopupResponseData getMallPopupResponseData=((GetMallPopupResponse) baseReturn.getMtopBaseReturn().getData()).model;
                    // A model with neither popup also fails. If only one popup is present,
                    // onSuccess gets the other as null; for example, homePagePopup set with
                    // updatePopup null still succeeds.
                    successGetData=!(getMallPopupResponseData.homePagePopup==null&&getMallPopupResponseData.updatePopup==null);
                    if(successGetData&&callBack!=null){
                        callBack.onSuccess(getMallPopupResponseData.homePagePopup,getMallPopupResponseData.updatePopup);
                    }
                }
                // Runs after any failed check above, so onResult calls exactly one of the two
                // callback methods when callBack is set.
                if(!successGetData&&callBack!=null){
                    callBack.onFail();
                }
            }

            @Override
            public void onTimeout(ResponseParameter baseReturn) {
                if(callBack!=null){
                    callBack.onFail();
                }
            }
        }, GetMallPopupResponse.class);
    }
    
    /**
     * Either argument of onSuccess may be null, but never both.
     */
    public interface CallBack{
        void onSuccess(HomePagePopup homePagePopup,UpdatePopup updatePopup);
        void onFail();
    }
    
    public static class GetMllPopupRequest extends RequestParameter{
        public long mallId;
        public GetMllPopupRequest(long mallId){
            this.mallId=mallId;
        }
    }
    public static class GetMallPopupResponse implements Keep, Serializable {
        public GetMallPopupResponseData model;
    }

    public static class GetMallPopupResponseData implements Keep, Serializable {
        public HomePagePopup homePagePopup;//首页弹窗
        public UpdatePopup updatePopup;//升级弹窗
    }

    public static class UpdatePopup implements Keep, Serializable {
        public String description;// 弹窗描述
        public String jumpLink;// 弹窗跳转链接
        public String picUrl;// 弹窗图片地址
    }
    public static class HomePagePopup implements Keep, Serializable {
        public String buttonText;// button文本
        public int contentType;
        public String description;// 弹窗描述
        public long  id;
        public String jumpLink;// 弹窗跳转链接
        public String picUrl;// 弹窗图片地址
        public String title;// 弹窗标题
    }
}
