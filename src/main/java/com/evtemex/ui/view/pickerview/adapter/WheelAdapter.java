package com.evtemex.ui.view.pickerview.adapter;

/**
 * Items of a picker wheel.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /**
     * @return the index of the item, or -1.
     */
    int indexOf(T o);
}
