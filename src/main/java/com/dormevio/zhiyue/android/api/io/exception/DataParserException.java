package com.dormevio.zhiyue.android.api.io.exception;

/**
 * The server answered with JSON that cannot be mapped onto the expected meta.
 */
public class DataParserException extends Exception {

    /**
     * In ZhiyueApi the message holds the failing JSON or body, and the cause is the underlying
     * IOException.
     */
    public DataParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
