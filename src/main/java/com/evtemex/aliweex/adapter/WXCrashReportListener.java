/*
 * Records recently visited URLs and attaches them to crash reports. addUrl pushes each URL to the
 * head of a list, so the list is newest-first. On a crash, up to six of the newest entries have
 * their query parameters removed and the list is cleared. For example, with eight stored URLs only
 * the six newest are reported.
 */
package com.evtemex.aliweex.adapter;

import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WXCrashReportListener implements IUTCrashCaughtListener {
    
    private static final int MAX_CRASH_URLS = 6;
    private LinkedList urlList = new LinkedList();
    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable){
        HashMap<String,Object> log = null;
        int urls = urlList.size();
        
        if (urlList != null && urls >= 0){
            int maxIndex = urls < MAX_CRASH_URLS ? urls : MAX_CRASH_URLS;
            for (int i = 0 ; i < maxIndex; i++){
                String value = (String)urlList.get(i);
                if (!TextUtils.isEmpty(value)){
                    urlList.set(i, WVUrlUtil.removeQueryParam(value));
                }
            }
            log = new HashMap<String,Object>();
            log.put("crash_url_list", urlList.subList(0, maxIndex).toString());
            urlList.clear();
        }
        return log;
    }
    
    public void addUrl(String url){
        // Inserting at index 0 is what keeps the newest URL first, so the six-entry cap keeps the
        // most recent pages.
        urlList.add(0, url);
    }
}
