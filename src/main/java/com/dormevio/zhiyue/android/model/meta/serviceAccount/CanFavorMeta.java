package com.dormevio.zhiyue.android.model.meta.serviceAccount;

public class CanFavorMeta {
    CanFavorData data;

    public CanFavorData getData() {
        return data;
    }

    public static class CanFavorData {
        /** true while the product is not yet a favourite */
        boolean can_favor;

        public boolean isCan_favor() {
            return can_favor;
        }
    }
}
