/*
 * Unchecked exception for pop-layer errors, thrown by PenetrateWebViewContainer.loadUrl when no
 * web view is set; each constructor passes its arguments straight to RuntimeException.
 */
package com.evtemex.poplayer.exception;

public class PoplayerException extends RuntimeException{

    private static final long serialVersionUID = 1L;
    public PoplayerException() {
        super();
    }
    public PoplayerException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    public PoplayerException(String detailMessage) {
        super(detailMessage);
    }
    public PoplayerException(Throwable throwable) {
        super(throwable);
    }
}
