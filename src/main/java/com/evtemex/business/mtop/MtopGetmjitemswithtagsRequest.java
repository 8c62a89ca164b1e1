/*
 * Request bean for the items-with-tags API at version 1.0. Its fields are private and reached
 * through getters and setters. It needs a session but no ecode. By default it asks for tags,
 * starts at index 0, pages 20 items and sends status 2.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetmjitemswithtagsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.xlife.getmjitemswithtags";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    private boolean withTags = true;// 是否需要标签
    private long tagId = 0; // 标签ID
    private long mallId = 0;// 商场ID
    private long startIdx = 0; // 起始序号
    /**
     * Boxed so it can stay null when no brand is chosen. setBrandId takes a primitive long, so
     * once the field is set it cannot be put back to null through the setter.
     */
    private Long brandId = null; // 品牌衣柜
    private String channel = null; // 渠道
    /**
     * Default page size of 20 until setPageSize changes it.
     */
    private long pageSize = 20;// 页面大小
    private String extraParams = null;
    /**
     * Follows the same boxed rule as brandId: it is null until setStoreId runs and cannot return
     * to null through that setter.
     */
    private Long storeId = null;
    private String pagingKey = null;
    private String keyWord = null;
    /**
     * Defaults to 2 until setStatus changes it.
     */
    private long status = 2;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public boolean isWithTags() {
        return withTags;
    }

    public void setWithTags(boolean withTags) {
        this.withTags = withTags;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getMallId() {
        return mallId;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public long getStartIdx() {
        return startIdx;
    }

    public void setStartIdx(long startIdx) {
        this.startIdx = startIdx;
    }

    /**
     * Returns the boxed value, so assigning it to a primitive long while it is unset throws
     * NullPointerException.
     */
    public Long getBrandId() {
        return brandId;
    }

    /**
     * Autoboxes the argument, so setBrandId(42) stores Long.valueOf(42).
     */
    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public Long getStoreId() {
        return storeId;
    }

    /**
     * Autoboxes the argument into storeId, as setBrandId does for brandId.
     */
    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getPagingKey() {
        return pagingKey;
    }

    public void setPagingKey(String pagingKey) {
        this.pagingKey = pagingKey;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
