package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**商场封装类
 */
public class MallDetailParam implements Keep, Serializable {
    //用户id
    public long userId;
    //商场id
    public long mallId;
}
