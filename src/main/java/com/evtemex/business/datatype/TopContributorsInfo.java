package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 全局动态里的达人贡献者；调用方只持有列表，不读取其中的字段
 */
public class TopContributorsInfo implements Keep, Serializable {
}
