/*
 * One entry of a fans list, built by FansListResult.parseData, which fills every field except
 * talentType from the JSON key of the same name.
 */
package com.evtemex.business.datatype;

public class FansListInfo {
  public long id;
  public long seqId;
  public long tbUserId;
  public int userType;
  public boolean isFollow;
  public int status;
  public String logoUrl;
  public String userInfo;
  public boolean isNewUser;
  public String tjNick;
  public String cityCode;
  public int talentType;
  public String talentTitle;
  public int sex;
}
