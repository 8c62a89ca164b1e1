/*
 * Describes one remote API call: the api name and version that identify it, the session fields
 * (sid, sidKey, ecode), the login, cache and retry flags, and the Type the response payload should
 * be converted to. MtopRemoteCallback reads that return type from the context input when the input
 * is an MtopInfo. As a HasHandler, it names the handler queue that requests are dispatched on. Its
 * equals and hashCode compare two descriptions field by field.
 */
package com.evtemex.business.datamanager.remoteobject.mtop;

import com.evtemex.business.datamanager.remoteobject.core.BaseHandler;
import com.evtemex.business.datamanager.remoteobject.core.HasHandler;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.evtemex.business.datamanager.remoteobject.util.StringUtil;

import java.lang.reflect.Type;

public class MtopInfo implements HasHandler {

    /**
     * These two flags are protected and have no setters here, so only subclasses or same-package
     * code change them; both take part in equals and hashCode.
     */
    protected boolean useWua = false;
    protected boolean useSecure = false;
    private String api;
    private String version;
    private String sid;
    private String ecode;
    private String sidKey;
    private boolean needLogin;
    /**
     * needCache and needRetry are left out of equals and hashCode, so two infos that differ only
     * in these flags are equal.
     */
    private boolean needCache;
    private boolean needRetry;
    private Type returnClass;

    /**
     * All other fields start unset: strings are null, flags are false and returnClass is null.
     * convertData treats a null returnClass as leaving the payload unconverted.
     */
    public MtopInfo(final String api, final String version) {
        this.api = api;
        this.version = version;
    }

    /**
     * @return the api
     */
    public String getApi() {
        return api;
    }

    /**
     * @param api the api to set
     */
    public void setApi(final String api) {
        this.api = api;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @param sid the sid to set
     */
    public void setSid(final String sid) {
        this.sid = sid;
    }

    /**
     * @return the ecode
     */
    public String getEcode() {
        return ecode;
    }

    /**
     * @param ecode the ecode to set
     */
    public void setEcode(final String ecode) {
        this.ecode = ecode;
    }

    /**
     * @return the sidKey
     */
    public String getSidKey() {
        return sidKey;
    }

    /**
     * @param sidKey the sidKey to set
     */
    public void setSidKey(final String sidKey) {
        this.sidKey = sidKey;
    }

    /**
     * @return the needLogin
     */
    public boolean isNeedLogin() {
        return needLogin;
    }

    /**
     * @param needLogin the needLogin to set
     */
    public void setNeedLogin(final boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * @return the returnClass
     */
    public Type getReturnClass() {
        return returnClass;
    }

    /**
     * @param returnClass the returnClass to set
     */
    public void setReturnClass(final Type returnClass) {
        this.returnClass = returnClass;
    }

    /**
     * @return the needCache
     */
    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * @param needCache the needCache to set
     */
    public void setNeedCache(final boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * @return the needRetry
     */
    public boolean isNeedRetry() {
        return needRetry;
    }

    /**
     * @param needRetry the needRetry to set
     */
    public void setNeedRetry(final boolean needRetry) {
        this.needRetry = needRetry;
    }

    /**
     * A call is valid only when both api and version are non-empty; the constructor does not check
     * this.
     */
    protected boolean isValid() {
        return !StringUtil.isEmpty(api) && !StringUtil.isEmpty(version);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof MtopInfo) {
            MtopInfo that = (MtopInfo) o;
            if (useWua != that.useWua) return false;
            if (useSecure != that.useSecure) return false;
            if (needLogin != that.needLogin) return false;
            if (api != null ? !api.equals(that.api) : that.api != null) return false;
            if (version != null ? !version.equals(that.version) : that.version != null) return false;
            if (sid != null ? !sid.equals(that.sid) : that.sid != null) return false;
            if (ecode != null ? !ecode.equals(that.ecode) : that.ecode != null) return false;
            if (sidKey != null ? !sidKey.equals(that.sidKey) : that.sidKey != null) return false;
            // returnClass is compared with Type.equals, so a Class and a ParameterizedType for the
            // same class are not equal.
            return !(returnClass != null ? !returnClass.equals(that.returnClass) : that.returnClass != null);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same nine fields as equals, in the same order, multiplying by 31 at each step,
        // with null contributing 0. This keeps equal objects at equal hashes.
        int result = (useWua ? 1 : 0);
        result = 31 * result + (useSecure ? 1 : 0);
        result = 31 * result + (needLogin ? 1 : 0);
        result = 31 * result + (api != null ? api.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (sid != null ? sid.hashCode() : 0);
        result = 31 * result + (ecode != null ? ecode.hashCode() : 0);
        result = 31 * result + (sidKey != null ? sidKey.hashCode() : 0);
        result = 31 * result + (returnClass != null ? returnClass.hashCode() : 0);
        return result;
    }

    @Override
    public BaseHandler requestHandler() {
        // Every MtopInfo is dispatched on the handler given by MtopSDKHandler.defaultQueue()
        // unless a subclass overrides this method.
        return MtopSDKHandler.defaultQueue();
    }
}
