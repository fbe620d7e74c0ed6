package com.dormevio.zhiyue.android.utils;

/**
 * The app's logger; hands on to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        // A null message is logged as an empty string.
        android.util.Log.d(tag, msg == null ? "" : msg);
    }
}
