/*
 * Request parameters for a tag list: user, mall, city, keyword, tag type, page size and position
 * as text.
 */
package com.evtemex.business.datatype;

/**
 * 标签列表请求参数
 */
public class TagsListParam {
    public long userId;
    public long mallId;
    public String cityCode;
    public String keyWord;
    public int tagType;
    public int pageSize;
    /** 经度 */
    public String posX;
    /** 纬度 */
    public String posY;
}
