package com.evtemex.template.interfaces;

import java.util.ArrayList;

/**
 * 提醒item
 */
public interface IDataMessageNotice {
    /**
     * 只有文字
     */
    int TYPE_ROLL_TEXT = 0;
    /**
     * 图片+ 轮播
     */
    int TYPE_ROLL_All = 1;


    /**
     * @return Text、Img ListView or  图片
     */
    int getType();

    /**
     * 获取提醒消息列表 轮播使用列表
     *
     * @return
     */
    ArrayList<IDataMessageNoticeItem> getMessageList();

    /**
     * 获取提醒消息区域背景图
     *
     * @return
     */
    String getImageUrl();

    /**
     * 获取 跳转URL
     *
     * @return
     */
    String getJumpUrl();
}
