/*
 * Item detail reply: prices, stock, store and delivery data, plus helpers deriving display values:
 * delivery support from the comma list receiptWay, a cleaned title, percent off from discount365,
 * a savings label and a member-only check.
 */
package com.evtemex.business.datatype;

import android.text.TextUtils;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class GetItemDetailResponseData implements Keep, Serializable {

  /**
   * Values of requiredUserType; islimit365 tests for MEMBER_365_ONLY.
   */
  public static final int ALL_USERS = 1;
  public static final int MEMBER_365_ONLY = 2;
  public static final int DEPOSIT_ONLY = 3;

  public static final int STATUS_OUT_STOCK = 1;
  public static final int STATUS_IN_STOCK = 2;
  public static final int STATUS_DELETED = 3;

  public long id;
  //SPU__ID
  public String itemCode;
  //标题
  public String title;// 副标题
  public String subTitle;
  public List<String> pics;
  //最小折扣价
  public Long minDiscountPrice;
  //最大折扣价
  public Long maxDiscountPrice;
  public String storeName;
  public long storeItemCount;
  public String storeLogo;
  public long storeId;
  public String storeAddress;
  public String storeManagerNick;
  //配送方式字符串，以逗号分隔 1:自身 2:自提
  public String receiptWay;
  /**
   * Cache of receiptWay split on commas, filled on the first supportPickPost or supportSelfPost
   * call; once set it is not rebuilt, so later changes to receiptWay go unseen unless this is
   * reset to null.
   */
  public String[] receiptWays;
  public long catId;
  public long stock;
  public long saleCount;
  public long minPrice;
  public long maxPrice;
  //最小优惠价单位分
  public long minPromotionPrice;
  //最大优惠价单位分
  public long maxPromotionPrice;
  public List<ServiceAssurance> commitments;
  public String postTip;
  //创建者 门店id
  public long creatorStoreId;
  public List<String> channels;
  public int status;
  public ItemActivityTag marketingActivity;
  //指定用户类型 共3类 1:所有用户 2:仅365会员 3:仅保证金
  public int requiredUserType;
  //购买限制数量
  public long userTotalLimit;
  public List<String> discountTags;
  public boolean zk365;
  public long discountPrice365;
  public String discount365;
  public List<SKU> skus;
  public List<String> itemTags;
  //用户是否为365会员
  public boolean userVip;
  //用户条件是否达到
  public boolean userReachCondition;
  //活动是否通过
  public boolean activityApproved;
  public boolean applyForActivity;
  public TimeDeliverTip timeDeliverTip;
  public long mallId;

  public String activityImgUrl;

  public boolean eligibleForVipDiscount;

  public String mallName;

  /**
   * True when any trimmed token is 2; e.g. receiptWay "1, 2" splits to "1" and " 2", and the
   * second matches. A null or empty receiptWay with no cache gives false.
   */
  public boolean supportPickPost() {
    boolean result = false;
    if (receiptWays == null && !TextUtils.isEmpty(receiptWay)) {
      receiptWays = receiptWay.split(",");
    }

    if (receiptWays != null) {
      for (String china : receiptWays) {
        if (china.trim().equalsIgnoreCase("2")) {
          return true;
        }
      }
    }
    return result;
  }

  /**
   * Same scan as supportPickPost, but looks for token 1.
   */
  public boolean supportSelfPost() {
    boolean result = false;
    if (receiptWays == null && !TextUtils.isEmpty(receiptWay)) {
      receiptWays = receiptWay.split(",");
    }

    if (receiptWays != null) {
      for (String china : receiptWays) {
        if (china.trim().equalsIgnoreCase("1")) {
          return true;
        }
      }
    }
    return result;
  }

  /**
   * Replaces each char with code point 65532 by a space and stores the result back in title, so
   * the field itself changes; null or empty titles come back as they are.
   */
  public String getTitle() {
    char anotherSpecialChar[] = Character.toChars(65532);
    if (!TextUtils.isEmpty(title)) {
      title = title.replace(anotherSpecialChar[0], ' ');
    }
    return title;
  }

  /**
   * Reads discount365 as a fraction and returns whole percent off: "0.5" gives 100 - 50 = 50. The
   * int cast truncates the float product, and a null, empty or unparseable value yields 0.
   */
  public int getDiscountValue() {
    int discountValue = 0;
    if (!TextUtils.isEmpty(discount365)) {
      try {
        discountValue = 100 -  (int)(Float.valueOf(discount365) * 100);
      } catch (Exception e) {

      }
    }
    return discountValue;
  }
  
  /**
   * Builds a savings label from discountPrice365 in cents: below 10 gives ""; from 1,000,000 it
   * divides by 1,000,000 for 万元, else by 100 for 元, truncating to one decimal and dropping a
   * trailing .0. E.g. 1234 gives 立省12.3元 and 1250000 gives 立省1.2万元.
   */
  public String getDiscountText() {
    String result = "";
    if (discountPrice365 >= 10) {
      DecimalFormat decimalFormat = new DecimalFormat("0.#");
      long maxDiscountPriceLong = discountPrice365;
      if (maxDiscountPriceLong >= 10000 * 100) {
        Double endPrice = maxDiscountPriceLong / 1000000d;
        BigDecimal bigDecimal = new BigDecimal(endPrice.doubleValue());
        float halfEnd = bigDecimal.setScale(1, RoundingMode.DOWN).floatValue();
        result = "立省" + decimalFormat.format(halfEnd) + "万元";
      } else {
        Double endPrice = maxDiscountPriceLong / 100d;
        BigDecimal bigDecimal = new BigDecimal(endPrice.doubleValue());
        float halfEnd = bigDecimal.setScale(1, RoundingMode.DOWN).floatValue();
        result = "立省" + decimalFormat.format(halfEnd) + "元";
      }
    }
    return result;
  }


  public boolean islimit365(){
    boolean islimit365 = false;
    if(requiredUserType == MEMBER_365_ONLY){
      islimit365 = true;
    }
    return islimit365;
  }

}
