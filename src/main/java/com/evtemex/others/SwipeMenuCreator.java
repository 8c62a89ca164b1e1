/*
 * Single-method callback interface that is handed a SwipeMenu through create.
 */
package com.evtemex.others;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
