/*
 * Contract for anything whose selected state callers read and toggle.
 */
package com.evtemex.template.interfaces;

/**
 * 描述：可选中的条目
 */
public interface ISelectItem {

    void setSelected(boolean isSelected);

    boolean isSelected();
}
