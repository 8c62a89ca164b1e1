/*
 * Wraps the home banner list as a TemplateInfo and tags it with the Banner template type's string
 * at construction, so it can be used wherever a TemplateInfo is expected.
 */
package com.evtemex.home.bean;

import com.evtemex.template.TemplateType;
import com.evtemex.template.bean.TemplateInfo;

import java.util.ArrayList;

/**
 * @Name 首页的Banner
 * 描述：首页的Banner列表
 */
public class TemplateBanner extends TemplateInfo {
    private ArrayList<HomeBannerItem> bannerList = null;

    public TemplateBanner(ArrayList<HomeBannerItem> bannerList) {
        this.bannerList = bannerList;
        setTemplateType(TemplateType.Banner.toString());
    }

    public ArrayList<HomeBannerItem> getBannerList() {
        return bannerList;
    }
}
