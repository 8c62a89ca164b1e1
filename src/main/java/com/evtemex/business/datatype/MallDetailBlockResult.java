/*
 * Holds one block of a mall detail page: type, titles, a customized-module flag and its data as a
 * plain string.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class MallDetailBlockResult implements Keep, Serializable {
    public String type;
    public String title;
    public String subTitle;
    public boolean customizedModule;
    public String data;

}
