/*
 * Gathers the app's shared literal values as public static fields of one class, read directly as
 * Constant.NAME with no methods or setup. Most are final: key strings, action names, URL and
 * message formats, and long runs of numbered int codes whose names repeat their values. Final
 * fields set from literals are compile-time constants, so other classes copy the value in when
 * they are compiled and must be rebuilt when one changes. A few fields are not final, so any code
 * may reassign them at run time, and every reader then sees the new value.
 */
package com.evtemex.etc;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance would hold no
 * state of its own, because every field is static.
 */
public class Constant {

    public static final String HTTP_PREFIX = "http://";
    /**
     * The key text equals the constant name. Its latitude partner, LATITUDE_KEY, is declared much
     * further down. The SIMULATION pair below uses different strings, so values stored under the
     * simulated keys are kept apart from those under the real ones.
     */
    public static final String LONGITUDE_KEY = "LONGITUDE_KEY";
    public static final String SIMULATION_LATITUDE_KEY = "SIMULATION_LATITUDE_KEY";
    public static final String SIMULATION_LONGITUDE_KEY = "SIMULATION_LONGITUDE_KEY";
    public static final String WEEX_CACHE_MANAGER_KEY = "WEEX_CACHE_MANAGER_KEY";  // weex缓存manger的key
    /**
     * Lowercase "enable". equals is case-sensitive, so "Enable" or "ENABLE" would not match it.
     */
    public static final String ENABLE = "enable";

    /**
     * Three environment names, one for each value method of IEnvEnum (prodValue, testValue,
     * devValue). They are plain strings, so compare them with equals.
     */
    public static final String ENV_PROD = "prod";
    public static final String ENV_TEST = "test";
    public static final String ENV_DEV = "dev";
    public static String evtemexAndroidPrefix = "@evtemex_android_";
    /**
     * The channel id (string ttid) alone; evtemexAndroidPrefix wraps it at start.
     */
    public static String baseTtid;
    /**
     * Orange switch CLOSE_COMINGSOON_MALL: "1" hides malls that are not open yet.
     */
    public static String defaultFlagValue = "1";
    /**
     * A relative path with no leading slash, so the loading code decides which root it is resolved
     * against.
     */
    public static final String CONFIG_PROPERTIES_PATH = "properties/config.properties";
    public static final String APP_NAME = "evtemex";
    public static final String APP_ANDROID_NAME = "evtemex_android";
    /**
     * If used as an Intent action, the text must match exactly between sender and filter. Both
     * sides should use this constant rather than retyping the string.
     */
    public static final String ACTION_WIFI_STATUS = "com.android.net.WIFI_STATUS";
    public static final String WIFI_STATUS_KEY = "wifi_status_key";
    public static final String SHOP_TYPE = "shop_type";
    public static final String CATEGORY_ID_KEY = "category_id_key";
    public static final String SHOP_ID_KEY = "shop_id_key";
    /**
     * Camel-case "brandId", unlike BRAND_ID_KEY ("brand_id_key") below. The two are distinct keys
     * and cannot stand in for each other. CATE_ID follows the same camel-case form.
     */
    public static final String BRAND_ID = "brandId";
    public static final String CATE_ID = "cateId";
    public static final String CATEGORY_NAME_KEY = "category_name_key";
    public static final String CATEGORY_LIST_KEY = "category_list_key";
    public static final String BRAND_ID_KEY = "brand_id_key";
    /**
     * Case differs within this pair: GD_POI_ID_KEY stores lowercase text and GD_MALL_ID_KEY stores
     * uppercase. Copying one pattern when adding a sibling key can therefore give an unexpected
     * string.
     */
    public static final String GD_POI_ID_KEY = "gd_poi_id_key";
    public static final String GD_MALL_ID_KEY = "GD_MALL_ID_KEY";
    public static final String PHONE_BIND = "PhoneBind";
    public static final String MY_INTRO = "MyIntro";
    public static final String USER_INTRO = "UserIntro";
    public static final String SERVICE_APP_ID = "YOUR_APP_ID";
    public static final String SERVICE_APP_KEY = "YOUR_APP_KEY";
    /**
     * A relative path format with two %s slots, filled in order by String.format: feed id first,
     * owner id second. Formatting with "12" and "34" yields
     * "clmj/topic/fresh.html?feedId=12&&ownerId=34". A base address must be prepended to make a
     * full URL, and passing fewer than two arguments throws MissingFormatArgumentException.
     */
    public static final String FRESH_TOPIC_URL_FORMAT = "clmj/topic/fresh.html?feedId=%s&&ownerId=%s";
    /**
     * Uses the same "miaojie" scheme as JumpConstant.SCHEME, but writes it out in full rather than
     * building it from that field, so changing one does not change the other.
     */
    public static final String ORDER_LIST_URL = "miaojie://orderlist";
    /**
     * Not final and starts as "1", the same text as defaultFlagValue above. The two are separate
     * fields, so reassigning one leaves the other unchanged.
     */
    public static String DEFAULT_FLAG = "1";
    public static final String HOTPATCH_GROUP = "android_miaojie_hotpatch";
    /**
     * Small int tags in pairs or triples (FLAG, CONTENT_TYPE, TYPE). Values repeat across groups;
     * for example, FLAG_1 and CONTENT_TYPE_1 are both 1. The group a constant belongs to, not its
     * number, tells which meaning applies.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int CONTENT_TYPE_2 = 2;
    public static final int CONTENT_TYPE_1 = 1;
    public static final int CONTENT_TYPE_3 = 3;
    public static final int REQUEST_CODE_101 = 101;
    public static final String APP_ALIAS = "guangjieshenqi";
    /**
     * The numbered CODE_ and RESULT_ ints throughout this class are plain literals whose names
     * repeat their values. Renumbering one means renaming it too, or the name will no longer match
     * the number.
     */
    public static final int CODE_10107 = 10107;
    public static final int CODE_10108 = 10108;
    public static final String GUIDE_IS_OPEN = "GUIDE_IS_OPEN";
    /**
     * There are two pairs of city keys: CITY_* and REAL_CITY_* store under different strings, so a
     * chosen city and the real one can be held at the same time. CITY_CODE further down
     * ("city_code") is a third, separate key.
     */
    public static final String CITY_CODE_KEY = "CITY_CODE_KEY";
    public static final String CITY_NAME_KEY = "CITY_NAME_KEY";
    public static final String REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";
    public static final String REAL_CITY_NAME_KEY = "REAL_CITY_NAME_KEY";
    public static final String LATITUDE_KEY = "LATITUDE_KEY";
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * Kept as a String so the leading zero survives. As an int literal, Java would read 0571 as
     * octal, giving 377 (5×64 + 7×8 + 1).
     */
    public static final String CITY_CODE_0571 = "0571";
    public static final String AUTH_CODE = "authCode"; // 鉴权码
    public static final String SEARCH_TEXT = "search_text"; // 搜索文字
    public static final String CITY_CODE = "city_code"; // 城市编号
    public static final String CARD_NO = "card_no";
    public static final String CHANNEL = "channel";
    public static final String QUEUE_SHOP_TOP = "queue_shop_top";
    /**
     * Each format has one %s slot for a count and is filled with String.format; for example,
     * String.format(SOLD_FORMAT, 5) gives "已售5份". These four fields are not final and can be
     * replaced at run time. Any replacement must keep exactly one slot, or formatting with one
     * argument throws.
     */
    public static String REMAINING_FORMAT = "剩余%s份";
    public static String SOLD_FORMAT = "已售%s份";
    public static String TOTAL_FORMAT = "共%s份";
    public static String SOLD_OUT_FORMAT = "售罄%s份";
    public static final int CODE_39312 = 39312;
    public static final int CODE_39313 = 39313;
    public static final int CODE_11 = 11;
    public static final int CODE_10 = 10;
    public static final String ACTIVE_STATUS_DESC = "active_status_desc";
    public static final String ALIPAY_ACCOUNT = "alipay_account";
    /**
     * A boxed Long made by autoboxing the literal 4l, whose suffix is lowercase. Compare it with
     * equals rather than ==, because == on boxed values compares object identity.
     */
    public static final Long DEFAULT_ID = 4l;

    /**
     * These are runs of consecutive values. Before adding a code, check every group for an equal
     * value, because several RESULT_ fields below already share numbers with CODE_ fields.
     */
    public static final int CODE_11010 = 11010;
    public static final int CODE_11011 = 11011;
    public static final int CODE_11012 = 11012;
    public static final int CODE_11013 = 11013;
    public static final int CODE_11014 = 11014;
    public static final int CODE_11015 = 11015;

    public static final int CODE_11018 = 11018;
    public static final int CODE_11019 = 11019;
    public static final int CODE_11020 = 11020;
    public static final int CODE_12001 = 12001;
    public static final int CODE_12002 = 12002;
    public static final String SHOP_INFO = "shopInfo";
    public static final String FREE_WIFI = "freewifi";
    public static final String AR = "ar";
    public static final String NAV_IN = "navin";
    public static final String PARK_SEARCH_CAR = "parksrchcar";
    public static final String PARK_FEE = "parkfee";
    public static final String SEARCH_CAR_FEE = "srchcarfee";
    public static final String QATNO = "qatno";
    public static final String KDTAX = "kdtax";
    public static final String NAV_OUT = "navout";
    public static final String KTV_PRE = "ktvpre";
    public static final String MV_SEAT = "mvseat";
    public static final String ZD = "zd";
    public static final String PAY = "pay";
    public static final String PAY_BILL = "paybill";
    public static final String ZD_NAV = "zdnav";
    public static final String MEMBER = "member";
    public static final String HELP_DESK = "helpdesk";
    public static final String MALL_NAME_KEY = "mall_name_key";
    public static final String MALL_ID_KEY = "mall_id_key";
    public static final String CHANNEL_KEY = "channel_key";
    public static final String TITLE_KEY = "title_key";
    public static final String TAG_ID_KEY = "tagid_key";

    public static final String PAGE_NAME = "page_name";
    public static final String TEMPLATE_ID = "templateId";
    public static final String INSTANCE_ID = "instanceId";

    /**
     * RESULT_11020 holds the same number as CODE_11020. The two cannot both label cases in one
     * switch, because Java rejects duplicate case constants, and a check against one also matches
     * the other.
     */
    public static final int RESULT_11020 = 11020;
    public static final int RESULT_11021 = 11021;
    public static final int RESULT_11022 = 11022;

    public static final int CODE_11030 = 11030;
    public static final int CODE_11031 = 11031;
    public static final int CODE_11032 = 11032;
    public static final int CODE_11033 = 11033;
    public static final int CODE_11034 = 11034;
    public static final int CODE_11035 = 11035;
    public static final int CODE_11036 = 11036;
    public static final int CODE_11037 = 11037;
    public static final int CODE_11038 = 11038;
    public static final int CODE_11039 = 11039;
    public static final int CODE_11040 = 11040;
    public static final int CODE_11041 = 11041;

    public static final int CODE_11050 = 11050;
    public static final int CODE_11051 = 11051;
    public static final int CODE_11052 = 11052;
    public static final int CODE_11053 = 11053;

    public static final int CODE_11056 = 11056;
    public static final int CODE_11057 = 11057;
    public static final int CODE_11058 = 11058;
    public static final int CODE_11059 = 11059;
    public static final int CODE_11060 = 11060;
    public static final int CODE_11061 = 11061;
    public static final int CODE_11062 = 11062;
    public static final int CODE_11063 = 11063;
    public static final int CODE_11064 = 11064;
    public static final int CODE_11065 = 11065;
    public static final int CODE_11066 = 11066;
    public static final int CODE_11067 = 11067;
    public static final int CODE_11068 = 11068;
    public static final int CODE_11069 = 11069;
    public static final int CODE_11070 = 11070;
    public static final int CODE_11071 = 11071;
    public static final int CODE_11072 = 11072;
    public static final int CODE_11073 = 11073;
    public static final int CODE_11074 = 11074;
    public static final int CODE_11075 = 11075;
    public static final int CODE_11076 = 11076;
    public static final int CODE_11077 = 11077;
    public static final int CODE_11078 = 11078;
    public static final int CODE_11079 = 11079;
    public static final int CODE_11080 = 11080;
    public static final int CODE_11081 = 11081;
    /**
     * The 61xxx codes sit here between the 11xxx and 70xxx runs, but 61022 to 61024 and the 62xxx
     * to 69xxx codes are declared further down. Search by value, not by position, before adding a
     * code.
     */
    public static final int CODE_61012 = 61012;
    public static final int CODE_61013 = 61013;
    public static final int CODE_61025 = 61025;
    public static final int CODE_61026 = 61026;
    public static final int CODE_61027 = 61027;
    public static final int CODE_61028 = 61028;
    public static final int CODE_61029 = 61029;
    public static final int CODE_61030 = 61030;
    public static final int CODE_61031 = 61031;
    public static final int CODE_61032 = 61032;
    public static final int CODE_61033 = 61033;
    public static final int CODE_61034 = 61034;
    public static final int CODE_61035 = 61035;
    public static final int CODE_61036 = 61036;
    public static final int CODE_61037 = 61037;
    public static final int CODE_61038 = 61038;
    public static final int CODE_61039 = 61039;
    public static final int CODE_61040 = 61040;
    public static final int CODE_61041 = 61041;
    public static final int CODE_61042 = 61042;
    public static final int CODE_61043 = 61043;
    public static final int CODE_61044 = 61044;
    public static final int CODE_61045 = 61045;
    public static final int CODE_61046 = 61046;
    public static final int CODE_61047 = 61047;
    public static final int CODE_61048 = 61048;
    public static final int CODE_61078 = 61078;
    public static final int CODE_61079 = 61079;
    public static final int CODE_70006 = 70006;
    public static final int CODE_70007 = 70007;
    public static final int CODE_70010 = 70010;
    public static final int CODE_70011 = 70011;
    public static final int CODE_70012 = 70012;
    public static final int CODE_70013 = 70013;

    public static final int CODE_80009 = 80009;
    public static final int CODE_80010 = 80010;
    public static final int CODE_80012 = 80012;
    public static final int CODE_80013 = 80013;
    public static final int CODE_80015 = 80015;
    public static final int CODE_80016 = 80016;
    public static final int CODE_80017 = 80017;
    public static final int CODE_80024 = 80024;
    public static final int CODE_80025 = 80025;
    public static final int CODE_80030 = 80030;
    public static final int CODE_80031 = 80031;
    public static final int CODE_80032 = 80032;
    public static final int CODE_80033 = 80033;
    public static final int CODE_80034 = 80034;
    public static final int CODE_80035 = 80035;
    public static final int CODE_80036 = 80036;
    public static final int CODE_80037 = 80037;
    public static final int CODE_80038 = 80038;
    public static final int CODE_80039 = 80039;
    public static final int CODE_80040 = 80040;
    public static final int CODE_80041 = 80041;
    public static final int CODE_80042 = 80042;
    public static final int CODE_80043 = 80043;

    public static final int CODE_80047 = 80047;


    public static final int CODE_80048 = 80048;

    public static final int CODE_80050 = 80050;
    public static final int CODE_80051 = 80051;
    public static final int CODE_80053 = 80053;

    public static final int CODE_80054 = 80054;
    public static final int CODE_80055 = 80055;
    public static final int CODE_80056 = 80056;
    public static final int CODE_80057 = 80057;
    public static final int CODE_80058 = 80058;
    public static final int CODE_80059 = 80059;
    public static final int CODE_80060 = 80060;
    public static final int CODE_80061 = 80061;
    public static final int CODE_80062 = 80062;
    public static final int CODE_80063 = 80063;
    public static final int CODE_80064 = 80064;
    public static final int CODE_80065 = 80065;
    public static final int CODE_90001 = 90001;
    public static final int CODE_90002 = 90002;
    public static final int CODE_90003 = 90003;

    public static final int CODE_90007 = 90007;
    public static final int CODE_90008 = 90008;

    public static final int CODE_90009 = 90009;
    public static final int CODE_90010 = 90010;
    public static final int CODE_90011 = 90011;
    public static final int CODE_90012 = 90012;

    public static final int CODE_90013 = 90013;
    public static final int CODE_90014 = 90014;
    public static final int CODE_90015 = 90015;
    public static final int CODE_90016 = 90016;
    public static final int CODE_90017 = 90017;
    public static final int CODE_90018 = 90018;

    public static final int CODE_90019 = 90019;
    public static final int CODE_90020 = 90020;
    public static final int CODE_90022 = 90022;
    public static final int CODE_90023 = 90023;
    public static final int CODE_90024 = 90024;
    public static final int CODE_90025 = 90025;

    public static final int CODE_90026 = 90026;
    public static final int CODE_90027 = 90027;
    public static final int CODE_90028 = 90028;
    public static final int CODE_90029 = 90029;
    public static final int CODE_90030 = 90030;
    public static final int CODE_90031 = 90031;

    public static final int CODE_90032 = 90032;
    public static final int CODE_90033 = 90033;
    public static final int CODE_90034 = 90034;
    public static final int CODE_90035 = 90035;
    public static final int CODE_90036 = 90036;
    public static final int CODE_90037 = 90037;

    public static final int CODE_90038 = 90038;
    public static final int CODE_90039 = 90039;
    public static final int CODE_90040 = 90040;
    public static final int CODE_90041 = 90041;
    public static final int CODE_90043 = 90043;
    public static final int CODE_90044 = 90044;

    public static final int CODE_90045 = 90045;
    public static final int CODE_90046 = 90046;
    public static final int CODE_90047 = 90047;
    public static final int CODE_90048 = 90048;
    public static final int CODE_90049 = 90049;
    public static final int CODE_90050 = 90050;

    public static final int CODE_90051 = 90051;
    public static final int CODE_90052 = 90052;
    public static final int CODE_90053 = 90053;
    public static final int CODE_90055 = 90055;
    public static final int CODE_90056 = 90056;
    public static final int CODE_90057 = 90057;

    public static final int CODE_90058 = 90058;
    public static final int CODE_90059 = 90059;
    public static final int CODE_90060 = 90060;
    public static final int CODE_90061 = 90061;
    public static final int CODE_90062 = 90062;
    public static final int CODE_90063 = 90063;

    public static final int CODE_90064 = 90064;
    public static final int CODE_90065 = 90065;
    public static final int CODE_90066 = 90066;
    public static final int CODE_90067 = 90067;
    public static final int CODE_90068 = 90068;
    public static final int CODE_90069 = 90069;

    public static final int CODE_90070 = 90070;
    public static final int CODE_90071 = 90071;
    public static final int CODE_90072 = 90072;
    public static final int CODE_90073 = 90073;
    public static final int CODE_90074 = 90074;
    public static final int CODE_90075 = 90075;
    public static final int CODE_90076 = 90076;
    public static final int CODE_90077 = 90077;
    public static final int CODE_90078 = 90078;
    public static final int CODE_90079 = 90079;
    public static final int CODE_90080 = 90080;
    public static final int CODE_90081 = 90081;

    public static final int CODE_90082 = 90082;
    public static final int CODE_90083 = 90083;
    public static final int CODE_90084 = 90084;
    public static final int CODE_90085 = 90085;
    public static final int CODE_90086 = 90086;
    public static final int CODE_90087 = 90087;

    public static final int CODE_90088 = 90088;
    public static final int CODE_90089 = 90089;
    public static final int CODE_90090 = 90090;
    public static final int CODE_90091 = 90091;
    public static final int CODE_90092 = 90092;
    public static final int CODE_90093 = 90093;

    public static final int CODE_90094 = 90094;
    public static final int CODE_90095 = 90095;
    public static final int CODE_90096 = 90096;
    public static final int CODE_90097 = 90097;
    public static final int CODE_90098 = 90098;
    public static final int CODE_90099 = 90099;
    public static final int CODE_90100 = 90100;
    public static final int CODE_90101 = 90101;
    public static final int CODE_90102 = 90102;
    public static final int CODE_90103 = 90103;
    public static final int CODE_90104 = 90104;
    public static final int CODE_90105 = 90105;
    public static final int CODE_90106 = 90106;
    public static final int CODE_90107 = 90107;
    public static final int CODE_90108 = 90108;
    public static final int CODE_90109 = 90109;
    public static final int CODE_90110 = 90110;
    public static final int CODE_90111 = 90111;
    public static final int CODE_90112 = 90112;
    public static final int CODE_90113 = 90113;
    public static final int CODE_90114 = 90114;
    public static final int CODE_90115 = 90115;
    public static final int CODE_90116 = 90116;
    public static final int CODE_90117 = 90117;
    public static final int CODE_90118 = 90118;
    public static final int CODE_90119 = 90119;
    public static final int CODE_90120 = 90120;
    /**
     * The order jumps back to 80069 here, after the 90xxx run; the class is not sorted by value.
     */
    public static final int CODE_80069 = 80069;
    public static final int CODE_80070 = 80070;
    public static final int CODE_80071 = 80071;
    public static final int CODE_80075 = 80075;
    public static final int CODE_80076 = 80076;
    public static final int CODE_80077 = 80077;
    public static final int CODE_80078 = 80078;
    public static final int CODE_80079 = 80079;
    public static final int CODE_80080 = 80080;
    public static final int CODE_61022 = 61022;
    public static final int CODE_61023 = 61023;
    public static final int CODE_61024 = 61024;
    public static final int CODE_62023 = 62023;
    public static final int CODE_62024 = 62024;
    public static final int CODE_63023 = 63023;
    public static final int CODE_63024 = 63024;
    public static final int CODE_64023 = 64023;
    public static final int CODE_64024 = 64024;
    public static final int CODE_65023 = 65023;
    public static final int CODE_65024 = 65024;
    public static final int CODE_66023 = 66023;
    public static final int CODE_66024 = 66024;
    public static final int CODE_67023 = 67023;
    public static final int CODE_67024 = 67024;
    public static final int CODE_67025 = 67025;
    /**
     * Equal in value to CODE_67023 and CODE_67024 just above; the note on RESULT_11020 explains
     * what sharing a value means.
     */
    public static final int RESULT_67023 = 67023;
    public static final int RESULT_67024 = 67024;
    public static final int CODE_68123 = 68123;
    public static final int CODE_68223 = 68223;
    public static final int CODE_68423 = 68423;
    public static final int CODE_71301 = 71301;
    public static final int CODE_71302 = 71302;
    public static final int CODE_71303 = 71303;
    public static final int CODE_68023 = 68023;
    public static final int CODE_68024 = 68024;
    public static final int CODE_69023 = 69023;
    public static final int CODE_69024 = 69024;

    public static final int CODE_80090 = 80090;
    public static final int CODE_80091 = 80091;
    public static final int CODE_80092 = 80092;
    public static final int CODE_80093 = 80093;
    public static final int CODE_80094 = 80094;

    public static final int CODE_80095 = 80095;
    public static final int CODE_80096 = 80096;

    public static final int CODE_80097 = 80097;
    public static final int CODE_80098 = 80098;
    public static final int CODE_80099 = 80099;
    public static final int CODE_80100 = 80100;
    public static final int CODE_80101 = 80101;
    public static final int CODE_80102 = 80102;
    public static final int CODE_80103 = 80103;
    public static final int CODE_80104 = 80104;
    /**
     * Same numbers as CODE_80102 and CODE_80103 above.
     */
    public static final int RESULT_80102 = 80102;
    public static final int RESULT_80103 = 80103;


    /**
     * RESULT_80096 to RESULT_80099 equal CODE_80096 to CODE_80099 above, so the same switch and
     * comparison limits apply.
     */
    public static final int RESULT_80096 = 80096;
    public static final int RESULT_80097 = 80097;
    public static final int RESULT_80098 = 80098;
    public static final int RESULT_80099 = 80099;
    public static final int RESULT_800100 = 800100;
    public static final int RESULT_800101 = 800101;
    public static final int RESULT_80105 = 80105;

    public static final int RESULT_80106 = 80106;
    public static final int RESULT_80107 = 80107;

    public static final int RESULT_80108 = 80108;
    public static final int RESULT_80109 = 80109;
    public static final int RESULT_80110 = 80110;
    public static final int RESULT_80111 = 80111;
    public static final int RESULT_80112 = 80112;
    public static final int RESULT_80113 = 80113;
    public static final int RESULT_80114 = 80114;
    public static final int RESULT_80115 = 80115;
    public static final int RESULT_80116 = 80116;
    public static final int RESULT_80117 = 80117;
    public static final int RESULT_80118 = 80118;
    public static final int RESULT_80119 = 80119;

    public static final int CODE_80200 = 80200;
    public static final int CODE_80201 = 80201;
    public static final int CODE_80202 = 80202;
    public static final int CODE_80209 = 80209;
    public static final int CODE_80210 = 80210;
    public static final int CODE_80211 = 80211;
    /**
     * Same numbers as CODE_80209 to CODE_80211 on the three lines above.
     */
    public static final int RESULT_80209 = 80209;
    public static final int RESULT_80210 = 80210;
    public static final int RESULT_80211 = 80211;
    public static final int CODE_80212 = 80212;
    public static final int CODE_80213 = 80213;
    public static final int CODE_80214 = 80214;
    public static final int CODE_80215 = 80215;
    public static final int CODE_80216 = 80216;
    public static final int CODE_80217 = 80217;
    public static final int CODE_80218 = 80218;
    public static final int CODE_80219 = 80219;
    public static final int CODE_80220 = 80220;
    public static final int CODE_80221 = 80221;
    public static final int CODE_80222 = 80222;
    public static final int CODE_80226 = 80226;
    public static final int CODE_80227 = 80227;
    public static final int CODE_80228 = 80228;
    public static final int CODE_80229 = 80229;
    public static final int CODE_80230 = 80230;
    public static final int CODE_80231 = 80231;
    public static final int CODE_80232 = 80232;
    public static final int CODE_80233 = 80233;
    public static final int CODE_80234 = 80234;
    public static final int CODE_80235 = 80235;
    public static final int CODE_80236 = 80236;
    public static final int CODE_80237 = 80237;
    public static final int CODE_80238 = 80238;
    public static final int CODE_80239 = 80239;
    public static final int CODE_91070 = 91070;
    public static final int CODE_91071 = 91071;
    public static final int CODE_91072 = 91072;

    public static final int CODE_80241 = 80241;
    public static final int CODE_80242 = 80242;
    public static final int CODE_80243 = 80243;
    public static final int CODE_80244 = 80244;
    public static final int CODE_80245 = 80245;
    public static final int CODE_80246 = 80246;
    public static final int CODE_80247 = 80247;
    public static final int CODE_80248 = 80248;
    public static final int CODE_80249 = 80249;
    public static final int CODE_80250 = 80250;
    public static final int CODE_80251 = 80251;
    public static final int CODE_80252 = 80252;
    public static final int CODE_80253 = 80253;
    public static final int CODE_80254 = 80254;

    public static final int CODE_80255 = 80255;
    public static final int CODE_80256 = 80256;
    public static final int CODE_80257 = 80257;
    public static final int CODE_80258 = 80258;
    public static final int CODE_80259 = 80259;
    public static final int CODE_80260 = 80260;

    public static final int CODE_80261 = 80261;
    public static final int CODE_80262 = 80262;
    public static final int CODE_80263 = 80263;
    public static final int CODE_80264 = 80264;
    public static final int CODE_80265 = 80265;
    public static final int CODE_80266 = 80266;
    public static final int CODE_80267 = 80267;
    public static final int CODE_80268 = 80268;
    public static final int CODE_80269 = 80269;

    /**
     * RESULT_80241 to RESULT_80243, RESULT_80250 to RESULT_80252 and RESULT_80260 to RESULT_80262
     * repeat CODE_ values declared earlier. In this block, only RESULT_80240 has no CODE_ twin.
     */
    public static final int RESULT_80240 = 80240;
    public static final int RESULT_80241 = 80241;

    public static final int RESULT_80242 = 80242;
    public static final int RESULT_80243 = 80243;

    public static final int RESULT_80250 = 80250;
    public static final int RESULT_80251 = 80251;
    public static final int RESULT_80252 = 80252;

    public static final int RESULT_80260 = 80260;
    public static final int RESULT_80261 = 80261;
    public static final int RESULT_80262 = 80262;

    /**
     * An action string paired with two extra-key names, USER_CHANGED_TYPE and USER_CHANGED_ID. The
     * writer and the reader must use exactly these key strings.
     */
    public static final String ACTION_USER_CHANGED = "com.evtemex.user.changed";
    public static final String USER_CHANGED_TYPE = "user_changed_type";
    public static final String USER_CHANGED_ID = "user_changed_id";

    /**
     * Same layout as the user-change trio above, but for feeds. FEED_TYPE_0 to FEED_TYPE_7 below
     * are plain ints numbered 0 to 7 with no gaps.
     */
    public static final String ACTION_FEED_CHANGED = "com.evtemex.feed.changed";
    public static final String FEED_CHANGED_TYPE = "feed_changed_type";
    public static final String FEED_CHANGED_ID = "feed_changed_id";

    public static final int FEED_TYPE_0 = 0;
    public static final int FEED_TYPE_1 = 1;
    public static final int FEED_TYPE_2 = 2;
    public static final int FEED_TYPE_3 = 3;
    public static final int FEED_TYPE_4 = 4;
    public static final int FEED_TYPE_5 = 5;

    public static final int FEED_TYPE_6 = 6;
    public static final int FEED_TYPE_7 = 7;

    /**
     * A plain int of 640. CROP_CACHE_FILE is a bare file name with no directory, so the code that
     * writes it chooses the folder.
     */
    public static final int CROP_SIZE = 640;
    public static final String CROP_CACHE_FILE = "crop_cache.jpg";
    /**
     * Key names for loading a page by URL or by data. Each key's text is distinct, so a value put
     * under LOAD_URL_KEY is not found under WEEX_URL_KEY.
     */
    public static final String LOAD_URL_KEY = "load_url_key";
    public static final String WEEX_URL_KEY = "weex_url_key";
    public static final String LOAD_DATA_KEY = "load_data_key";
    public static final String H5_URL_ADDRESS_MEIWEI = "h5_url_address_meiwei";
    public static final String H5_DISABLE_REFRESH = "h5_disable_refresh";
    public static final String H5_SEARCH_MODE_KEY = "h5_search_mode_key";
    /**
     * This has the same value as APP_ANDROID_NAME. evtemexAndroidPrefix starts with "@" and ends
     * with "_" around the same text.
     */
    public static final String APP_ANDROID_TAG = "evtemex_android";

    /**
     * Not final, unlike ID_700502 two lines down, so it can be changed at run time. It is read
     * from the field on each use rather than copied in at compile time.
     */
    public static String ID_701103 = "701103";
    /**
     * Holds "title_key", the same text as TITLE_KEY above, so both names address one and the same
     * entry.
     */
    public static final String PAGE_TITLE_KEY = "title_key";
    public static final String ID_700502 = "700502";
    public static final int CODE_20000 = 20000;
    public static final int CODE_20001 = 20001;
    /**
     * Ends with an underscore so that appended text stays separated; for example, "MALL_FLOOR_" +
     * "12" gives "MALL_FLOOR_12".
     */
    public static final String MALL_FLOOR_PREFIX = "MALL_FLOOR_";
    /**
     * Action strings here use reverse-domain form. ACTION_CROP_IMAGE and ACTION_WIFI_STATUS use
     * prefixes other than com.evtemex, so their text cannot be rebuilt from the app's own prefix.
     */
    public static final String ACTION_SESSION_EXPIRED = "com.evtemex.mtop.sessionexpired";
    public static final String ACTION_CROP_IMAGE = "com.taobao.shoppingmanagement.CROP_IMAGE_ACTION";
    public static final String CROP_IMAGE = "CROP_IMAGE";
    public static final String RATIO = "ratio";
    public static final String ACTION_EXIT_APP = "com.evtemex.action.BROARDCAST_EXTI_APP";
    public static final String EXTERNAL_NAV_URL = "external_nav_url";
    public static final String PARK_CHARGE_PARAM = "park_charge_param";
    /**
     * One key per one-time guide. Each needs distinct text, because two guides sharing a key would
     * read and write one stored value.
     */
    public static final String IS_INDOOR_GUIDE_HAS_SHOWN = "is_indoor_guide_has_shown";
    public static final String IS_FRESH_GUIDE_HAS_SHOWN = "is_fresh_guide_has_shown";
    public static final String IS_RIGHT_GUIDE_HAS_SHOWN = "is_right_guide_has_shown";
    public static final String IS_NEW_MALL_GUIDE_HAS_SHOWN = "is_new_mall_guide_has_shown";
    public static final String IS_NEW_MALL_CARD_GUIDE_HAS_SHOWN = "is_new_mall_card_guide_has_shown";
    public static final String IS_PARKINGCAR_GUIDE_HAS_SHOWN = "is_parkingcar_guide_has_shown";
    public static final String IS_NEW_PARKINGCAR_HAS_SHOWN = "is_new_parkingcar_has_shown";
    public static final String IS_FREQUENTLY_MALLS_EDIT_GUIDE_HAS_SHOWN = "is_frequently_malls_edit_guide_has_shown";
    public static final String IS_FRESH_NEW_FUNCTION_GUIDE_HAS_SHOWN = "is_fresh_new_function_guide_has_shown";
    /**
     * Uses dots as separators, like RIGHTS_IS_CONFIRM_SHOWED, while most keys here use
     * underscores. The text must be copied exactly.
     */
    public static final String LEAGUER_DETAIL_SHOWCASE = "leaguer.detail_showcase";

    public static final String ANDROID_URL_BLACK_LIST = "androidUrlBlackList"; //url黑名单
    public static final String IS_OUT_DOOR = "is_out_door";
    /**
     * Starts and ends with a slash, so a base path without a trailing slash and a file name
     * without a leading one can be joined around it directly, as in base + APP_DIR + "a.jpg".
     */
    public static final String APP_DIR = "/evtemex/";
    public static final String SNAPSHOT_ID = "snapshotId";
    /**
     * Small numbered modes starting at 1 (SAVE_MODE, STATE). STATE_2 is declared before STATE_1,
     * which has no effect on their values.
     */
    public static final int SAVE_MODE_1 = 1;
    public static final int SAVE_MODE_2 = 2;
    public static final int SAVE_MODE_3 = 3;
    public static final int STATE_2 = 2;
    public static final int STATE_1 = 1;
    public static final String RIGHTS_IS_CONFIRM_SHOWED = "rights.is_confirm_showed";
    /**
     * A key plus its three int values, 1 to 3.
     */
    public static final String SEARCH_ORIGIN = "search_origin";
    public static final int SEARCH_ORIGIN_1 = 1;
    public static final int SEARCH_ORIGIN_2 = 2;
    public static final int SEARCH_ORIGIN_3 = 3;
    /**
     * The stored text has no underscores between the words, unlike the constant name. Literal text
     * typed as "IS_SUPPORT_MULTI_SHOPPING_CODE" would therefore not match.
     */
    public static final String IS_SUPPORT_MULTI_SHOPPING_CODE = "IS_SUPPORTMULTISHOPPINGCODE";
    /**
     * CODE_999 and CODE_998 sit outside the five-digit code runs. DEFAULT_COUNT is a separate
     * plain 3.
     */
    public static final int CODE_999 = 999;
    public static final int CODE_998 = 998;
    public static final int DEFAULT_COUNT = 3;

    public static final int CONFIRM_TYPE_0 = 0;
    public static final int CONFIRM_TYPE_1 = 1;
    public static final String CACHED_COVER = "cached_cover";

    /**
     * Declared as byte, whose range is -128 to 127. The int literals 0 to 2 can be assigned
     * without a cast only because they are constants within that range.
     */
    public final static byte INPUT_MODE_0 = 0;
    public final static byte INPUT_MODE_1 = 1;
    public final static byte INPUT_MODE_2 = 2;


    public static final int DISPLAY_MODE_1 = 1;
    public static final int DISPLAY_MODE_2 = 2;
    public static final int DISPLAY_MODE_3 = 3;
    public static final int DISPLAY_MODE_4 = 4;
    /**
     * METHOD_ values cover 7 to 16, 20 and 21. METHOD_10 and METHOD_11 equal CODE_10 and CODE_11,
     * and METHOD_10 also equals REQUEST_CODE_10.
     */
    public final static int METHOD_14 = 14;
    public final static int METHOD_15 = 15;
    public final static int METHOD_16 = 16;



    public final static int METHOD_7 = 7;
    public final static int METHOD_8 = 8;
    public final static int METHOD_9 = 9;
    public final static int METHOD_10 = 10;
    public final static int METHOD_11 = 11;
    public final static int METHOD_12 = 12;
    public final static int METHOD_13 = 13;
    public final static int METHOD_20 = 20;
    public final static int METHOD_21 = 21;




    /**
     * The key text equals the constant name. This is a key under which an address is kept, not an
     * address itself.
     */
    public static final String DAILY_IP_ADDRESS = "DAILY_IP_ADDRESS";

    /**
     * A long of 2000. ONE_DAY_SECONDS on the next line counts seconds, so mixing the two needs a
     * factor of 1000: a day is 86400 × 1000 = 86,400,000 milliseconds.
     */
    public static final long DURATION_2000 = 2000; // 两秒
    /**
     * 60 * 60 * 24 is evaluated in int arithmetic as 86400, then widened to long for the field.
     */
    public static final long ONE_DAY_SECONDS = 60 * 60 * 24; // 一天
    public static final String HAS_SHOW_SHARE_UPDATE_GUIDE_KEY = "HAS_SHOW_SHARE_UPDATE_GUIDE_KEY";
    /**
     * A complete https address with its query already filled in and no format slots, so it is used
     * as is. FRESH_TOPIC_URL_FORMAT, by contrast, is relative and needs String.format.
     */
    public static final String TMS_PAGE_URL = "https://o2o.example/clmj/hybrid/miaojieWeex?pageName=tms-page&wh_weex=true&id=13804";

    /**
     * Status values 0 to 2. CONFIRM_TYPE_0 and CONFIRM_TYPE_1 above use the same numbers with
     * their own meaning.
     */
    public final static int STATUS_0 = 0;
    public final static int STATUS_1 = 1;
    public final static int STATUS_2 = 2;

    /**
     * Keys come in two styles, lowercase snake case (scan_mode, scan_result) and all caps
     * (NAV_TITLE, TIP). Each must be used with its exact case.
     */
    public static final String SCAN_MODE = "scan_mode";
    public static final String IS_DIRECT = "is_direct";
    public static final String SCAN_PAY_FLAG = "scan_pay_flag";
    public static final String NAV_TITLE = "NAV_TITLE";
    public static final String TIP = "TIP";
    public static final String MANUAL_TIP = "MANUAL_TIP";
    public static final String INPUT_TIP = "INPUT_TIP";
    public static final String INPUT_PLACEHOLDER = "INPUT_PLACEHOLDER";
    public static final String SCAN_RESULT = "scan_result";

    /**
     * Equals CODE_10 and METHOD_10; the note on RESULT_11020 explains sharing one number.
     */
    public static final int REQUEST_CODE_10 = 10;

}
