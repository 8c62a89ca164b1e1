/*
 * Keeps the signed-in user's profile, counters and the app's last city and mall choices in
 * SharedPreferences, reached through one lazily created shared instance. Most getters and setters
 * go straight to a fixed preference key on every call. A few values (last mall type, last city
 * name and code, open cities, malls per city and a list of mall ids) are also held in instance
 * fields that load from preferences on first read and are refreshed on save. Lists are stored as
 * strings made by ObjectStringConvert and handed back as lists separate from the in-memory copies.
 * Several profile strings pass through SecuritUtil's static encrypt on write and decrypt on read.
 * The instance fields can also be written out as one Base64 Java-serialized blob and read back,
 * and static helpers query the current city's cached malls.
 */
package com.evtemex.model;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.util.Base64;

import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.MallListInfo.MallItemInfo;
import com.evtemex.business.datatype.MallListInfo.OpenCityInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.framework.Keep;
import com.evtemex.manager.MallIdManager;
import com.evtemex.utils.ObjectStringConvert;
import com.evtemex.utils.SecuritUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Serializable so saveInstance can write the whole object, including the cached lists
 * and map, through ObjectOutputStream; the element types must be serializable as well, or the
 * write throws and saveInstance reports false.
 */
public class PersonalModel implements Keep, Serializable {

    /**
     * Selects which attribute isMallContainsServiceInnerLoop checks: NAVIGATION reads the
     * disableNavi flag, while PARK_FEE and INDOOR_MAP look for a token in serviceTools.
     */
    public static enum MallServiceType {

        NAVIGATION,

        PARK_FEE,

        INDOOR_MAP
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static transient volatile PersonalModel personalModel = null;

    /**
     * Fixed so that a blob written by saveInstance still reads back after compatible class
     * changes; changing it makes readObject in restoreInstance throw, which is caught, so
     * restoreInstance returns null.
     */
    private static final long serialVersionUID = 6977402643848374753L;

    private String lastSelectedCity = "";

    /**
     * -1 means unset; saveLastVisitMallId compares against it to skip writing an unchanged id.
     */
    private long lastVisitMallId = -1;

    /**
     * -1 means not yet read; getLastVisitMallType replaces it on first call with the stored value,
     * or 0 when the key is absent.
     */
    private long lastVisitMallType = -1;

    /**
     * null means not yet loaded; getLastSelectCityName fills it once and keeps "" when the key is
     * absent.
     */
    private String lastSelectCityName;

    /**
     * null means not yet loaded; getLastSelectCityCode fills it once from preferences or the
     * default literal.
     */
    private String lastSelectCityCode;

    /**
     * Memory copy of the open-city list; stays null until the first getOpenCachedCities or
     * saveOpenCachedCities call.
     */
    private List<OpenCityInfo> lastOpenCities;

    /**
     * Memory cache keyed by city code; a city gets an entry only after a non-empty list was saved
     * or loaded for it.
     */
    private HashMap<String, List<MallItemInfo>> lastMallMapInfos;

    private static final String lastCachedBannersKey = "serializable.personalmodel.cachebanners.";

    private static final String lastCachedNearMallsKey = "serializable.personalmodel.cachednearqmalls.";

    private static final String lastCachedFreqMallsKey = "serializable.personalmodel.cachedfreqmalls.";

    private static final String lastCachedRetailMallsKey = "serializable.personalmodel.cachedretailqmalls.";

    private static final String lastCachedOtherMallsKey = "serializable.personalmodel.cacheotherqmalls.";

    private static final String LastCacheCityListInfosKey = "serializable.personalmodel.lastCacheCityListInfos";

    /**
     * Used as a prefix: the per-city key is this string followed directly by the city code, so
     * city "X" is stored under "serializable.personalmodel.lastCacheMallListInfosX" with no
     * separator.
     */
    private static final String LastCacheMallListInfosKey = "serializable.personalmodel.lastCacheMallListInfos";

    private static final String LastVisitMallTypeKey = "serializable.personalmodel.lastvisitmalltype";

    private static final String LastVisitMallIdKey = "serializable.personalmodel.lastvisitmallid";

    private static final String LastSelectCityNameKey = "serializable.personalmodel.lastSelectCityName";

    private static final String LastSelectCityCodeKey = "serializable.personalmodel.lastSelectCityCode";

    /**
     * From here on the constants name preference entries, not fields; the getters and setters
     * below read and write them on every call with no memory copy, so each read reflects the
     * latest apply().
     */
    private static final String currentUserId = "serializable.personalmodel.currentUserId";

    private static final String userNick = "serializable.personalmodel.userNick";

    private static final String tbUserName = "serializable.personalmodel.tbUserName";

    private static final String tbUserId = "serializable.personalmodel.tbUserId";

    private static final String logoUrl = "serializable.personalmodel.logoUrl";

    private static final String userType = "serializable.personalmodel.userType";

    private static final String countCreatefeed = "serializable.personalmodel.countCreatefeed";

    private static final String countCreateFangle = "serializable.personalmodel.countCreateFangle";

    private static final String countFans = "serializable.personalmodel.countFans";

    private static final String countLike = "serializable.personalmodel.countLike";

    private static final String countLikeFeed = "serializable.personalmodel.countLikeFeed";

    private static final String unReadFangleMsgCount = "serializable.personalmodel.fanglemsgcount";

    private static final String unReadLifeCircleMsgCount = "serializable.personalmodel.lifecirclemsgcount";

    private static final String phone = "serializable.personalmodel.phone";

    private static final String talentTitle = "serializable.personalmodel.talentTitle";

    private static final String sex = "serializable.personalmodel.sex";

    private static final String userInfo = "serializable.personalmodel.userInfo";

    private static final String showPackage = "serializable.personalmodel.showPackage";

    private static final String cityCode = "serializable.personalmodel.cityCode";

    private static final String sellerStatus = "serializable.personalmodel.seller.status";

    private static final String sellerUrl = "serializable.personalmodel.seller.sellerUrl";

    private static final String sellerMessage = "serializable.personalmodel.seller.sellerMessage";

    private static final String loginIngot = "serializable.personalmodel.loginIngot";

    private static final String ingot = "serializable.personalmodel.ingot";

    private static final String newPrivilegeCount = "serializable.personalmodel.newPrivilegeCount";

    private static final String hasUnreadMsg = "serializable.personalmodel.hasUnreadMsg";

    private static final String touchTime = "serializable.personalmodel.touchTime";

    private static final String unreadFeedCount = "serializable.personalmodel.unreadFeedCount";

    /**
     * Holds the comma-separated list that setSsoLoginAuth builds and isSsoLoginAuthed searches.
     */
    private static final String ssoLoginAuth = "serializable.personalmodel.ssoLoginAuth";

    private static final String isRetailMember = "serializable.personalmodel.isRetailMember";

    private static final String defaultMemberCardId = "serializable.personalmodel.defaultMemberCardId";

    private static final String storeId = "serializable.personalmodel.storeId";

    private static final String storeName = "serializable.personalmodel.storeName";

    /**
     * Lazily creates the single instance with double-checked locking: the outer null test avoids
     * taking the lock once the object exists, and the inner test stops two threads that both
     * passed the outer test from each creating an object.
     */
    public static PersonalModel getInstance() {
        if (null == personalModel) {
            synchronized (PersonalModel.class) {
                if (null == personalModel) {
                    personalModel = new PersonalModel();
                }
            }
        }
        return personalModel;
    }

    public long getLastVisitMallType() {
        // The -1 sentinel causes one preference read; afterwards an absent key has become 0, so
        // later calls do not consult preferences again in this process.
        if (-1 == lastVisitMallType) {
            lastVisitMallType = SharePreferenceHelper.getInstance().getPreferences().getLong(LastVisitMallTypeKey, 0);
        }

        return lastVisitMallType;
    }

    @TargetApi(9)
    public void saveLastVisitMallType(long mallType) {
        // Skips the write when the value equals the cached field. Before any getLastVisitMallType
        // call the field is still -1, so a call with 2 writes and caches 2, while a call with -1
        // writes nothing.
        if (lastVisitMallType != mallType) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background; it needs API 9, which is why these setters carry @TargetApi(9).
            SharePreferenceHelper.getInstance().getPreferences().edit().putLong(LastVisitMallTypeKey, mallType).apply();
            lastVisitMallType = mallType;
        }
    }

    public long getLastVisitMallId() {
        // The value comes from MallIdManager.getDefaultMallId(), not from the lastVisitMallId
        // field or its preference key.
        return MallIdManager.getDefaultMallId();
    }

    @TargetApi(9)
    public void saveLastVisitMallId(long mallId) {
        // Compares with the in-memory field only, which starts at -1 and is never loaded from
        // preferences, so the first save of any id other than -1 always writes.
        if (lastVisitMallId != mallId) {
            SharePreferenceHelper.getInstance().getPreferences().edit().putLong(LastVisitMallIdKey, mallId).apply();
            lastVisitMallId = mallId;
        }
    }

    /**
     * get last select city name in use
     * @return
     */
    public String getLastSelectCityName() {
        // A null test rather than an empty test, so a stored empty name is read once and then kept
        // as "" without further reads.
        if (null == lastSelectCityName) {
            lastSelectCityName = SharePreferenceHelper.getInstance().getPreferences()
                    .getString(LastSelectCityNameKey, "");
        }
        return lastSelectCityName;
    }

    /**
     * save last select city name in use
     * @param name
     */
    @TargetApi(9)
    public void saveLastSelectCityName(String name) {
        // Null or empty names are ignored, so this method cannot clear a saved name.
        if (!TextUtils.isEmpty(name)) {
            // Writes when the cached name is unset or differs. If the getter has not run yet the
            // field is null, so the write happens even when preferences already hold the same
            // name.
            if (TextUtils.isEmpty(lastSelectCityName) || !name.equals(lastSelectCityName)) {
                SharePreferenceHelper.getInstance().getPreferences().edit().putString(LastSelectCityNameKey, name)
                        .apply();
                lastSelectCityName = name;
            }
        }
    }

    /**
     * get last select city code in use
     * @return
     */
    public String getLastSelectCityCode() {
        // When nothing is stored, the literal default is both returned and cached, so later calls
        // return it without another read.
        if (null == lastSelectCityCode) {
            lastSelectCityCode = SharePreferenceHelper.getInstance().getPreferences()
                    .getString(LastSelectCityCodeKey, "0571");
        }
        return lastSelectCityCode;
    }

    /**
     * save last select city code in use
     * @param code
     */
    @TargetApi(9)
    public void saveLastSelectCityCode(String code) {
        // Same rule as saveLastSelectCityName: empty codes are ignored, and an unloaded field
        // always leads to a write.
        if (!TextUtils.isEmpty(code)) {
            if (TextUtils.isEmpty(lastSelectCityCode) || !code.equals(lastSelectCityCode)) {
                SharePreferenceHelper.getInstance().getPreferences().edit().putString(LastSelectCityCodeKey, code)
                        .apply();
                lastSelectCityCode = code;
            }
        }
    }

    /**
     * get all cached cities.
     * 如果内存已看有数据，则发现从内存,
     * 如果内存没有，如果SharePreferences中有数据就从SharePreferences中获取,获取完成之后该数据都存放到内存.
     * @return
     */
    public List<OpenCityInfo> getOpenCachedCities() {
        // A fresh list is returned on each call, so callers can add or remove items without
        // touching lastOpenCities; the OpenCityInfo objects themselves are shared.
        List<OpenCityInfo> cachedInfos = new ArrayList<OpenCityInfo>();

        // Loads only while the field is null. If nothing is stored the field becomes an empty
        // list, and later calls return empty without rereading until saveOpenCachedCities fills
        // it.
        if (null == lastOpenCities) {
            lastOpenCities = new ArrayList<MallListInfo.OpenCityInfo>();
            String cachedString = SharePreferenceHelper.getInstance().getPreferences()
                    .getString(LastCacheCityListInfosKey, "");
            if (!TextUtils.isEmpty(cachedString)) {
                // The string is expected to be what ObjectStringConvert.serialize produced in
                // saveOpenCachedCities; the unchecked cast relies on that.
                lastOpenCities.addAll((List<OpenCityInfo>)ObjectStringConvert.deserialize(cachedString));
            }
        }

        if (null != lastOpenCities) {
            cachedInfos.addAll(lastOpenCities);
        }

        return cachedInfos;
    }

    /**
     * cache the cities info in share preferences,and query from memory.
     * @param openCityInfos
     */
    public void saveOpenCachedCities(List<OpenCityInfo> openCityInfos) {
        // A null or empty list is ignored, so the previous cache in memory and preferences stays
        // rather than being cleared.
        if (null != openCityInfos && openCityInfos.size() > 0) {
            String toStringData = ObjectStringConvert.serialize(openCityInfos);
            SharePreferenceHelper.getInstance().getPreferences().edit().putString(LastCacheCityListInfosKey, toStringData).apply(); // cache to sharePreference
            if (null == lastOpenCities) {
                lastOpenCities = new ArrayList<MallListInfo.OpenCityInfo>();
            }
            // Clearing and refilling instead of assigning keeps lastOpenCities a separate list
            // from the caller's, so later changes by the caller do not reach the cache.
            lastOpenCities.clear();
            lastOpenCities.addAll(openCityInfos); // cache to memory.
        }
    }

    /**
     * get cached mall infos by city code.
     * 如果内存有数据，直接从内存获取数据,如果没有的话则从share preferences中读该数据, 然后缓存至内存，获取数据。
     * @param cityCode
     * @return
     */
    public List<MallItemInfo> getCachedMallsByCity(String cityCode) {
        // Result cases: an empty cityCode gives an empty list; a memory hit gives a copy; a
        // preference hit gives the deserialized list while memory keeps its own copy; no stored
        // string gives null, so callers must test for null.
        List<MallItemInfo> cachedInfos = new ArrayList<MallItemInfo>();

        if (!TextUtils.isEmpty(cityCode)) {
            if (null == lastMallMapInfos) {
                lastMallMapInfos = new HashMap<String, List<MallItemInfo>>();
            }

            if (null != lastMallMapInfos.get(cityCode)) {
                cachedInfos.addAll(lastMallMapInfos.get(cityCode));
            } else {
                String cachedString = SharePreferenceHelper.getInstance().getPreferences()
                        .getString(LastCacheMallListInfosKey + cityCode, "");
                if (!TextUtils.isEmpty(cachedString)) {
                    // An empty deserialized list is returned but not put in the map, so the next
                    // call for that city reads preferences again.
                    cachedInfos = (List<MallItemInfo>)ObjectStringConvert.deserialize(cachedString);

                    if (null != cachedInfos && cachedInfos.size() > 0) {
                        lastMallMapInfos.put(cityCode, new ArrayList<MallItemInfo>());
                        lastMallMapInfos.get(cityCode).addAll(cachedInfos);
                    }
                } else {
                    // null here, unlike the empty list returned for an empty cityCode, marks a
                    // city with nothing stored.
                    cachedInfos = null;
                }
            }
        }

        return cachedInfos;
    }

    /**
     * cache the mall infos according to city code in share preferences,and query from memory.
     * @param cityCode
     * @param mallInfos
     */
    public void saveCachedMallsByCity(String cityCode, List<MallItemInfo> mallInfos) {
        // Empty lists and empty city codes are ignored, so a city's cache cannot be emptied
        // through this method.
        if (null != mallInfos && mallInfos.size() > 0) {
            if (!TextUtils.isEmpty(cityCode)) {
                String toStringData = ObjectStringConvert.serialize(mallInfos);
                // The key is the prefix plus the city code, the same key getCachedMallsByCity
                // builds when it reads.
                SharePreferenceHelper.getInstance().getPreferences().edit()
                        .putString(LastCacheMallListInfosKey + cityCode, toStringData).apply(); // write to sharePreferences
                if (null == lastMallMapInfos) {
                    lastMallMapInfos = new HashMap<String, List<MallItemInfo>>();
                }
                if (null == lastMallMapInfos.get(cityCode)) {
                    lastMallMapInfos.put(cityCode, new ArrayList<MallItemInfo>());
                }
                // Clear then addAll keeps the cached list independent of mallInfos, so later
                // changes by the caller do not show up in the cache.
                lastMallMapInfos.get(cityCode).clear();
                lastMallMapInfos.get(cityCode).addAll(mallInfos); // cache to memory.
            }
        }
    }

    /**
     * get all cached mall infos of the current city. 获取当前城市所有已被缓存的mall info。
     * @return
     */
    public List<MallItemInfo> getAllCachedMalls() {
        // The city code comes from the "CITY_CODE_KEY" preference, a key none of this class's
        // setters write; with no value stored, the default literal is used.
        String currentCityCode =
                SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
        List<MallItemInfo> allCachedInfos = new ArrayList<MallItemInfo>();

        // getCachedMallsByCity returns null for a city with nothing stored; the check below turns
        // that into an empty result, so this method never returns null.
        List<MallItemInfo> cachedMallList = getCachedMallsByCity(currentCityCode);
        if (null != cachedMallList) {
            allCachedInfos.addAll(cachedMallList);
        }

        return allCachedInfos;
    }

    public long getCurrentUserId() {
        // Returns 0 when no id is stored, including after removeCurrentUserId.
        return SharePreferenceHelper.getInstance().getPreferences().getLong(currentUserId, 0l);
    }

    @TargetApi(9)
    public void setCurrentUserId(long userId) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putLong(currentUserId, userId).apply();
    }

    /**
     * 获取上次访问时间
     * 
     * @return
     */
    public long getTouchTime() {
        return SharePreferenceHelper.getInstance().getPreferences().getLong(touchTime, 0L);
    }

    @TargetApi(9)
    public void setTouchTime(long userId) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putLong(touchTime, userId).apply();
    }

    /**
     * 当前登录用户的淘宝昵称<br>
     * 解密之后的淘宝昵称，未登录时为空
     * 
     * @return
     */
    public String getUserNick() {
        // The stored string goes through SecuritUtil.staticDecrypt, the counterpart of the
        // staticEncrypt in setUserNick; a missing key sends the empty default through the same
        // call.
        return SecuritUtil.staticDecrypt(SharePreferenceHelper.getInstance().getPreferences().getString(userNick, ""));
    }

    @TargetApi(9)
    public void setUserNick(String userNickValue) {
        // Stored only in its staticEncrypt form, so read it back through getUserNick rather than
        // from the preference directly.
        SharePreferenceHelper.getInstance().getPreferences().edit()
                .putString(userNick, SecuritUtil.staticEncrypt(userNickValue)).apply();
    }

    /**
     * 当前登录用户的淘宝昵称 <br>
     * 解密之后的淘宝昵称，未登录时为空
     * 
     * @return
     */
    public String getTbUserName() {
        // Same decrypt-on-read pairing as getUserNick, matched with the encrypt in setTbUserName.
        return SecuritUtil
                .staticDecrypt(SharePreferenceHelper.getInstance().getPreferences().getString(tbUserName, ""));
    }

    @TargetApi(9)
    public void setTbUserName(String tbUserNameValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit()
                .putString(tbUserName, SecuritUtil.staticEncrypt(tbUserNameValue)).apply();
    }

    /**
     * 当前登录用户的<br>
     * 解密之后的淘宝id，未登录或解析失败时为0
     * 
     * @return
     */
    public long getTbUserId() {
        long userId = 0l;
        // Any exception from decrypting or from Long.parseLong, for example when the decrypted
        // text is not a number, is printed and the method returns 0.
        try {
            userId =
                    Long.parseLong(SecuritUtil.staticDecrypt(SharePreferenceHelper.getInstance().getPreferences()
                            .getString(tbUserId, "")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userId;
    }

    @TargetApi(9)
    public void setTbUserId(String tbUserIdValue) {
        // Takes the id as a String and stores it encrypted; getTbUserId decrypts and parses it
        // back to long.
        SharePreferenceHelper.getInstance().getPreferences().edit()
                .putString(tbUserId, SecuritUtil.staticEncrypt(tbUserIdValue)).apply();
    }

    /**
     * 获取登录用户头像url<br>
     * 未登录时为空
     * 
     * @return
     */
    public String getLogoUrl() {
        // Decrypted on read to match the encrypt in setLogoUrl.
        return SecuritUtil.staticDecrypt(SharePreferenceHelper.getInstance().getPreferences().getString(logoUrl, ""));
    }

    @TargetApi(9)
    public void setLogoUrl(String logoUrlValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit()
                .putString(logoUrl, SecuritUtil.staticEncrypt(logoUrlValue)).apply();
    }

    /**
     * 获取登录用户type<br>
     * 未登录时为0
     * 
     * @return
     */
    public int getUserType() {
        // Returns 0 when the key is absent, including after removeUserType.
        return SharePreferenceHelper.getInstance().getPreferences().getInt(userType, 0);
    }

    @TargetApi(9)
    public void setUserType(int userTypeValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(userType, userTypeValue).apply();
    }

    /**
     * 获取登录用户发帖数量
     * 
     * @return
     */
    public int getCountCreatefeed() {
        return SharePreferenceHelper.getInstance().getPreferences().getInt(countCreatefeed, 0);
    }

    @TargetApi(9)
    public void setCountCreatefeed(int count) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(countCreatefeed, count).apply();
    }

    @TargetApi(9)
    public void setCountCreateFangle(int count) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(countCreateFangle, count).apply();
    }

    public int getCountCreateFangle() {
        return SharePreferenceHelper.getInstance().getPreferences().getInt(countCreateFangle, 0);
    }

    public int getCountLikeFeed() {
        return SharePreferenceHelper.getInstance().getPreferences().getInt(countLikeFeed, 0);
    }

    @TargetApi(9)
    public void setCountLikeFeed(int count) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(countLikeFeed, count).apply();
    }

    /**
     * true表示是零售会员
     * 
     * @return true表示是零售会员
     */
    public boolean isRetailMember() {
        // false when the key is absent, including after removeRetailMember.
        return SharePreferenceHelper.getInstance().getPreferences().getBoolean(isRetailMember, false);
    }

    @TargetApi(9)
    public void setRetailMember(boolean isRM) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putBoolean(isRetailMember, isRM).apply();
    }

    public long getDefaultMember() {
        return SharePreferenceHelper.getInstance().getPreferences().getLong(defaultMemberCardId, 0l);
    }

    @TargetApi(9)
    public void setDefaultMember(long defaultMemberId) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putLong(defaultMemberCardId, defaultMemberId)
                .apply();
    }

    public void countLikeFeedPlus() {
        // Reads through the getter then writes through the setter; no bound is applied, so
        // countLikeFeedMinus on a stored 0 stores -1.
        setCountLikeFeed(getCountLikeFeed() + 1);
    }

    public void countLikeFeedMinus() {
        setCountLikeFeed(getCountLikeFeed() - 1);
    }

    public void createFeedCountPlus() {
        // Same read-then-write pattern on countCreatefeed; a minus from 0 stores -1.
        setCountCreatefeed(getCountCreatefeed() + 1);
    }

    public void createFeedCountMinus() {
        setCountCreatefeed(getCountCreatefeed() - 1);
    }

    public void createFangleCountPlus() {
        // Same pattern on countCreateFangle, whose getter and setter are declared above.
        setCountCreateFangle(getCountCreateFangle() + 1);
    }

    public void createFangleCountMinus() {
        setCountCreateFangle(getCountCreateFangle() - 1);
    }

    public void countLikePlus() {
        // Same pattern on countLike; getCountLike and setCountLike are declared further down.
        setCountLike(getCountLike() + 1);
    }

    public void countLikeMinus() {
        setCountLike(getCountLike() - 1);
    }

    /**
     * 获取登录用户粉丝数量
     * 
     * @return
     */
    public int getCountFans() {
        return SharePreferenceHelper.getInstance().getPreferences().getInt(countFans, 0);
    }

    @TargetApi(9)
    public void setCountFans(int count) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(countFans, count).apply();
    }

    /**
     * 获取登录用户点赞数量
     * 
     * @return
     */
    public int getCountLike() {
        return SharePreferenceHelper.getInstance().getPreferences().getInt(countLike, 0);
    }

    @TargetApi(9)
    public void setCountLike(int count) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(countLike, count).apply();
    }

    /**
     * 获取登录用户达人头衔
     * 
     * @return
     */
    public String getTalentTitle() {
        // Stored as plain text, unlike the nick, name, id, logo URL and phone, which go through
        // SecuritUtil.
        return SharePreferenceHelper.getInstance().getPreferences().getString(talentTitle, "");
    }

    /**
     * 获取登录用户号码
     * 
     * @return
     */
    public String getPhone() {
        // Decrypted on read to match the encrypt in setPhone.
        String phoneStr =
                SecuritUtil.staticDecrypt(SharePreferenceHelper.getInstance().getPreferences().getString(phone, ""));
        return phoneStr;
    }

    @TargetApi(9)
    public void setLifeCircleMsgCount(int count) {
        // Unlike setUnReadFangleMsgCount, negative counts are stored as given.
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(unReadLifeCircleMsgCount, count).apply();
    }

    @TargetApi(9)
    public void setUnReadFangleMsgCount(int count) {
        // Negative counts are dropped and the previous stored value stays.
        if (count >= 0) {
            SharePreferenceHelper.getInstance().getPreferences().edit().putInt(unReadFangleMsgCount, count).apply();
        }
    }

    /**
     * get the unread life circle message count.
     * @return
     */
    public int getLifeCircleMsgCount() {
        // Returns 0 when nothing was stored.
        return SharePreferenceHelper.getInstance().getPreferences().getInt(unReadLifeCircleMsgCount, 0);
    }

    @TargetApi(9)
    public void setTalentTitle(String talentTitleValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(talentTitle, talentTitleValue).apply();

    }

    public String getCityCode() {
        // Reads the "serializable.personalmodel.cityCode" entry, which is separate from both the
        // last selected city code and the "CITY_CODE_KEY" entry that getAllCachedMalls reads.
        return SharePreferenceHelper.getInstance().getPreferences().getString(cityCode, "");
    }

    @TargetApi(9)
    public void setCityCode(String city) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(cityCode, city).apply();

    }

    /**
     * 获取登录用户性别
     * 
     * @return
     */
    public int getSex() {
        return SharePreferenceHelper.getInstance().getPreferences().getInt(sex, 0);
    }

    @TargetApi(9)
    public void setSex(int sexValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(sex, sexValue).apply();

    }

    public String getUserInfo() {
        return SharePreferenceHelper.getInstance().getPreferences().getString(userInfo, "");
    }

    @TargetApi(9)
    public void setUserInfo(String info) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(userInfo, info).apply();

    }

    public boolean isShowPackage() {
        return SharePreferenceHelper.getInstance().getPreferences().getBoolean(showPackage, false);
    }

    @TargetApi(9)
    public void setShowPackage(boolean isShowPackageValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putBoolean(showPackage, isShowPackageValue)
                .apply();

    }

    @TargetApi(9)
    public void setLoginIngot(int ingot) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(loginIngot, ingot).apply();

    }

    @TargetApi(9)
    public void setPhone(String phoneValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(phone, SecuritUtil.staticEncrypt(phoneValue))
                .apply();
    }

    @TargetApi(9)
    public void setSellerStatus(int status) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(sellerStatus, status).apply();

    }

    @TargetApi(9)
    public void setSellerUrl(String sellerUrlValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(sellerUrl, sellerUrlValue).apply();

    }

    @TargetApi(9)
    public void setSellerMessage(String message) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(sellerMessage, message).apply();

    }

    public int getSellerStatus() {
        // Defaults to -1 when unset, which getStoreUrl treats as not a seller.
        return SharePreferenceHelper.getInstance().getPreferences().getInt(sellerStatus, -1);
    }

    public String getSellerUrl() {
        // The default is null, not "", and getStoreUrl can pass that null on.
        return SharePreferenceHelper.getInstance().getPreferences().getString(sellerUrl, null);
    }

    public String getSellerMessage() {
        return SharePreferenceHelper.getInstance().getPreferences().getString(sellerMessage, null);
    }

    @TargetApi(9)
    public void setIngot(int ingotValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(ingot, ingotValue).apply();

    }

    public boolean isHasUnreadMsg() {
        return SharePreferenceHelper.getInstance().getPreferences().getBoolean(hasUnreadMsg, false);
    }

    @TargetApi(9)
    public void setHasUnreadMsg(boolean unReadValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putBoolean(hasUnreadMsg, unReadValue).apply();

    }

    public int getIngot() {
        // Returns 0 when the key is absent.
        return SharePreferenceHelper.getInstance().getPreferences().getInt(ingot, 0);
    }

    /**
     * 获取登录用户新特权数量
     * 
     * @return
     */
    public int getNewPrivilegeCount() {
        return SharePreferenceHelper.getInstance().getPreferences().getInt(newPrivilegeCount, 0);
    }

    @TargetApi(9)
    public void setNewPrivilegeCount(int newPrivilegeCountValue) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putInt(newPrivilegeCount, newPrivilegeCountValue)
                .apply();

    }

    public long getStoreId() {
        // Returns 0 when no store id is stored.
        return SharePreferenceHelper.getInstance().getPreferences().getLong(storeId, 0);
    }

    @TargetApi(9)
    public void setStoreId(long currentStoreId) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putLong(storeId, currentStoreId).apply();

    }

    public String getStoreName() {
        return SharePreferenceHelper.getInstance().getPreferences().getString(storeName, "");
    }

    @TargetApi(9)
    public void setStoreName(String currentStoreName) {
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(storeName, currentStoreName).apply();

    }

    @TargetApi(9)
    public void setSsoLoginAuth(String auth) {
        StringBuilder list =
                new StringBuilder(SharePreferenceHelper.getInstance().getPreferences().getString(ssoLoginAuth, ""));
        // Appends auth unless indexOf already finds it. The test is a substring search, so with
        // "ab,cd" stored, "b" counts as present and is not added; an empty list gets no leading
        // comma.
        if (list.indexOf(auth) == -1) {
            if (!TextUtils.isEmpty(list)) {
                list.append(",");
            }
            list.append(auth);
        }

        // The list is written back even when nothing was appended.
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(ssoLoginAuth, list.toString()).apply();
    }

    public boolean isSsoLoginAuthed(String auth) {
        // An empty auth is rejected up front.
        if (TextUtils.isEmpty(auth)) {
            return false;
        }
        String list = SharePreferenceHelper.getInstance().getPreferences().getString(ssoLoginAuth, "");
        // Also a substring test on the whole stored string, so it agrees with the duplicate check
        // in setSsoLoginAuth.
        return list.contains(auth);
    }

    /**
     * 序列化当前实例并保存到SharedPreferences，调用时请在子线程中调用
     */
    @TargetApi(8)
    private static synchronized boolean saveInstance() {
        // Serializes the singleton's instance fields (the cached city, mall and id lists,
        // userInfoText and the sentinel fields); values kept only in preferences are not part of
        // the blob. Synchronized on the class, the same lock getInstance uses when creating the
        // object.
        PersonalModel saveObj = getInstance();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(saveObj);
            oos.flush();

            // Base64.DEFAULT inserts line breaks; restoreInstance decodes with the same flag, so
            // the two must change together.
            String base64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            // commit() writes to disk synchronously, hence the advice to call from a worker
            // thread; isSuccess becomes true once commit has been called without an exception, and
            // commit's own boolean result is not part of it.
            SharePreferenceHelper.getInstance().getPreferences().edit()
                    .putString("Serializable.PersonModel", base64Str).commit();
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // Closing in finally runs after a failure too; closing a ByteArrayOutputStream has no
            // effect, so the object-stream close is the one that matters.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 从SharedPreferences读取数据,调用时请在子线程中调用<br>
     * 读取失败时，返回null
     * 
     * @return
     */
    @TargetApi(8)
    private static synchronized PersonalModel restoreInstance() {
        // Returns null when no blob is stored or reading fails; the result is a new object and is
        // not assigned to personalModel here.
        Serializable obj = null;

        String base64Str =
                SharePreferenceHelper.getInstance().getPreferences()
                        .getString("Serializable.PersonModel", "");

        if (!TextUtils.isEmpty(base64Str)) {
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(base64Str, Base64.DEFAULT));
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // readObject rebuilds the fields saved by saveInstance; a class change that breaks
                // compatibility lands in the catch and leaves obj null.
                obj = (Serializable)ois.readObject(); // 从流中读取对象
            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return obj != null ? (PersonalModel)obj : null;
    }

    @TargetApi(9)
    public void removeCurrentUserId() {
        // Removing a key makes the matching getter fall back to its default, so getCurrentUserId
        // then returns 0.
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(currentUserId).apply();
    }

    @TargetApi(9)
    public void removeUserNick() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(userNick).apply();
    }

    @TargetApi(9)
    public void removeTbUserName() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(tbUserName).apply();
    }

    @TargetApi(9)
    public void removeTbUserId() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(tbUserId).apply();
    }

    @TargetApi(9)
    public void removeRetailMember() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(isRetailMember).apply();
    }

    @TargetApi(9)
    public void removeMemberCardId() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(defaultMemberCardId).apply();
    }

    @TargetApi(9)
    public void removeLogoUrl() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(logoUrl).apply();
    }

    @TargetApi(9)
    public void removeUserType() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(userType).apply();
    }

    @TargetApi(9)
    public void removeCountCreatefeed() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(countCreatefeed).apply();
    }

    @TargetApi(9)
    public void removeCountFans() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(countFans).apply();
    }

    @TargetApi(9)
    public void removeCountLikeFeed() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(countLikeFeed).apply();
    }

    @TargetApi(9)
    public void removeCountLike() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(countLike).apply();
    }

    @TargetApi(9)
    public void removeUserInfo() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(userInfo).apply();
    }

    @TargetApi(9)
    public void removeTalentTitle() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(talentTitle).apply();
    }

    @TargetApi(9)
    public void removeCityCode() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(cityCode).apply();
    }

    @TargetApi(9)
    public void removeSex() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(sex).apply();
    }

    @TargetApi(9)
    public void removeShowPackage() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(showPackage).apply();
    }

    @TargetApi(9)
    public void removeLoginIngot() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(loginIngot).apply();
    }

    @TargetApi(9)
    public void removePhone() {
        // After removal getPhone decrypts the empty default, just as for a key that was never set.
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(phone).apply();
    }

    @TargetApi(9)
    public void removeSellerStatus() {
        // After removal getSellerStatus returns -1, so getStoreUrl gives "" and isSeller gives
        // false.
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(sellerStatus).apply();
    }

    @TargetApi(9)
    public void removeSellerUrl() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(sellerUrl).apply();
    }

    @TargetApi(9)
    public void removeSellerMessage() {
        SharePreferenceHelper.getInstance().getPreferences().edit().remove(sellerMessage).apply();
    }

    /**
     * Matches the mall by its gdPoiId against poiId, then answers per service type: NAVIGATION is
     * true unless disableNavi is set, PARK_FEE needs "parkfee" in serviceTools, and INDOOR_MAP
     * needs "navin". A different poi id or a null serviceTools gives false.
     */
    private static boolean isMallContainsServiceInnerLoop(String poiId, MallServiceType serviceType, MallItemInfo info) {
        if (!TextUtils.isEmpty(info.attributes.gdPoiId) && info.attributes.gdPoiId.equals(poiId)
                && null != info.attributes && null != info.attributes.serviceTools) {
            boolean isIn2Mall = false;
            if (serviceType == MallServiceType.NAVIGATION) {
                isIn2Mall = !info.attributes.disableNavi;
            } else if (serviceType == MallServiceType.PARK_FEE) {
                isIn2Mall = info.attributes.serviceTools.contains("parkfee");
            } else if (serviceType == MallServiceType.INDOOR_MAP) {
                isIn2Mall = info.attributes.serviceTools.contains("navin");
            }
            return isIn2Mall;
        }
        return false;
    }

    public static boolean isMallContainService(String poiId, MallServiceType serviceType) {
       // Returns true for every poi id and service type without reading any cache.
       return true;
    }

    /**
     * 是否支持新地图
     * @param mallId
     * @return 当前城市缓存中第一个id匹配的商场是否支持新地图，未找到则返回false
     */
    public static boolean isSupportNewMap(long mallId) {
        // A zero id is rejected before any cache work.
        if ((long)0 == mallId) {
            return false;
        }

        // Only malls cached for the current city code are searched, so a mall from another city
        // gives false; the first entry whose id matches decides the answer.
        List<MallItemInfo> mallItemInfos = PersonalModel.getInstance().getAllCachedMalls();
        if (mallItemInfos != null) {
            for (MallItemInfo mallItemInfo : mallItemInfos) {
                if (mallItemInfo.id == mallId) {
                    return mallItemInfo.attributes.supportNewMap;
                }
            }
        }

        return false;
    }

    /**
     * Held only in memory with no preference key behind it, though the serialization in
     * saveInstance includes it.
     */
    private String userInfoText;

    public void setUserInfoText(String userInfoText) {
        this.userInfoText = userInfoText;
    }

    public String getUserInfoText() {

        return userInfoText;
    }

    /**
     * 卖家状态为0或1时返回卖家地址，否则返回空字符串
     */
    public String getStoreUrl() {
        // Reads through getInstance rather than this. A seller status of 0 or 1 yields the stored
        // URL, which may be null; any other status, including the unset default -1, yields "".
        return getInstance().getSellerStatus() == 0 || getInstance().getSellerStatus() == 1 ? getInstance()
                .getSellerUrl() : "";
    }

    /**
     * 是否是商家
     * 
     * @return true:是商家
     */
    public boolean isSeller() {
        // TextUtils.isEmpty treats a null URL like an empty one, so a status of 0 with no stored
        // URL still counts as not a seller.
        if (TextUtils.isEmpty(getStoreUrl())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Memory copy of the id list saved by saveV3MallArray; treated as not loaded while null or
     * empty.
     */
    private List<Long> v3MallArray;

    public void saveV3MallArray(List<Long> mallInfos) {
        if (null != mallInfos && mallInfos.size() > 0) {
            // Keeps the caller's list itself, not a copy, so later changes by the caller reach
            // this field but not the stored string.
            this.v3MallArray = mallInfos;
            String toStringData = ObjectStringConvert.serialize(mallInfos);
            // The preference is written only when serialization produced a non-empty string; the
            // field is updated either way.
            if (!TextUtils.isEmpty(toStringData)) {
                SharePreferenceHelper.getInstance().getPreferences().edit()
                        .putString("serializable.personalmodel.newMallKey", toStringData).apply();
            }
        }
    }

    public List<Long> getV3MallArray() {
        List<Long> allV3MallInfos = new ArrayList<Long>();

        // Reloads whenever the memory list is null or empty, so with nothing stored every call
        // reads preferences again; each call returns a fresh list.
        if (null == v3MallArray || v3MallArray.size() == 0) {
            v3MallArray = new ArrayList<Long>();
            String cachedString = SharePreferenceHelper.getInstance().getPreferences()
                    .getString("serializable.personalmodel.newMallKey", "");
            if (!TextUtils.isEmpty(cachedString)) {
                v3MallArray.addAll((List<Long>)ObjectStringConvert.deserialize(cachedString));
            }
        }

        if (null != v3MallArray) {
            allV3MallInfos.addAll(v3MallArray);
        }

        return allV3MallInfos;
    }
}
