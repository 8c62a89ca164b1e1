/*
 * Plain parameter holder for a search-tip request: mall id, paging, city, search text, position as
 * x and y strings, user id and an int type.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class NewSearchTipParam implements Keep, Serializable {
    public long mallId;
    public int pageNo;
    public int pageSize;
    public String cityCodeOrName;
    public String searchStr;
    public String posX;
    public String posY;
    public String userId;
    public int type;
}
