package com.evtemex.template.interfaces;

/**
 * 提醒item
 */
public interface IDataMessageNoticeItem {
    /**
     * 文字
     *
     * @return
     */
    String getText();

    /**
     * 图片
     *
     * @return
     */
    String getImageUrl();
}
