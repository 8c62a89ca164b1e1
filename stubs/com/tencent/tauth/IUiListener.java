package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's IUiListener (not served by any registry): the end of a QQ
 * request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
