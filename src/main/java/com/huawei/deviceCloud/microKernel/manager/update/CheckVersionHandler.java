package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.manager.update.info.AppNewVersionInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.UpdateCheckListener;

/**
 * 检测版本更新的回调接口.
 */
public class CheckVersionHandler extends UpdateCheckListener {
    /**
     * 检测版本校验成功后回调.
     * @param mAppVersionInfo App版本信息
     */
    @Override
    public void handleCheckSuccess(AppNewVersionInfo mAppVersionInfo) {
    }

    /**
     * 检测版本校验失败后回调.
     * @param responseCode 返回状态码
     */
    @Override
    public void handleCheckFailed(int responseCode) {
    }
}
