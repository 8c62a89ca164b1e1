package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 芳乐详情接口请求参数
 */
public class FangleDetailParam implements Keep, Serializable {

  /**
   * 用户ID
   */
  public long userId;
  /**
   * feed ID
   */
  public long feedId;
  /**
   * feed 所在分享者ID
   */
  public long ownerId;

}
