package com.evtemex.aliweex.cache;

/**
 * Maps a page key to its weexUrl template.
 */
public interface IWeexManager {

    /**
     * add one page into cache.
     * @param page
     * @param weexUrl
     */
    void add(String page, String weexUrl);

    /**
     * remove all weexUrl from this cache.
     */
    void clear();

    /**
     * get data by page.
     * 根据page缓存地址，取出weexUrl
     */
    String getTemplateByPage(String page);

    /**
     * The callback receives either the bundle text through onSuccess or onFailed.
     */
    void getTemplateByPageAsync(String page, IGetJsBundleCallback callback);

    void refresh();

    /**
     * remove weexUrl from cache.
     * @param page
     */
    void remove(String page);

    interface IGetJsBundleCallback {

        void onFailed();

        void onSuccess(String jsBundle);
    }
}
