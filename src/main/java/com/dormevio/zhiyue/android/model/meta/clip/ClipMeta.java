package com.dormevio.zhiyue.android.model.meta.clip;

/**
 * A clip: a board of articles.
 */
public class ClipMeta {
    /**
     * The board's id, the only part of a clip read here.
     */
    String id;

    public String getId() {
        return id;
    }
}
