/*
 * Holds the data for a mall detail screen: user and follow state, coupons in old and new forms,
 * store categories, cards, banners, wifi and popup activity, parking, and retail lists with their
 * paging key and cart count. Two methods derive values: isNewShop reads poiInfo, and getTbUserName
 * decrypts a stored name.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.MallPopInfo;
import com.evtemex.framework.Keep;
import com.evtemex.utils.SecuritUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallDetailInfo implements Keep, Serializable {
    /**
     * 用户id
     * type:long
     */
    public long userId;
    public OutdoorBrandsAttributes attributes;
    public String payBanner;
    /**
     * 系统时间
     * type:string
     */
    public String sysTime;
    /**
     * 优惠劵信息
     * type:array
     */
    public List<MallCouponInfo> onSaleQuans;//on sale quans
    /**
     * 优惠劵信息（新）
     * type:array
     */
    public List<RightsDetailInfo> onSaleQuansNew;

    /**
     * Each element has the same MallCategoryInfo type that MallCategoryAndClassfyInfo wraps.
     */
    public ArrayList<MallCategoryInfo> categories;//   店铺类目列表

    /**
     * 用户是否关注
     * type:boolean
     */
    public boolean followed;
    /**
     * 领取券数量
     */
    public String purchasedQuanCount;
    /**
     * 被关注次数
     */
    public String followedCount; //	被关注数

    public List<ShopCardInfo> cards;//	卡券信息
    /**
     * 逛首页的广告信息
     */
    public class ActivityInfo implements Keep, Serializable {
        public String picUrl;//	逛商场弹窗活动图片url
        public String url;//	逛商场弹窗活动跳转H5链接
    }

    /**
     * ActivityInfo is a non-static inner class, so building one needs an enclosing MallDetailInfo.
     * WifiInfo below is static and needs none.
     */
    public ActivityInfo activity;
    public static class WifiInfo implements Keep, Serializable {
        public String ssid;//		免费wifi别名
        public String picUrl;//		wifi图标
        public String androidAuthType;//		wifi认证方式
    }

    public WifiInfo wifi;//		免费wifi信息

    /**
     * 过期券信息
     */
    public MallExpiredCouponInfo expiredCouponInfo;
    /**
     * 主图信息
     */

    public List<BannersInfo> banners;
    /**
     * 优惠信息,
     */
    public ArrayList<MallPopInfo> popList;

    /**
     * May be null; isNewShop below guards for that.
     */
    public MallListInfo.MallItemInfo poiInfo;
    public List<ActivitiesInfo> activities;
    /**
     * Returns false whenever poiInfo is null, so callers need no null check of their own;
     * otherwise it returns poiInfo.newRetailStore as is.
     */
    public boolean isNewShop() {
        return poiInfo != null && poiInfo.newRetailStore;
    }

    /**
     * 停车信息
     * ParkInfoVO
     */
    public MallParkInfo parkInfoVO;
    /**
     * 	支持新鲜事下单的下单标志，默认false
     */
    public boolean supportFreshThing;
    /**
     * Holds the name in the form that getTbUserName decrypts, so read it through that method
     * instead of using it directly.
     */
    public String tbUserName4IntimeApp;
    /**
     * 特殊服务
     */
    public List<String> specialServices;
    /**
     * 服务栏
     */
    public List<String> serviceTools;
    /**
     * 尖货列表
     */
    public List<GetItemDetailResponseData> mjItems;
    /**
     * 新鲜事发现列表
     */
    public List<FreshThingsInfo> freshThings;
    /**
     * 活动feeds列表
     */
    public List<ShopActivity> activityFeeds;
    /**
     * 热卖商品分类列表
     */
    public List<RetailCategoryModel> retailCategories;
    /**
     * 热卖商品列表
     */
    public List<RetailItem> retailItems;
    /**
     * 热卖品牌列表
     */
    public List<RetailBrand> retailBrands;
    /**
     * 取到的热卖商品的分页key
     */
    public String retailPagingKey;
    /**
     * 当前购物车的数量
     */
    public int shoppingCartCount;
    /**
     * Runs SecuritUtil.staticDecrypt on tbUserName4IntimeApp on every call; the result is not
     * cached, and the field itself is left unchanged.
     */
    public String getTbUserName() {
        return SecuritUtil.staticDecrypt(this.tbUserName4IntimeApp);
    }
}
