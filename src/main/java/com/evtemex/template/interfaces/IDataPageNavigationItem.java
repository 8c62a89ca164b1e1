/*
 * A navigation entry: a selectable label paired with the floor id it jumps to.
 */
package com.evtemex.template.interfaces;

public interface IDataPageNavigationItem extends ISelectItem {
    /**
     * 文字
     *
     * @return
     */
    String getName();

    /**
     * 获取跳转的
     *
     * @return
     */
    String getJumpFloorID();
}
