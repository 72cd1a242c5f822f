/*
 * A checked exception with the four standard Exception constructors, plus a userException flag.
 * The flag starts false and changes only through setUserException.
 */
package com.yx.gamesdk.net.exception;

public class BaseException extends Exception {
    /** 是否是用户操作引起的异常 */
    private boolean userException;

    public BaseException() {
        super();
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }

    public void setUserException(boolean userException) {
        this.userException = userException;
    }
}
