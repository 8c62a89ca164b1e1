/*
 * Turns an Mtop reply into a filled ResponseParameter and routes it to the caller's CallBack. On
 * success it sets code "200" and the raw data, lets the subclass parse the payload in handleData,
 * then hands the result to the cache, which decides whether the CallBack receives it. A server
 * error goes to onSuccessData or onTimeout depending on its message, and a thrown error goes to
 * onTimeout. Construction registers this object with the CallBack's activity when that activity is
 * a MonitorActivity. onReturn and onError both end by unregistering and dropping the CallBack
 * reference, so later calls reach no CallBack.
 */
package com.evtemex.business.datamanager.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.evtemex.activity.ActivityMonitor;
import com.evtemex.activity.MonitorActivity;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.exception.ExceptionCode;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.evtemex.cache.manager.ApiCacheManager;
import com.evtemex.logger.Logger;
import com.evtemex.tlog.MTopTLog;
import com.evtemex.utils.LogUtil;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Desc:处理请求mtop服务返回后的数据
 */
public abstract  class MTopCallback<T extends ResponseParameter> extends MtopRemoteCallback implements ActivityMonitor {

    private boolean cacheable ;
    private T result;
    private CallBack callBack;

    public MTopCallback(@NotNull T result, CallBack cb) {

        this.result = result;
        this.callBack = cb;
        cacheable = false;
        registerMonitors();
    }

    /**
     * The subclass parses the payload into result; it is called only for a SUCCESS reply, before
     * the result is cached or dispatched.
     */
    public abstract void handleData(T result, Object data);

    public MTopCallback(boolean cachable, @NotNull T result, CallBack cb) {

        this.result = result;
        this.callBack = cb;
        this.cacheable = cachable;
        registerMonitors();
    }

    @Override
    public void onReturn(RemoteContext remoteObject, Map<String, Object> objdata, MtopBaseReturn mtopBaseReturn, String data) {

        result.setWhat(ResponseParameter.OK);
        result.setMtopBaseReturn(mtopBaseReturn);
        if (mtopBaseReturn.retCount() >= 1) {
            // Only the first return code decides success, and the comparison ignores case.
            if ("SUCCESS".equalsIgnoreCase(mtopBaseReturn.getRetCodeAtIndex(0))) {
                result.setCode("200");
                result.setOrginData(data);
                //解析数据~
                Object dataObj = mtopBaseReturn.getData();
                handleData(result, dataObj);
                if (callBack != null) {
                    // Delivery to onResult happens only through cacheResult, so a null CallBack
                    // (after onDestroy) also skips caching.
                    cacheResult(data);
                }
            } else {
                // call back code
                if (mtopBaseReturn.retCount() >= 2) {
                    // With two or more codes, the second code and message are reported; for
                    // example, codes ["FAIL", "E1"] give code "E1" with its message.
                    result.setCode(mtopBaseReturn.getRetCodeAtIndex(1));
                    result.setMsg(mtopBaseReturn.getRetMessageAtIndex(1));
                } else {
                    //if has err
                    result.setCode(mtopBaseReturn.getRetCodeAtIndex(0));
                    // With one code, the reply's own message is used first. When it is empty, the
                    // first return message fills in, except that a message containing "||" is left
                    // unused and the result falls through to the UNKNOWN_ERROR path.
                    result.setMsg(mtopBaseReturn.getMsg());
                    if (TextUtils.isEmpty(mtopBaseReturn.getMsg())) {
                        String message = mtopBaseReturn.getRetMessageAtIndex(0);
                        String code;
                        if (message != null && !message.contains("||")) {
                            code = mtopBaseReturn.getRetCodeAtIndex(0);
                            // Session codes get the SESSION_EXPIRED text: code
                            // "FAIL_SYS_SESSION_EXPIRED" with an empty getMsg and message
                            // "expired" ends in onSuccessData with that text.
                            if (code.equalsIgnoreCase("ERR_SID_INVALID")
                                    || code.equalsIgnoreCase("FAIL_SYS_SESSION_EXPIRED")) {
                                result.setMsg(ExceptionCode.SESSION_EXPIRED.msg);
                            } else {
                                result.setMsg(mtopBaseReturn.getRetMessageAtIndex(0));
                            }
                        }
                    }
                }
                // Failures with an empty message go to onTimeout as UNKNOWN_ERROR; the others go
                // to onSuccessData with the server code and message. getMsg gives the UNKNOWN_ERROR
                // text for an empty message.
                if (ExceptionCode.UNKNOWN_ERROR.msg.equals(result.getMsg())) {
                    result.setCode(ExceptionCode.UNKNOWN_ERROR.code);
                    result.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);
                    if (callBack != null) {
                        callBack.onTimeout(result);
                        MTopTLog.log("MTopCallback.onNetWorkError 1");
                        if (result != null && result.getMtopBaseReturn() != null) {
                            MTopTLog.log("MTopCallback.onMtopReturn :" + result.getMtopBaseReturn().getApi() + "  " + result.getMsg());
                        }
                    }
                } else {
                    if (callBack != null)
                        callBack.onSuccessData(result, mtopBaseReturn);
                }
            }
        } else {
            // A reply with no return codes at all is treated like an unknown server error.
            result.setCode(ExceptionCode.UNKNOWN_ERROR.code);
            result.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);
            if (callBack != null)
                callBack.onTimeout(result);
            MTopTLog.log("MTopCallback.onNetWorkError 2");
            if (result != null && result.getMtopBaseReturn() != null) {
                MTopTLog.log("MTopCallback.onMtopReturn :" + result.getMtopBaseReturn().getApi() + "  " + result.getMsg());
            }
        }
        // This comes after all CallBack calls in this method because it clears callBack in its
        // finally block.
        unregisterMonitors();
    }

    @Override
    public void onError(RemoteContext remoteObject, Map<String, Object> objdata, Exception e) {

        if(e!=null)
            e.printStackTrace();
        // Unlike onReturn, this marks the result FAILED; the exception itself is only printed and
        // is not mapped to a specific code.
        result.setWhat(ResponseParameter.FAILED);
        result.setCode(ExceptionCode.UNKNOWN_ERROR.code);
        result.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);
        if (callBack != null) {
            callBack.onTimeout(result);
        }
        // This is called before the logs, so callBack is already null there; the logs read only
        // result.
        unregisterMonitors();
        MTopTLog.log("MTopCallback.onMtopFailed");
        if (result != null && result.getMtopBaseReturn() != null) {
            MTopTLog.log("MTopCallback.onMtopFailed :" + result.getMtopBaseReturn().getApi() + "  " + result.getMsg());
        }
    }
    /**
     * Precondition: callBack is non-null, as onReturn checks. The result is dispatched only when
     * the cache manager says this data should update what it holds, and then the data is stored
     * even when dispatch was skipped.
     */
    private void cacheResult(String data) {
        if (result != null) {
            if (ApiCacheManager.getInstance().shouldUpdateParameter(result, data,false)) {
                // 只有本地已经缓存 并且与缓存的数据重复时 不做返回,其余均做返回
                callBack.dispatchResult(result);
            }
        }
        ApiCacheManager.getInstance().cacheParameter(result, data);
    }

    @Override
    public void onMtopResponse(RemoteContext remoteObject, Map<String, Object> objdata, MtopResponse response) {
        if (response != null) {
            // Clears the cache manager's in-flight flag for this API before forwarding the raw
            // response; a null response skips the clear but is still forwarded and printed.
            ApiCacheManager.getInstance().setApiRequesting(response.getApi(), false);
        }
        //回调外部
        if (callBack != null)
            callBack.onMtopResponse(remoteObject,objdata,response);
        //打印接口返回原始数据信息
        Logger.printResponse(response);
    }

    /**
     * 注册Activity生命周期监听,控制Callback的销毁
     */
    private void registerMonitors() {
        Activity act = null;
        if (callBack != null) {
            act = callBack.getActivity();
        }
        LogUtil.logAuto("MTopCallback", "start registerActivityMonitors, Activity is " + act);
        try {
            // Registration needs a MonitorActivity. A null callBack, a null activity or another
            // activity type only logs an error, and an exception during registration is printed
            // and swallowed.
            if (act != null && act instanceof MonitorActivity) {
                ((MonitorActivity) act).registerActivityMonitors(this);
            } else {
                LogUtil.logError("MTopCallback", "registerActivityMonitors failed, Need Activity instanceof "
                        + "MonitorActivity, Please check Activity " + act);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面销毁后会调用此方法,释放 Callback 回调
     */
    @Override
    public void onDestroy() {

        LogUtil.logAuto("CallBack", "onDestroy");
        // After this, every branch that checks callBack skips delivery.
        callBack = null;
    }

    /**
     * 取消注册Activity生命周期监听
     */
    private void unregisterMonitors() {
        // The activity must be read before callBack is cleared in finally, and that clearing
        // happens whether unregistering succeeds or throws.
        Activity act = null;
        if (callBack != null) {
            act = callBack.getActivity();
        }
        LogUtil.logAuto("MTopCallback", "start unRegisterActivityMonitors, Activity is " + act);
        try {
            if (act != null && act instanceof MonitorActivity) {
                ((MonitorActivity) act).unRegisterActivityMonitors(this);
            } else {
                LogUtil.logError("MTopCallback", "unRegisterActivityMonitors failed, Need Activity instanceof "
                        + "MonitorActivity, Please check Activity " + act);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            callBack = null;
        }
    }

}
