/*
 * Paging query for feed items: filter conditions, page number and size, the previous page's last
 * id, and user and mall ids, with numbers defaulting to 0.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class FreshThingsParam implements Keep, Serializable {

  /**
   * 过滤条件
   */
  public String conditions = null;
  /**
   * 页码
   */
  public long pageNo = 0;
  /**
   * 开放用户id(登陆用户id)
   */
  public long userId = 0;
  /**
   * 上一页个页的最后一个id
   */
  public long lastId = 0;
  /**
   * 每页的大小
   */
  public long pageSize = 0;
  /**
   * 商城id
   */
  public long mallId = 0;

}
