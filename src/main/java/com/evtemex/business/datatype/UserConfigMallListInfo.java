/*
 * Mall settings of a user; the chosen mall ids are kept as text strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 用户配置的商场：userMallList 为已选商场 id，openMallList 为可选的已开通商场
 */
public class UserConfigMallListInfo implements Keep, Serializable {
    public List<String> userMallList;
    public List<MallListInfo.MallItemInfo> openMallList;
}
