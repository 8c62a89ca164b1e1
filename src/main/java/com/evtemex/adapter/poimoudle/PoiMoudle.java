package com.evtemex.adapter.poimoudle;

import android.view.View;

/**
 * 商场的poi模块接口
 */
public interface PoiMoudle {

    /**
     * 外设接口，提供此模块的标题和副标题内容
     */
    void setTitle(String title, String subtitle);

    /**
     * 由于每个模块的显示逻辑不同，所以这个模块需要提供一个自己的itemCount
     * 1. 可能为0， 模块没有数据
     * 2. 可能为头模块+模块数，比如 头1个尾1个
     * 3. 可能为最大显示数，比如最多6个
     */
    int getItemCount();

    /**
     * 与模块自己的itemCount对应，这里需要提供自己模块的type
     * @param position
     * @return
     */
    int getItemType(int position);

    /**
     * 每个模块可能有自己特定的显示逻辑，所以不得不提供自己的item最大个数
     */
    int getItemTypeCount();

    /**
     * 提供模块的item视图
     * @param position
     * @param view
     * @return
     */
    View getItemView(int position, View view);

}
