package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * The outcome of an image upload: code 0 with the image's path on the server as the message, or
 * the server's code and reason.
 */
public class ImagePostResult {
    /**
     * Check the code first: the message is the image's server path only when the code is 0.
     */
    final ActionMessage actionMessage;

    public ImagePostResult(ActionMessage actionMessage) {
        this.actionMessage = actionMessage;
    }

    public ActionMessage getActionMessage() {
        return actionMessage;
    }
}
