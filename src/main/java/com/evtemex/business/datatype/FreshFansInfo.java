/*
 * Profile of a user shown among fans: ids, nick and avatar, follow and new-user flags, fan and
 * like counts, talent type, and five more boolean state flags.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class FreshFansInfo implements Keep, Serializable {

  public long seqId;
  public int sex;
  public String userInfo;
  public boolean isNewUser;
  public boolean isFollow;
  public String logoUrl;
  public long tbUserId;
  public int userType;
  public String tjNick;
  public int countFans;
  public int likeCount;
  /*** 达人类型*/
  public int talentType;

  public boolean smResult;
  public boolean showPackage;
  public boolean hasSentPointFirstLogin;
  public boolean enteredLifeCycle;
  public boolean hasUnreadMsg;
}
