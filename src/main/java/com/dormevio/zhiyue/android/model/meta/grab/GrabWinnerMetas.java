/*
 * A response that pairs a result code with the list of grab winners.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.util.List;

public class GrabWinnerMetas {
    int code;
    List<GrabWinnerMeta> data;

    public int getCode() {
        return code;
    }

    public List<GrabWinnerMeta> getData() {
        return data;
    }
}
