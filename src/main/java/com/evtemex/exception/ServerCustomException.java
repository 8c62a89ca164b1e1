/*
 * Checked exception that can carry a server error code and any tag object alongside its message;
 * both can be changed after construction.
 */
package com.evtemex.exception;

/**
 * 自定义的异常类
 *
 */
public class ServerCustomException extends Exception {

    private static final long serialVersionUID = -8681227563474212910L;

    /**
     * 存放异常的信息
     */
    private Object tag;

    /**
     * 服务器定制的错误码
     */
    private int mServerErrorCode;

    /**
     * The error code stays 0 unless it is passed to the two-argument constructor or set later.
     */
    public ServerCustomException() {
        super();
    }

    public ServerCustomException(String detailMessage) {
        super(detailMessage);
    }


    public ServerCustomException(String detailMessage, int serverErrorCode) {
        super(detailMessage);
        mServerErrorCode = serverErrorCode;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getmServerErrorCode() {
        return mServerErrorCode;
    }

    public void setmServerErrorCode(int mServerErrorCode) {
        this.mServerErrorCode = mServerErrorCode;
    }

}
