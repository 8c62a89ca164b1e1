/*
 * Describes the whole response for a mall detail page as public mutable fields plus nested value
 * types, with no parsing or network code of its own. String constants give block keys, and typed
 * fields hold the content of individual blocks. The classes implement Serializable, so a filled
 * object can be passed or stored through Java serialization as long as every referenced type is
 * serializable too. The few methods only derive values from fields: null-safe equality and
 * hashing, counts of usable entries, an image URL parsed from a JSON string, and the mall id read
 * through two nested levels.
 */
package com.evtemex.business.datatype;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallDetailResult2 implements Keep, Serializable {

    /**
     * Block keys kept as plain strings. Five of these names (MallVenue, CouponBlock,
     * ActivityBlock, MemberVipBlock, RecommondVenue) are also nested class names. Java reads
     * MallDetailResult2.CouponBlock as this String in an expression but as the class in a type
     * position, so renaming one means checking both kinds of use.
     */
    public static final String HeaderBlock = "header";
    public static final String NotificationBlock = "notification";
    public static final String ServiceToolBlock = "servicetool";
    public static final String MallVenue = "mallvenue";
    public static final String CouponBlock = "coupon";
    public static final String LifeCircleBlock = "lifecircle";
    public static final String ActivityBlock = "matrix";
    public static final String TodayShop = "today_shop";
    public static final String SmartLifeBlock = "smartlife";//生活便民
    public static final String TimeLineBlock = "timeline";
    public static final String CustomizedModulePrefix = "customizedmodule";
    //会员专享
    public static final String MemberVipBlock = "member_venue";
    //超级秒店
    public static final String MiaoCardInfoBlock = "vipcard";
    //最新动态==咚咚
    public static final String DongdongBlock = "activity_dd";
    //热门推荐
    public static final String RecommondVenue = "recommed_venue";
    //商区首页头banner
    public static final String HeaderBanner = "header_banner";
    //发现门店
    public static final String StoreBlock = "store";
    //当季穿搭
    public static final String FashionBlock = "fashion";
    //首页头banner
    public List<HeadBanner> headBannerList;


    //新可能感兴趣商品  里面的block就是图片和URL
    public static final String LikeGuess = "like_guess";
    public ImageBlock guessBlock;


    /**
     * 用户会员等级信息
     */
    public LeaguerRights leaguerRights;

    public static class LeaguerRights implements Keep, Serializable {
        /**
         * 会员基本信息
         */
        public MemberInfo memberInfo;
        /**
         * 会员权益
         */
        public List<Rights> rightList;
    }


    public static final String MemberCard = "membercard";

    public ImageBlock todayBrandBlock;

    public MiaoCardInfo cardInfo;

    public static final String RetailItemBlock = "retail_items";

    //猜您喜欢的模块
    public List<RetailItem> retailItems;
    /**
     * Wraps only a retailItems list; it is a separate holder from the top-level retailItems field
     * and carries no success or error flags.
     */
    public static class RetailItemsResult implements Keep, Serializable {
        public List<RetailItem> retailItems;
    }

    public static class StoreInfo implements Keep, Serializable{
        public String name;
        public String picUrl;
        public String storeId;
    }

    /**
     * Keeps a category list and a store list side by side; nothing here links a StoreInfo to a
     * MallCategoryInfo, so either list can be null or empty independently.
     */
    public static class FindStoreBlock implements Keep, Serializable{
        public List<MallCategoryInfo> categories;
        public List<StoreInfo> storeInfo;
    }

    /**
     * displaySeq is a plain int and nothing here sorts by it; any order by it has to be applied by
     * whoever reads the list.
     */
    public static class PicModel implements Keep, Serializable{
        public int displaySeq;
        public String name;
        public String picUrl;
        public String redirectUrl;
        public String actTime;
        public String actAddr;
    }

    public FindStoreBlock findStoreBlock;
    public List<PicModel> fashionBlock;

    public static class BrandInfo implements Keep, Serializable{
        public String brandLogoUrl;
        public String brandName;
        public String brandId;
    }

    public static class Wifi implements Keep, Serializable{
        public String androidAuthType;
        public String picUrl;
        public String ssid;
        public boolean wifiCheck;
    }

    public static class EmptySlotCount implements Keep, Serializable{
        public int emptyCount;
        public int totalCount;

        public EmptySlotCount() {
        }
    }

    /**
     * emptySlotCountVO can be null, so readers need to check it before reading its counts.
     */
    public static class ParkInfo implements Keep, Serializable{
        public EmptySlotCount emptySlotCountVO;
        public boolean newParkingByIsv;
        public int userParkingcordCount;

        public ParkInfo() {
        }
    }

    public static class MemberSigninInfo implements Keep, Serializable{
       public static int NOT_SIGN = 0;
        public static int HAVE_SIGN = 1;

        public static int SIGN_TYPE_POINT = 1;
        public static int SIGN_TYPE_GIFT = 2;

        public String message;
        public String messageInside;
        public String messageOutside;
        public int status;
        public int signGiftType;
        public double signinDistance;
        public boolean isSupport;

        /**
         * True only when status equals HAVE_SIGN: status 1 gives true, while 0 or any other value
         * gives false, including the default 0 of an unset instance.
         */
        public boolean haveSign() {
            return status == HAVE_SIGN;
        }
        /**
         * True only for signGiftType SIGN_TYPE_POINT (1); SIGN_TYPE_GIFT (2) and the unset default
         * 0 both give false.
         */
        public boolean isPointType(){
            return signGiftType == SIGN_TYPE_POINT;
        }

    }

    /**
     * posX and posY are kept as Strings, so any numeric use needs parsing by the reader.
     */
    public static class MallInfoDetail implements Keep, Serializable{
        public String address;
        public String aliasName;
        public Attributes attributes;
        public boolean available;
        public String belong;
        public String catId;
        public String cityId;
        public boolean community;
        public String id;
        public String name;
        public String openTime;
        public String phone;
        public String posX;
        public String posY;
        public List<String> wishes;
        public BrandInfo brandInfo;
        public int type;
        public String title;
        public String logoUrl;
        public String bannerUrl;
        public String bannerMkUrl;
        public boolean open;
        public boolean isFoodShop;
        public boolean hasCityLifeTag;
    }

    public static class Attributes implements Keep, Serializable{
        public String gdPoiId;
        public String tagId;
        public int memberNum;
        public String cinemaName;
        public String cinemaId;
        public boolean supportMemberCard;
        public MemberInfo cardMember;
        /**
         * Extra settings for service tools as string pairs; the field is declared as HashMap
         * rather than Map, so any value assigned to it must be a HashMap.
         */
        public HashMap<String, String> serviceToolsExtra;
        public String preferCalorieType;
        public boolean enablePayBill;
        public String outdoor_table_id;
        public String foodCatId;
        public boolean androidEnableCalorie;
        public String mallYxText;
    }

    /**
     * Its poiInfo field is the MallInfoDetail that getMallId reads the id from.
     */
    public static class MallInfo implements Keep, Serializable {
        public Wifi wifi;
        public List<MallCategoryInfo> categories;
        public MallInfoDetail poiInfo;

        public ParkInfo parkInfoVO;
        public int followedCount;
        public boolean followed;
        public String userId;
        /**
         * 当前网络时间
         */
        public String sysTime;
        public String logo;
        public String memberGiftUrl;
        public UserSignInfoDO userSignInfo;
        public String mQualificationsImg;
        public MemberSigninInfo memberSigninInfoDO;
        public CalorieCityStatus calorieCityStatus;

    }
    /**
     * Both flags start as true, so an instance whose fields are never assigned reports the city as
     * started and calorie as enabled; deviceStatus starts at 0.
     */
    public static class CalorieCityStatus implements Keep, Serializable{
        public boolean cityStarted = true;
        public boolean calorieEnable = true;
        public int deviceStatus;
    }

    public static class CalorieStatus implements Keep, Serializable{
        public boolean calorieEnable = true;
    }

    /**
     * Holds two lists, activities and blocks, whose element types (Activity and ExternActivity)
     * have overlapping fields but are different classes.
     */
    public static class ActivityBlock implements Keep, Serializable{
        public String preferCalorieType;
        public boolean enableCalorie;
        public List<Activity> activities;
        public List<ExternActivity> blocks;
    }

    public static class MallVenue implements Keep, Serializable {
        public long id;
        public String timeStamp;
        public String venueName;
        public String showTemplate;
    }

    /**
     * One of two ListBlock implementations; it maps the interface onto onSaleQuans and
     * moreOnSaleQuanUrl so that a caller can treat it the same way as LifeBlock.
     */
    public static class CouponBlock implements ListBlock, Keep, Serializable{
        public int purchasedQuanCount;
        public String moreOnSaleQuanUrl;
        public List<MallCouponInfo> onSaleQuans;

        @Override
        public List<MallCouponInfo> getBlockList() {
            // Returns the field itself rather than a copy, so changes made through the returned
            // list alter this block; the result is null when onSaleQuans is unset.
            return onSaleQuans;
        }

        @Override
        public String getMoreUrl() {
            return moreOnSaleQuanUrl;
        }
    }

    /**
     * Same shape as CouponBlock but backed by items and moreOnSaleItemUrl; both expose
     * MallCouponInfo lists through ListBlock.
     */
    public static class LifeBlock implements ListBlock, Keep, Serializable{
        public int purchasedQuanCount;
        public String moreOnSaleItemUrl;
        public List<MallCouponInfo> items;

        @Override
        public List<MallCouponInfo> getBlockList() {
            return items;
        }

        @Override
        public String getMoreUrl() {
            return moreOnSaleItemUrl;
        }
    }

    /**
     * Common view of CouponBlock and LifeBlock: a list of MallCouponInfo plus a URL for the full
     * list. Neither implementation substitutes a value for a null field.
     */
    public interface ListBlock{
        public List<MallCouponInfo> getBlockList();
        public String getMoreUrl();
    }

    public static class LifeCircle implements Keep, Serializable{
        public int tagType;
        public String tagId;
        public String name;
        public String picture;
    }

    public static class LifeCircelResult implements Keep, Serializable{
        public long tagId;
        public List<LifeCircle> lifeCircle;

    }

    public static class Activity implements Keep, Serializable{
        public String gmtModified;
        public String gmtCreate;
        public String id;
        public String seq;
        public String startDate;
        public String stopDate;
        public String storeId;
        public String actUrl;
        public String pic;
        public String title;
        public String subTitle;
        public List<String> pics;
    }

    public static class ExternActivity implements Keep, Serializable{
        public String actUrl;
        public String pic;
        public List<String> pics;
        public String storeId;
        public String subTitle;
        public String tag;
        public String title;
    }

    public static class Notification implements Keep, Serializable{
        public String id;
        public String storeId;
        public String title;
        public String logoUrl;
        public String actUrl;

        /**
         * Compares all five String fields, treating two nulls as equal; because the check uses
         * instanceof, an instance of a subclass can compare equal to a Notification.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Notification)) return false;

            Notification that = (Notification) o;

            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (storeId != null ? !storeId.equals(that.storeId) : that.storeId != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null)
                return false;
            return !(actUrl != null ? !actUrl.equals(that.actUrl) : that.actUrl != null);

        }

        /**
         * Combines the same five fields as equals, using the usual multiply-by-31 step with null
         * counting as 0, so equal notifications share a hash; all-null fields give 0.
         */
        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (storeId != null ? storeId.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
            result = 31 * result + (actUrl != null ? actUrl.hashCode() : 0);
            return result;
        }
    }
    public static class CardInfo implements Keep, Serializable{
        public String cardNo;
        public long mallId;
        public long templateId;
        public long userId;
        public String imageUrl;
        public int state;
    }
    public static class MiaoCardInfo implements Keep, Serializable{
       public String subTitle;
       public String title;
       public CardInfo cardInfo;
    }

    public static class ServiceToolInfo implements Keep, Serializable{
        public String pic;
        public String iosUrl;
        public String androidUrl;
        public String title;
        public String code;

        /**
         * Equal only when all five fields match, with nulls matching nulls; hashCode below uses
         * the same fields in the same order, which keeps the pair consistent for sets and maps.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ServiceToolInfo)) return false;

            ServiceToolInfo that = (ServiceToolInfo) o;

            if (pic != null ? !pic.equals(that.pic) : that.pic != null) return false;
            if (iosUrl != null ? !iosUrl.equals(that.iosUrl) : that.iosUrl != null) return false;
            if (androidUrl != null ? !androidUrl.equals(that.androidUrl) : that.androidUrl != null)
                return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            return !(code != null ? !code.equals(that.code) : that.code != null);

        }

        @Override
        public int hashCode() {
            int result = pic != null ? pic.hashCode() : 0;
            result = 31 * result + (iosUrl != null ? iosUrl.hashCode() : 0);
            result = 31 * result + (androidUrl != null ? androidUrl.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (code != null ? code.hashCode() : 0);
            return result;
        }
    }

    public static class MemberVip implements Keep, Serializable{
        public int index;
        public String url;
        public String picUrl;

        /**
         * Valid means picUrl is neither null nor empty; index and url are not checked, so an entry
         * with a picture but no link still counts.
         */
        public boolean isVaild(){
            return !TextUtils.isEmpty(picUrl);
        }

        /**
         * Compares index, picUrl and url; hashCode starts from index and folds in picUrl and then
         * url, so it covers the same set of fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MemberVip)) return false;

            MemberVip memberVip = (MemberVip) o;

            if (index != memberVip.index) return false;
            if (picUrl != null ? !picUrl.equals(memberVip.picUrl) : memberVip.picUrl != null)
                return false;
            return !(url != null ? !url.equals(memberVip.url) : memberVip.url != null);

        }

        @Override
        public int hashCode() {
            int result = index;
            result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }

    public static class MemberVipBlock implements Keep, Serializable{
        public String picUrl;
        public String url;
        public List<MemberVip> memberVenueDOs;

        /**
         * Counts entries that are non-null and have a non-empty picUrl, the same test as
         * MemberVip.isVaild. Example: entries with picUrl "a.png", a null entry, and picUrl ""
         * give 1; a null or empty memberVenueDOs gives 0.
         */
        public int vaildSize(){
            int count = 0;
            if(memberVenueDOs != null && memberVenueDOs.size() > 0){
                for (MemberVip memberVip : memberVenueDOs) {
                    if(memberVip != null && !TextUtils.isEmpty(memberVip.picUrl)){
                        count++;
                    }
                }

            }else{
                count = 0;
            }
            return count;
        }
    }

    public static class DongDongBlock implements Serializable{
        public static final String STATUS_PREHEAT = "PREHEAT";
        public String jumpUrl;
        public String title;
        public String buttonText;
        public String status;
        public int count;
        public String content;
        public String tip;

        public boolean isPreheat(){
            // status is matched ignoring case, so "preheat" and "PREHEAT" both give true; a null
            // or empty status gives false.
            return !TextUtils.isEmpty(status) && status.equalsIgnoreCase(STATUS_PREHEAT);
        }

        /**
         * Compares count, status, title, content, buttonText and jumpUrl but not tip, so two
         * blocks that differ only in tip are equal. Here status is compared case-sensitively,
         * unlike in isPreheat.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DongDongBlock)) return false;

            DongDongBlock that = (DongDongBlock) o;

            if (count != that.count) return false;
            if (status != null ? !status.equals(that.status) : that.status != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (content != null ? !content.equals(that.content) : that.content != null)
                return false;
            if (buttonText != null ? !buttonText.equals(that.buttonText) : that.buttonText != null)
                return false;
            return !(jumpUrl != null ? !jumpUrl.equals(that.jumpUrl) : that.jumpUrl != null);

        }

        /**
         * Uses the same six fields as equals, with tip excluded, so equal blocks hash alike.
         */
        @Override
        public int hashCode() {
            int result = status != null ? status.hashCode() : 0;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (content != null ? content.hashCode() : 0);
            result = 31 * result + (buttonText != null ? buttonText.hashCode() : 0);
            result = 31 * result + (jumpUrl != null ? jumpUrl.hashCode() : 0);
            result = 31 * result + count;
            return result;
        }
    }

    public static class Recommond implements Serializable {
        public String name;
        public String picUrl;
        public int seq;
        public List<String> tags;
        public String actUrl;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Recommond)) return false;

            Recommond recommond = (Recommond) o;

            if (seq != recommond.seq) return false;
            if (name != null ? !name.equals(recommond.name) : recommond.name != null) return false;
            if (picUrl != null ? !picUrl.equals(recommond.picUrl) : recommond.picUrl != null)
                return false;
            // List equality checks elements one by one in order, so the same tags in a different
            // order make two entries unequal.
            if (tags != null ? !tags.equals(recommond.tags) : recommond.tags != null)
                return false;
            return !(actUrl != null ? !actUrl.equals(recommond.actUrl) : recommond.actUrl != null);

        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
            result = 31 * result + seq;
            result = 31 * result + (tags != null ? tags.hashCode() : 0);
            result = 31 * result + (actUrl != null ? actUrl.hashCode() : 0);
            return result;
        }
    }

    public static class RecommondVenue implements Serializable {
        public String json;
        public List<Recommond> recommondList;
        /** 模板类型 */
        public int templateType;
        /** The venue block's content; the block is not shown without it. */
        public Object data;

        public int getTemplateType() {
            return templateType;
        }

        /**
         * Parses json with fastjson on every call and returns its imgUrl value, which getString
         * gives as null when the key is absent. It returns "" when json is null or empty. Text
         * that is not a JSON object makes parseObject throw, and this method does not catch the
         * exception.
         */
        public String getImgUrl() {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = JSON.parseObject(json);
                return obj.getString("imgUrl");
            }
            return "";
        }

        /**
         * Counts recommendations that are non-null and have a non-empty name; picUrl and actUrl
         * are ignored. Example: names "A", "", a null entry, and "B" give 2.
         */
        public int getValidCount() {
            int count = 0;
            if (recommondList != null && recommondList.size() > 0) {
                for (Recommond recommond : recommondList) {
                    if (recommond != null && !TextUtils.isEmpty(recommond.name)) {
                        count++;
                    }
                }

            } else {
                count = 0;
            }
            return count;
        }
    }

    public static class ImageBlock implements Keep, Serializable{
        public String url;
        public String picUrl;
    }

    public static class HeadBanner implements Keep, Serializable{
        public String actUrl;
        public String bannerPic;
        public String bannerNewPic;

        /**
         * Equal when actUrl, bannerPic and bannerNewPic all match, with nulls matching nulls;
         * hashCode folds in the same three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HeadBanner)) return false;

            HeadBanner that = (HeadBanner) o;

            if (actUrl != null ? !actUrl.equals(that.actUrl) : that.actUrl != null) return false;
            if (bannerPic != null ? !bannerPic.equals(that.bannerPic) : that.bannerPic != null)
                return false;
            return !(bannerNewPic != null ? !bannerNewPic.equals(that.bannerNewPic) : that.bannerNewPic != null);

        }

        @Override
        public int hashCode() {
            int result = actUrl != null ? actUrl.hashCode() : 0;
            result = 31 * result + (bannerPic != null ? bannerPic.hashCode() : 0);
            result = 31 * result + (bannerNewPic != null ? bannerNewPic.hashCode() : 0);
            return result;
        }
    }

    /**
     * Wrapper whose only field, activities, holds HeadBanner entries, the same element type as the
     * top-level headBannerList.
     */
    public static class HeadBannerList implements Keep, Serializable{
        public List<HeadBanner> activities;
    }


    /**
     * A new instance starts as unsuccessful: success is false and errCode is 0.
     */
    public boolean success = false;
    public int errCode = 0;
    public MallInfo poiInfo;
    /**
     * Starts as an empty list rather than null, so it can be iterated before anything is added,
     * unless null is assigned to it later.
     */
    public ArrayList<String> blockList = new ArrayList<String>();
    //各个模块的具体信息
    public List<ServiceToolInfo> serviceToolList;

    public MallVenue mallVenue;

    public List<Notification> notificationList;

    public CouponBlock couponBlock;

    public LifeCircelResult lifeCycleCategories;

    public ActivityBlock activityBlock;
    public LifeBlock lifeBlock;

    public MemberVipBlock memberVipBlock;

    public String timeStamp;

    public Map<String, MallDetailBlockResult> blockDetailResultMap;

    /**
     * 自定义模块
     */
    public HashMap<String, CustomizedModuleInterface> customizedModules;

    public DongDongBlock dongDongBlock;

    public RecommondVenue recommondVenue;

    public List<TagInfo> freshNews; //商圈动态模块

    /**
     * Reads poiInfo.poiInfo.id and returns "" if either the MallInfo or its MallInfoDetail is
     * null; if both exist but id was never set, the result is null, not "".
     */
    public String getMallId() {
        return ((poiInfo != null && poiInfo.poiInfo != null) ? poiInfo.poiInfo.id : "");

    }

}
