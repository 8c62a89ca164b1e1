/*
 * Minimal feed entry: its id, a lastId, the author's id, a nested user summary with id, nick and
 * avatar, a POI name holder and the description text.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class FreshInfo implements Keep, Serializable {

  public long id;

  public long lastId;

  public long tbUserId;

  public UserDO userDO;

  public PoiInfo poiInfo;

  public String feedDesc;

  public static class UserDO implements Serializable {

    public long userId;

    public String userNick;

    public String avatarUrl;
  }

  public static class PoiInfo implements Serializable {

    public String poiName;

  }
}
