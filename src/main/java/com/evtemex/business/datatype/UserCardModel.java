package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 用户会员卡；调用方只持有它，不读取其中的字段
 */
public class UserCardModel implements Keep, Serializable {
}
