/*
 * Marks an exception as internal rather than user-facing: each of the four constructors passes its
 * arguments to BaseException and then calls setUserException(false). The remaining methods only
 * delegate to the superclass and add no behaviour of their own.
 */
package com.yx.gamesdk.net.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class InternalException extends BaseException {
    public InternalException() {
        super();
        // This comes after super(...) because Java requires the superclass constructor to run
        // first; every constructor path ends by clearing the user flag.
        setUserException(false);
    }

    public InternalException(String detailMessage) {
        super(detailMessage);
        setUserException(false);
    }

    public InternalException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        setUserException(false);
    }

    public InternalException(Throwable throwable) {
        super(throwable);
        setUserException(false);
    }

    /**
     * The overrides from here down return or do exactly what the superclass does.
     */
    public Throwable fillInStackTrace() {
        return super.fillInStackTrace();
    }

    public Throwable getCause() {
        return super.getCause();
    }

    public String getLocalizedMessage() {
        return super.getLocalizedMessage();
    }

    public String getMessage() {
        return super.getMessage();
    }

    public StackTraceElement[] getStackTrace() {
        return super.getStackTrace();
    }

    public Throwable initCause(Throwable throwable) {
        return super.initCause(throwable);
    }

    public void printStackTrace() {
        super.printStackTrace();
    }

    public void printStackTrace(PrintStream err) {
        super.printStackTrace(err);
    }

    public void printStackTrace(PrintWriter err) {
        super.printStackTrace(err);
    }

    public void setStackTrace(StackTraceElement[] trace) {
        super.setStackTrace(trace);
    }

    public String toString() {
        return super.toString();
    }
}
