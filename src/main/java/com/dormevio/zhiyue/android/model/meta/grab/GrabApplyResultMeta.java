package com.dormevio.zhiyue.android.model.meta.grab;

/**
 * The server's answer to a grab application: code 0 when it is taken, message says why not.
 */
public class GrabApplyResultMeta {
    int code;
    /**
     * Carries the reason only when code is not 0.
     */
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
