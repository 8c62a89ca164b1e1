/*
 * Gson-mapped extra data of a template item: a navigation name, an optional product detail and a
 * seckill end time read from a string and cached as a long. The seckillcountdowndate field has no
 * @SerializedName, so Gson reads it from a key with the same name.
 */
package com.evtemex.template.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.StringUtil;

import java.io.Serializable;

public class TemplateItemExtraInfo implements Serializable {
    /**
     * 秒杀截止时间
     */
    private String seckillcountdowndate = null;

    private long seckillEndTime = 0;

    @SerializedName("navigationname")
    private String navigationName = null;

    /**
     * 商品详情
     */
    @SerializedName("productdetail")
    private TemplateProductDetail productDetail = null;

    /**
     * Zero marks the time as not yet parsed, so the string is parsed on the first call. If parsing
     * yields 0, it is parsed again on every call. A nonzero value set through setSeckillEndTime is
     * returned instead of the parsed string.
     */
    public long getSeckillEndTime() {
        if (seckillEndTime == 0) {
            seckillEndTime = StringUtil.parseLong(seckillcountdowndate);
        }
        return seckillEndTime;
    }

    public void setSeckillEndTime(long seckillEndTime) {
        this.seckillEndTime = seckillEndTime;
    }

    public TemplateProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(TemplateProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public String getNavigationName() {
        return navigationName;
    }

    public void setNavigationName(String navigationName) {
        this.navigationName = navigationName;
    }
}
