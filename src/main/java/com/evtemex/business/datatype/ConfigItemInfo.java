/*
 * Serializable config entry with display fields and an attached MyCardsModel; isCardItem picks out
 * card entries by tag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;
import com.evtemex.model.MyCardsModel;

import java.io.Serializable;

public class ConfigItemInfo implements Keep,Serializable{

  public String name;
  public String icon;
  public String tips;
  public String tag;  // 卡券标示
  public String ext;
  public String androidUrl;
  public boolean hidden;
  public boolean showPoint;
  public MyCardsModel model;

  public static final String CARD_TAG_NAME = "member_card";

  /**
   * The constant is the receiver, so a null tag returns false instead of throwing.
   */
  public boolean isCardItem(){
    return CARD_TAG_NAME.equals(tag);
  }

}
