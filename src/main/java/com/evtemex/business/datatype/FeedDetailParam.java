package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 单个feed详情请求参数
 */
public class FeedDetailParam implements Keep, Serializable {

  /**
   * 登录用户ID
   */
  public long userId;
  /**
   * feed ID
   */
  public long feedId;
  /**
   * 文章所属人ID
   */
  public long feedOwnerUserId;

}
