/*
 * Marker interface without methods, which the presenter contracts extend.
 */
package com.evtemex.presenter;

public interface BasePresenter {
}
