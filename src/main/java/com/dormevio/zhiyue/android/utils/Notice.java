/*
 * Shows a short toast, either for a plain message or for an exception, which falls back to its
 * toString when it has no message.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages and failures.
 */
public class Notice {

    public static void notice(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void noticeException(Context context, Exception e) {
        notice(context, e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
