/*
 * Null-tolerant string helpers: blank means null, empty or only whitespace after trim, and equals
 * treats two nulls as equal.
 */
package com.dormevio.zhiyue.android.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
