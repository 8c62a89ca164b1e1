/*
 * Serializable model of one feed in the feed square: ids, string timestamps, picture fields,
 * counters and flags, the author, tags and a coupon holder, with a field-by-field toString.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单个feed广场接口返回结果
 */
public class FeedInfo implements Keep, Serializable {

  public long id;
  public long seqId;
  public long localId;
  public long tbUserId;
  public String gmtCreate;
  public String gmtModified;
  public String when;
  public String pic;
  public String picture;
  public int pictureCount;
  public String feedDesc;
  public String sortKey;
  public int status;
  public int likeCount;
  public int commentCount;
  public int viewCount;
  public int countFlag;
  public boolean isQuan;
  public boolean isHot;
  public boolean isLike;
  public long mallStoreOutId;
  public int mallStoreType;
  public UserInfo tjUserDO;
  public ArrayList<TagInfo> tagDOs;
  public QuanInfo quan;
  public String url;

  @Override
  public String toString() {
    // Prints every field except pictureCount and url; tagDOs appears under the label tjTagDOList,
    // and nested objects print through their own toString, or as null.
    return "FeedInfo{" +
        "id=" + id +
        ", seqId=" + seqId +
        ", localId=" + localId +
        ", tbUserId=" + tbUserId +
        ", gmtCreate='" + gmtCreate + '\'' +
        ", gmtModified='" + gmtModified + '\'' +
        ", when='" + when + '\'' +
        ", pic='" + pic + '\'' +
        ", picture='" + picture + '\'' +
        ", feedDesc='" + feedDesc + '\'' +
        ", sortKey='" + sortKey + '\'' +
        ", status=" + status +
        ", likeCount=" + likeCount +
        ", commentCount=" + commentCount +
        ", viewCount=" + viewCount +
        ", countFlag=" + countFlag +
        ", isQuan=" + isQuan +
        ", isHot=" + isHot +
        ", isLike=" + isLike +
        ", mallStoreOutId=" + mallStoreOutId +
        ", mallStoreType=" + mallStoreType +
        ", tjUserDO=" + tjUserDO +
        ", tjTagDOList=" + tagDOs +
        ", quan=" + quan +
        '}';
  }

  /**
   * Inner class, not static, so each instance holds a reference to an enclosing FeedInfo and must
   * be created through one; it pairs a remaining count with coupon details.
   */
  public class QuanInfo implements Keep, Serializable {
    public int remainingCount;
    public CouponInfo quanInfo;
  }
}
