package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Tag record with int counters. BrandsInfo has the same fields but keeps most of them as strings.
 */
public class BrandMsgInfo implements Keep, Serializable {

    //标签id
    public int id;
    //创建时间
    public String gmtCreate;
    //修改时间
    public String gmtModified;
    //标签打标对象
    public String outId;
    //标签名称
    public String tagName;
    //标签logo
    public String logo;
    //标签说明
    public String tagDesc;
    //标签对象的总量
    public int countFlag;
    //标签的总量  一个标签下的总feed数量
    public int feedCount;
    //标签类型
    public int tagType;
    //likeCount
    public int likeCount;
    //一个标签的状态
    public int status;

    public boolean isLike;
}
