package com.dormevio.zhiyue.android.model.meta.serviceAccount;

public class CanLikeMeta {
    CanLikeData data;

    public CanLikeData getData() {
        return data;
    }

    public static class CanLikeData {
        /** true while the user has not liked the product */
        boolean can_like;

        public boolean isCan_like() {
            return can_like;
        }
    }
}
