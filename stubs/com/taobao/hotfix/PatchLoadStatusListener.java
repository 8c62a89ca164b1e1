package com.taobao.hotfix;

/**
 * Stand-in for the HotFix SDK's patch status listener (not served by any registry).
 */
public interface PatchLoadStatusListener {

    void onload(int mode, int code, String info, int handlePatchVersion);
}
