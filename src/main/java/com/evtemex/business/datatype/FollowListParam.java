package com.evtemex.business.datatype;

/**
 * 新关注列表请求参数
 */
public class FollowListParam {

  /**
   * 登录用户ID
   */
  public long userId;

  /**
   * 商场ID
   */
  public long mallId;

  /**
   * 分页用，上一个分页的最后一个ID
   */
  public long lastId;

  /**
   * 页码
   */
  public int pageNo;

}
