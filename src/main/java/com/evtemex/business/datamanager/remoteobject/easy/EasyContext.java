package com.evtemex.business.datamanager.remoteobject.easy;

import com.evtemex.business.datamanager.remoteobject.core.RemoteCallback;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;

import java.lang.reflect.Type;

/**
 * Fluent request builder for one mtop call. Each setter returns a context, so calls can be chained
 * before ending with execute or cancelPreThenExecute. The type parameters tie the request
 * description and the callback together, so getMtopInfo and getRemoteContext hand back the same
 * MTOPINFO and CALLBACK types the context was built with.
 */
public interface EasyContext<MTOPINFO extends MtopInfo, CALLBACK extends RemoteCallback> {

    /**
     * 此API是否为需要缓存的接口
     */
    EasyContext<MTOPINFO, CALLBACK> needCache();

    /**
     * 此API是否需要登录态
     */
    EasyContext<MTOPINFO, CALLBACK> needLogin();

    /**
     * 设置mtop接口的参数信息
     *
     * @param parameter mtop 接口的请求参数
     */
    EasyContext<MTOPINFO, CALLBACK> parameterIs(final Object parameter);

    /**
     * 设置返回值类型
     *
     * @param returnClass 返回值的真实类型
     */
    EasyContext<MTOPINFO, CALLBACK> returnClassIs(final Type returnClass);

    /**
     * 设置API名称和API版本
     *
     * @param api     API名称
     * @param version API版本
     */
    EasyContext<MTOPINFO, CALLBACK> apiAndVersionIs(final String api, final String version);

    /**
     * 设置SID的key和SID信息
     *
     * @param key SID的key
     * @param sid 用户登录的SID信息
     */
    EasyContext<MTOPINFO, CALLBACK> sidIs(final String key, final String sid);

    /**
     * 直接设置Mtop接口信息
     *
     * @param mtopInfo Mtop接口信息
     */
    EasyContext<MTOPINFO, CALLBACK> MtopInfoIs(final MTOPINFO mtopInfo);

    /**
     * 获取当前的Mtop接口信息
     *
     * @return 当前的Mtop接口信息
     */
    MTOPINFO getMtopInfo();

    /**
     * 直接获取当前的上下文
     *
     * @return RemoteContext
     */
    RemoteContext<MTOPINFO, Object, CALLBACK> getRemoteContext();


    /**
     * 直接调用执行当前的接口
     */
    void execute(final CALLBACK callback);

    /**
     * 取消之前的请求, 然后执行当前的接口
     */
    void cancelPreThenExecute(final CALLBACK callback);


}
