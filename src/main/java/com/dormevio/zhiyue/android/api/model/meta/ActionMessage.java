package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The server's answer to an action: code 0 is success, message says why not.
 */
public class ActionMessage {
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
