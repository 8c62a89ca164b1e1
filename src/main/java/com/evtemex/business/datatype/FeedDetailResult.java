/*
 * Reply of a single-feed detail query: success flag and error code, the feed, its comments, the
 * users listed for it and the floor POI entries it refers to.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单个feed详情参数
 */
public class FeedDetailResult implements Keep, Serializable {

  public boolean success;
  public String errorCode;
  public FeedInfo feed;
  /**
   * 评论列表
   */
  public ArrayList<CommentInfo> comments;
  /**
   * 谁去过列表
   */
  public ArrayList<UserInfo> whoLikeFeed;
  /**
   * FEED引用的楼层信息
   */
  public ArrayList<ShopListPoiInfo> poiInfos;

}
