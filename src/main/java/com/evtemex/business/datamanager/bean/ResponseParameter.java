/*
 * Carries a request's outcome to the UI layer: the status code as a string, a message, an
 * OK/FAILED flag, the raw Mtop return and the original response text.
 */
package com.evtemex.business.datamanager.bean;

import android.text.TextUtils;

import com.evtemex.business.datamanager.exception.ExceptionCode;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Desc:处理返回给界面层信息的类
 */
public class ResponseParameter implements Keep , Serializable {

    /**
     * 服务响应错误码
     */
    private String code;
    private String msg;

    /**
     * 处理消息what 0表示异常
     */
    private int what;
    /**
     * Values for what: MTopCallback sets OK whenever the server replies, even with an error code,
     * and sets FAILED only from onError.
     */
    public static int OK = 1, FAILED = 0;

    /**
     * mtop返回的信息
     */
    private MtopBaseReturn mtopBaseReturn;
    //原始数据!
    private String orginData;

    /**
     * Overridable hook; this base class returns null.
     */
    public Class<?> clazzType() {
        return null;
    }

    /**
     * 返回成功后用来处理数据的方法
     */
    public boolean process(Object data) {
        return false;
    }

    public String getCode() {
        return code;
    }

    public void setCode(int code) {
        // Stores the decimal text, so 200 becomes "200", which matches codes set as strings such
        // as the "200" MTopCallback writes on success.
        this.code = String.valueOf(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        // Never returns empty: a null or "" message yields the UNKNOWN_ERROR text, and
        // MTopCallback compares against that text to detect a missing server message.
        return TextUtils.isEmpty(msg) ? ExceptionCode.UNKNOWN_ERROR.msg : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public MtopBaseReturn getMtopBaseReturn() {
        return mtopBaseReturn;
    }

    public void setMtopBaseReturn(MtopBaseReturn mtopBaseReturn) {
        this.mtopBaseReturn = mtopBaseReturn;
    }

    public String getOrginData() {
        return orginData;
    }

    public void setOrginData(String orginData) {
        this.orginData = orginData;
    }

}
