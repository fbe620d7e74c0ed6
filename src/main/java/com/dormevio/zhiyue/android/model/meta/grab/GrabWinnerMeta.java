package com.dormevio.zhiyue.android.model.meta.grab;

/**
 * A winner of a grab article; amount in hundredths of a yuan.
 */
public class GrabWinnerMeta {
    String userId;
    String name;
    String avatar;
    /**
     * Hundredths of a yuan: 1250 means 12.50 yuan.
     */
    int amount;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAmount() {
        return amount;
    }
}
