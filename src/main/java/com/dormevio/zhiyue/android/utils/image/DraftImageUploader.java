package com.dormevio.zhiyue.android.utils.image;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;

import java.io.IOException;

/**
 * Sends the images of drafts to the server.
 */
public class DraftImageUploader {

    final ZhiyueModel zhiyueModel;

    public DraftImageUploader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * On success the result's message is the image's path on the server.
     */
    public ImagePostResult upload(byte[] jpeg) throws IOException {
        ActionMessage answer;
        try {
            answer = zhiyueModel.getApi().uploadImage(jpeg);
        } catch (Exception e) {
            // Any failure of the call reaches the caller as an IOException, with the cause kept.
            throw new IOException(e.getMessage(), e);
        }
        // The code is kept as it is; code 0 carries the extra as the message, any other code the
        // server's message.
        return new ImagePostResult(new ActionMessage(answer.getCode(), answer.getCode() == 0 ? answer.getExtra() : answer.getMessage()));
    }
}
