/*
 * One entry of a follow list; FollowListResult.parseData fills every field except talentType from
 * the JSON key of the same name.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class FollowListInfo implements Keep, Serializable {

  public long seqId;
  public long id;
  public long tbUserId;
  public String tjNick;
  public String logoUrl;
  public int userType;
  public int status;
  public boolean isFollow;
  public String userInfo;
  public long likeCount;
  public long countFans;
  public int talentType;
  public boolean isNewUser;

}
