/*
 * Turns a parsed response into calls on subclass hooks. onJsonReturn passes the MtopBaseReturn to
 * processReturn. That method first reports expired sessions, then converts the payload to the
 * return Type named by the MtopInfo input, then reports a monitor state and calls onReturn.
 * Conversion errors and transport failures both end in onError instead.
 */
package com.evtemex.business.datamanager.remoteobject.mtop;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.datamanager.remoteobject.core.JsonRemoteCallback;
import com.evtemex.business.datamanager.remoteobject.core.Monitor;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.manager.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop回调函数到RemoteCallback回调函数
 */
public abstract class MtopRemoteCallback extends JsonRemoteCallback {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onJsonReturn(final RemoteContext context, final Map state, final Object returnObject, final String cacheKey) {
        processReturn(context, state, (MtopBaseReturn) returnObject, cacheKey);
    }

    /**
     * 功能描述: <br>
     * 处理和判断Mtop返回的 数据
     */
    @SuppressWarnings({"unchecked", "RedundantCast"})
    public void processReturn(final RemoteContext context, final Map<String, Object> state, final MtopBaseReturn returnObject,
            final String cacheKey) {
        // Runs before conversion, so an invalid session is posted even when conversion later
        // throws.
        checkSession(context, returnObject);
        if (returnObject != null && returnObject.getData() != null
                && context.getInput() != null && context.getInput() instanceof MtopInfo) {
            final Type returnType = ((MtopInfo) context.getInput()).getReturnClass();
            try {
                // convertData returns null when no conversion is needed, so the payload is
                // replaced only when a new value comes back.
                final Object data = convertData(returnObject, returnType);
                if (data != null) {
                    returnObject.setData(data);
                }
            } catch (Exception e) {
                context.addError(e);
                reportState(context, Monitor.State.PROCESS_ERROR);
                onError(context, state, e);
                // Returning here skips both the DONE/FAILED report and onReturn, so a failed
                // conversion reaches subclasses only through onError.
                return;
            }
        }
        if (returnObject != null
                && "SUCCESS".equals(returnObject.getRetCodeAtIndex(0))) {
            reportState(context, Monitor.State.DONE);
        } else {
            reportState(context, Monitor.State.FAILED);
        }
        // onReturn runs for both outcomes, including a null returnObject, so subclasses must check
        // the result code themselves.
        onReturn(context, state, returnObject, cacheKey);
    }

    /**
     * 功能描述: <br>
     * 检查session是否有效
     */
    protected static void checkSession(final RemoteContext context, final MtopBaseReturn returnObject) {
        // Only the first result code is checked, against the two session-expiry codes.
        if (returnObject != null
                && ("ERR_SID_INVALID".equals(returnObject.getRetCodeAtIndex(0)) ||
                "FAIL_SYS_SESSION_EXPIRED".equals(returnObject.getRetCodeAtIndex
                        (0)))) {
            SessionManager.postSessionInvalid();
        }
    }

    /**
     * 功能描述: <br>
     * 将Json  数据 转化为对应的数据类型
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object convertData(final MtopBaseReturn returnObject, final Type returnType) throws Exception {
        Object returnData = null;
        // A null returnType, or a Class the payload is already an instance of, leaves returnData
        // null.
        if (returnType != null) {
            if (returnType instanceof Class) {
                final Class returnClass = (Class) returnType;
                if (!returnClass.isInstance(returnObject.getData())) {
                    // For a collection or array payload, returnClass is the element type. Each
                    // element goes through JSON.toJSON and, if that yields a JSON object or array,
                    // is rebuilt as returnClass; scalars such as strings or numbers are added
                    // unchanged. Arrays come out as an ArrayList.
                    if (returnObject.getData() instanceof Collection) {
                        final List convert = new ArrayList(((Collection) returnObject.getData()).size());
                        for (final Object sub : (Collection) returnObject.getData()) {
                            final Object object = JSON.toJSON(sub);
                            if (object instanceof JSON) {
                                convert.add(JSON.toJavaObject((JSON) object, returnClass));
                            } else {
                                convert.add(object);
                            }
                        }
                        returnData = convert;
                    } else if (returnObject.getData() instanceof Object[]) {
                        final List convert = new ArrayList(((Object[]) returnObject.getData()).length);
                        for (final Object sub : (Object[]) returnObject.getData()) {
                            final Object object = JSON.toJSON(sub);
                            if (object instanceof JSON) {
                                convert.add(JSON.toJavaObject((JSON) object, returnClass));
                            } else {
                                convert.add(object);
                            }
                        }
                        returnData = convert;
                    } else {
                        // A single value is rebuilt as returnClass only if JSON.toJSON gives a
                        // JSON structure; otherwise the JSON.toJSON result itself is returned.
                        returnData = JSON.toJSON(returnObject.getData());
                        if (returnData instanceof JSON) {
                            returnData = JSON.toJavaObject((JSON) returnData, returnClass);
                        }
                    }
                }
            } else {
                // 其他类型   {@link ParameterizedType或者GenericArrayType或者TypeVariable}
                final String jsonData = JSON.toJSONString(returnObject.getData());
                // Generic types go through a full serialize-then-parse round trip, so fastjson can
                // fill in type arguments that a Class alone cannot carry.
                returnData = JSON.parseObject(jsonData, returnType);
            }
        }
        return returnData;
    }

    @Override
    public void onFailed(final RemoteContext context, final Map state, final Exception exception) {
        Log.d("devuser", "MtopRemoteCallback onFailed() called");
        super.onFailed(context, state, exception);
        // Transport failures also go to onError, after the parent class handles them, giving
        // subclasses one error hook.
        onError(context, state, exception);
    }

    @Override
    public Class<MtopBaseReturn> getTargetClass(final RemoteContext context) {
        // Reports MtopBaseReturn as the target class, matching the cast in onJsonReturn.
        return MtopBaseReturn.class;
    }

    /**
     * 功能描述: <br>
     * 处理返回数据
     */
    public abstract void onReturn(final RemoteContext context, final Map<String, Object> state, final MtopBaseReturn returnObject,
            final String cacheKey);

    /**
     * 功能描述: <br>
     * 处理错误信息
     */
    public abstract void onError(final RemoteContext context, final Map<String, Object> state, final Exception e);

    public abstract void onMtopResponse(final RemoteContext context, final Map<String, Object> state, final MtopResponse
            mtopResponse);
}
