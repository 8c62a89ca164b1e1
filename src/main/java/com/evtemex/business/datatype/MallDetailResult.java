package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * The success field starts false, so a result that never sets it counts as failed. The data field
 * may then be null.
 */
public class MallDetailResult implements Keep, Serializable {
    /**
     * type: int
     */
    public int errCode;//		错误码
    /**
     * type: boolean
     */
    public boolean success = false;//		是否成功
    /**
     * type: MallDetailInfo
     */
    public MallDetailInfo data;//	返回结果
}
