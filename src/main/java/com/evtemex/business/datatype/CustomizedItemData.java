/*
 * Module data whose contents are a list of GetItemDetailResponseData; all other fields come from
 * BaseCustomizedModuleData.
 */
package com.evtemex.business.datatype;

import java.util.List;

public class CustomizedItemData extends BaseCustomizedModuleData {
    public List<GetItemDetailResponseData> contents;
}
