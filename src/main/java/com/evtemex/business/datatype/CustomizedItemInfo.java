package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Item module for a customized page. It implements CustomizedModuleInterface the same way as the
 * coupon module, copying each setter argument into a public field, with data holding the item
 * list.
 */
public class CustomizedItemInfo implements CustomizedModuleInterface,Keep,Serializable {

    public boolean customizedModule;
    public String title;
    public String subTitle;
    public String type;
    
    public CustomizedItemData data;

    @Override
    public void setCustomizedModule(boolean b) {
        customizedModule = b;
    }

    /**
     * setTittle stores its argument in title, and setSubTittle below stores its argument in
     * subTitle.
     */
    @Override
    public void setTittle(String t) {
        title = t;
    }

    @Override
    public void setSubTittle(String st) {
        subTitle = st;
    }

    @Override
    public void setType(String t) {
        type = t;
    }

}
