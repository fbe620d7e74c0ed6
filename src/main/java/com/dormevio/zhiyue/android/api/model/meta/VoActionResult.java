package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The server's answer to a grab action: code "0" is success, message says why not.
 */
public class VoActionResult {
    /**
     * A string, unlike ActionMessage's int code. Compare it with "0" using equals, not ==.
     */
    String code;
    String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
