/*
 * Plain shop-manager card: nick, logo, title, description, link and numeric ids.
 */
package com.evtemex.business.datatype;

public class ForwardShopManagerInfo {

  public String description;

  public String logoUrl;

  public String nick;

  public long seqId;

  public String title;

  public String url;

  /**
   * 店主ID
   */
  public long userId;

}
