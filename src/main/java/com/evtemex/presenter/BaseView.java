/*
 * Generic view contract that lets a presenter attach itself to its view.
 */
package com.evtemex.presenter;

public interface BaseView<T> {
   void setPresenter(T presenter);

}
