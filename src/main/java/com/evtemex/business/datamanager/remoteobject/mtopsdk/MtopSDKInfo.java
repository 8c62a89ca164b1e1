/*
 * Mtop request description with two extra flags: cacheEnabled, which backs the need-cache
 * accessors, and useWua2, which MtopSDKHandler.process reads. equals adds both flags to the
 * superclass comparison, and requestHandler sends every such info to the shared default
 * MtopSDKHandler.
 */
package com.evtemex.business.datamanager.remoteobject.mtopsdk;

import com.evtemex.business.datamanager.remoteobject.core.BaseHandler;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;

public class MtopSDKInfo extends MtopInfo {
    /**
     * Starts true, so process attaches the caching listener unless setNeedCache(false) is called.
     */
    private boolean cacheEnabled = true;
    private boolean useWua2 = false;

    public MtopSDKInfo(String api, String version) {
        super(api, version);
    }

    @Override
    public boolean isNeedCache() {
        return cacheEnabled;
    }

    @Override
    public void setNeedCache(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }


    public boolean isUseWua() {
        return useWua2;
    }

    public void setUseWua(boolean useWua2) {
        this.useWua2 = useWua2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MtopSDKInfo)) return false;
        if (!super.equals(o)) return false;

        MtopSDKInfo that = (MtopSDKInfo) o;

        if (cacheEnabled != that.cacheEnabled) return false;
        if (useWua2 != that.useWua2) return false;

        return true;
    }

    @Override
    public BaseHandler requestHandler() {
        return MtopSDKHandler.defaultQueue();
    }
}
