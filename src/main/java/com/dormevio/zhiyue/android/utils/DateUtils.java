package com.dormevio.zhiyue.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * A time as people say it: 刚刚, N分钟前, N小时前, or the date.
     */
    public static String friendDate(long time) {
        // Future times give negative seconds and show as 刚刚; 7200 seconds shows 2小时前.
        long seconds = (System.currentTimeMillis() - time) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 24 * 3600) {
            return seconds / 3600 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
