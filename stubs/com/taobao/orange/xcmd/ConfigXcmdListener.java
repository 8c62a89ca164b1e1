package com.taobao.orange.xcmd;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OThreadPoolExecutorFactory;

/**
 * Stand-in for the Orange remote-config SDK's push-command listener (not served by any
 * registry): a pushed "index updated" command, with the new index URL and md5, makes ConfigCenter
 * refresh the index and the configs.
 */
public class ConfigXcmdListener {

    public void onIndexUpdate(final String indexUrl, final String indexMd5) {
        OThreadPoolExecutorFactory.execute(new Runnable() {
            @Override
            public void run() {
                ConfigCenter.getInstance().updateIndex(indexUrl, indexMd5);
            }
        });
    }
}
