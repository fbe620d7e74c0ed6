package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * An image of a draft: a file on the device until it is uploaded, then the id the server gave it.
 */
public class ImageDraftImpl {
    String path;
    /**
     * True: path is a file on the device. False: path is the id the server gave it.
     */
    boolean local;

    public ImageDraftImpl() {
    }

    public ImageDraftImpl(String path, boolean local) {
        this.path = path;
        this.local = local;
    }

    /**
     * SyncImageUploader reads this as a file, so it needs a local image.
     */
    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return local;
    }
}
