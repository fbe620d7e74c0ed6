package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the statistic events of the app by name, kept across starts.
 */
public class DataStatistic {

    final SharedPreferences counts;

    public DataStatistic(Context context) {
        counts = context.getSharedPreferences("data_statistic", Context.MODE_PRIVATE);
    }

    /**
     * Records one event of the named statistic; data says more about it where there is any.
     */
    public void setCurruntSt(String st, String data) {
        // Null data counts under the name alone; otherwise each data value gets its own counter,
        // e.g. "op_GRAB:NEW".
        String key = data == null ? st : st + ":" + data;
        counts.edit().putInt(key, counts.getInt(key, 0) + 1).apply();
    }
}
