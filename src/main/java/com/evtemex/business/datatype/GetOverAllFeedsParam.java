package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * @desc:发现流参数pojo
 */

public class GetOverAllFeedsParam implements Keep,Serializable {
    //用户id
    public long userId;
    //标签id,多个用逗号分割
    public String tagIds;
    //分页key
    public  String sortKey;
    //城市，码或城市名
    public String cityCodeOrName;
    //	坐标x
    public Double posX;
    //	坐标y
    public Double posY;
    //	大小
    public int size;
}
