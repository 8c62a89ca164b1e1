/*
 * Data for one banner page: image URL, declared image size, and a tag that is passed back on
 * click.
 */
package com.evtemex.tools.ui.autoscroll;

import com.evtemex.template.IRange;

/**
 * banner的范型要求
 */
public interface IBannerItem extends IRange {

    @Override
    public float getImgHeight();
    
    public String getImgUrl();

    @Override
    public float getImgWidth();
    
    /**
     * link可能为null;
     */
    public Object getTag();
}
