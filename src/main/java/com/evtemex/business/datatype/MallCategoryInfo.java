/*
 * Holds one mall category: int id, name, and icon links for the normal, selected and unselected
 * states.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class MallCategoryInfo implements Keep, Serializable {
    public int categoryId;//   类目id
    public String categoryName;//	类目名称
    public String categoryPic;//	类目icon
    public String categorySelectedPic;//  类目选中图标
    public String categoryUnSelectedPic;//	类目未选中图标
}
