package com.taobao.sophix.listener;

/**
 * Stand-in for the Sophix SDK's patch status listener (not served by any registry).
 */
public interface PatchLoadStatusListener {

    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
