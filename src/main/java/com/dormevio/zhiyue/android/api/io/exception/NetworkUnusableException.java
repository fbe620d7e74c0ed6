package com.dormevio.zhiyue.android.api.io.exception;

/**
 * The device has no network to ask the server with.
 */
public class NetworkUnusableException extends Exception {

    public NetworkUnusableException() {
        // The message is fixed and no cause is attached.
        super("网络不可用");
    }
}
