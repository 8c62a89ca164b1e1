/*
 * Serializable model of one feed item with author, POI, pictures, comments and counters. equals
 * and hashCode share the same eight fields, counters included, so a change to likeCount,
 * commentCount or viewCount changes identity and can strand the object if it sits in a hash set or
 * map key.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;
import com.evtemex.photo.model.PictureDao;

import java.io.Serializable;
import java.util.List;

public class FreshThingsInfo implements Keep, Serializable {

  /**
   * 兼容促销分组
   * 把优惠券 和活动区分开来
   */
  public int promotions = -1;

  /**
   * The copy constructor does not carry over operationFeed, groupIdentifier or tagType, so a copy
   * starts with them null or 0.
   */
  public OperationFeed operationFeed;
  public GroupIdentifier groupIdentifier;

  public String atInfo;
  public int commentCount;
  public List<CommentInfo> commentDOs;
  public String feedDesc;
  public int freshType;
  public long gmtCreate;
  public long gmtModified;
  public long id;
  public boolean isLike;
  public long lastId;
  public int likeCount;
  public String linkedPic;
  public String linkedText;
  public String linkedUrl;
  public long localId;
  public long mallId;
  public UserInfo userDO;
  public int viewCount;
  public String pic;
  public String picture;
  public int status;
  public int tagId;
  public long tbUserId;// 默认为0
  public String when;
  public MallPoiInfo poiInfo;
  public List<PictureDao> pictureDOs;
  public String topic;
  public boolean top;
  public String topLabel;
  public int tagType;

  /**
   * promotions starts at -1, so an item never set matches neither PROMOTION_COUPON nor
   * PROMOTION_ACTIVITY; the copy constructor carries its value over.
   */
  public static final int PROMOTION_COUPON = 0;

  public static final int PROMOTION_ACTIVITY = 1;

  /**
   * 纯图片feed
   */
  public static final int PIC_FRESH_TYPE = 2;

  public FreshThingsInfo() {
  }

  /**
   * Shallow copy: scalars and strings are copied, while commentDOs, pictureDOs, poiInfo and userDO
   * are shared by reference, so editing a list through the copy also changes the source; a null
   * argument throws NullPointerException.
   */
  public FreshThingsInfo(FreshThingsInfo freshThingsListTO) {
    atInfo = freshThingsListTO.atInfo;
    commentCount = freshThingsListTO.commentCount;
    commentDOs = freshThingsListTO.commentDOs;
    feedDesc = freshThingsListTO.feedDesc;
    freshType = freshThingsListTO.freshType;
    gmtCreate = freshThingsListTO.gmtCreate;
    gmtModified = freshThingsListTO.gmtModified;
    id = freshThingsListTO.id;
    isLike = freshThingsListTO.isLike;
    lastId = freshThingsListTO.lastId;
    likeCount = freshThingsListTO.likeCount;
    linkedPic = freshThingsListTO.linkedPic;
    linkedText = freshThingsListTO.linkedText;
    linkedUrl = freshThingsListTO.linkedUrl;
    localId = freshThingsListTO.localId;
    mallId = freshThingsListTO.mallId;
    pic = freshThingsListTO.pic;
    picture = freshThingsListTO.picture;
    pictureDOs = freshThingsListTO.pictureDOs;
    poiInfo = freshThingsListTO.poiInfo;
    status = freshThingsListTO.status;
    tagId = freshThingsListTO.tagId;
    tbUserId = freshThingsListTO.tbUserId;
    top = freshThingsListTO.top;
    topLabel = freshThingsListTO.topLabel;
    topic = freshThingsListTO.topic;
    userDO = freshThingsListTO.userDO;
    viewCount = freshThingsListTO.viewCount;
    when = freshThingsListTO.when;
    promotions = freshThingsListTO.promotions;
  }


  /**
   * Compares id, tbUserId, gmtCreate, the like, comment and view counts, isLike and feedDesc,
   * treating two null descriptions as equal; fields such as pic or status do not matter.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof FreshThingsInfo)) {
      return false;
    } else {
      FreshThingsInfo other = (FreshThingsInfo) o;
      return this.id == other.id && this.tbUserId == other.tbUserId
          && this.gmtCreate == other.gmtCreate && this.likeCount == other.likeCount
          && this.commentCount == other.commentCount && this.viewCount == other.viewCount
          && this.isLike == other.isLike && (
          this.feedDesc != null ? this.feedDesc.equals(other.feedDesc)
              : other.feedDesc == null);
    }
  }

  /**
   * Uses the same eight fields as equals, so equal items hash alike: it seeds with the folded id,
   * then for each later field multiplies by 31 and adds it; an item with all these zero or null
   * except isLike true hashes to 1.
   */
  @Override
  public int hashCode() {
    long value = this.id;
    int result = (int) (value ^ value >>> 32);
    long tmp = this.tbUserId;
    result = 31 * result + (int) (tmp ^ tmp >>> 32);
    tmp = this.gmtCreate;
    result = 31 * result + (int) (tmp ^ tmp >>> 32);
    result = 31 * result + (this.feedDesc != null ? this.feedDesc.hashCode() : 0);
    result = 31 * result + this.likeCount;
    result = 31 * result + this.commentCount;
    result = 31 * result + this.viewCount;
    result = 31 * result + (this.isLike ? 1 : 0);
    return result;
  }

  /**
   * Static pair of tag id and tag type, holding no link to the enclosing item.
   */
  public static final class GroupIdentifier implements Keep, Serializable {
    public int tagId;
    public int tagType;
  }

  public static final class OperationFeed implements Keep, Serializable {
    public String picUrl;
    public String schema;
    public String notice;
  }
}
