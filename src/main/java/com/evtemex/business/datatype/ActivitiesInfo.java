/*
 * Serializable data holder for one activity: title, subtitle, link, owning store id and a list of
 * picture strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ActivitiesInfo implements Keep, Serializable {

    public String title;

    public String subTitle;

    public String actUrl;

    public long storeId;

    public List<String> pics;
}
