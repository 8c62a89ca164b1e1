/*
 * Delivers a request's result to the UI: subclasses implement onResult and may override the
 * timeout, failure-data and raw-response hooks. By default, dispatchResult posts the result to a
 * handler on the main looper, and that handler drops it while the held activity is finishing;
 * otherwise dispatchResult calls onResult directly.
 */
package com.evtemex.business.datamanager.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 请求的返回回调
 */
public abstract class CallBack {

    public  CallBack(Activity activity){
        this.activity = activity;
    }

    /**
     * 请求回调,返回给界面数据,子类必须实现
     * @param data ResponseParameter 子类或 ResponseParameter
     */
    public abstract void  onResult(ResponseParameter data);

    /**
     * 网络请求超时
     */
    public void onTimeout(ResponseParameter data) {
        //默认toast提示
        ViewUtil.showToast("网络超时,加载失败");
    }

    /**
     * 接口返回失败码及提示信息
     * @param data 请求参数
     * @param baseReturn 返回数据
     */
    public void onSuccessData(ResponseParameter data, MtopBaseReturn baseReturn){

    }

    /**
     * Mtop数据返回回调方法, 子类覆盖实现来进行需求定制
     */
    public void onMtopResponse(RemoteContext remoteObject, Map<String,Object> objdata, MtopResponse response) {

    }

    /**
     * 是否通过 Handler处理Reslut对象
     */
    public boolean shouldPostToHandler(){

        return  true;
    }
    /**
     * 分发到自定义回调
     */
    public void  dispatchResult(ResponseParameter response){

        // Posting moves onResult onto the main thread whatever thread dispatchResult runs on;
        // overriding shouldPostToHandler to return false calls onResult on the caller's thread
        // instead.
        if(shouldPostToHandler()){

            Message message = new Message();
            message.obj = response;
            handler.sendMessage(message);
        }else {
            onResult(response);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            // A null activity does not block delivery; only a non-null activity that is finishing
            // does.
            if (activity!=null&&activity.isFinishing()){
                LogUtil.logError("CallBack", "Activity is null or isFinishing...");
            } else {
                onResult((ResponseParameter) msg.obj);
                // Clearing the activity after the first delivery means getActivity returns null
                // afterwards, and any later message skips the finishing check.
                activity =null;
            }
        };
    };

    public Activity getActivity() {
        return  activity;
    }

    private Activity activity ;
}
