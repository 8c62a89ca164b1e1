/*
 * Supplies a wheel's item text by index, its item count and its maximum length.
 */
package com.evtemex.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
