/*
 * Submits a grab application after preparing its images. apply runs one GenericAsyncTask whose
 * query uploads each local draft image, joins all image paths with semicolons and passes that
 * string with the form fields to ZhiyueModel.applyGrab. Uploads finish before the request is sent,
 * and a failed upload stops the request. The result reaches the caller only through the callback.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.service.draft.SyncImageUploader;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.image.DraftImageUploader;

import java.io.IOException;
import java.util.List;

public class GrabAsyncTask {

    final ZhiyueModel zhiyueModel;

    public GrabAsyncTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * images is a raw List that uploadImages reads as ImageDraftImpl elements; an element of any
     * other type fails with ClassCastException inside query.
     */
    public void apply(final String type, final String title, final String prefix, final String cmtWords, final String phone, final String memo,
                      final List images, final String desc, final String startTime, final String endTime, final int amount, final int fee, GenericAsyncTask.Callback callback) {
        new GenericAsyncTask<GrabApplyResultMeta>() {
            @Override
            protected void query(Result result) throws Exception {
                // uploadImages runs as an argument, so every upload completes before applyGrab is
                // invoked; an IOException from it leaves applyGrab uncalled and propagates out of
                // query.
                result.result = zhiyueModel.applyGrab(type, title, prefix, cmtWords, phone, memo,
                        uploadImages(images), desc, startTime, endTime, amount, fee);
            }
        }.setCallback(callback).execute();
    }

    private String uploadImage(ImageDraftImpl image, SystemManagers systemManagers) throws IOException {
        String imgPath = "";
        // A null image or null path yields an empty string, which uploadImages still follows with
        // a separator.
        if (image == null || image.getPath() == null)
            return imgPath;
        SyncImageUploader uploader = new SyncImageUploader(systemManagers.getAppImageDir().getAbsolutePath(), new DraftImageUploader(zhiyueModel));
        ImagePostResult result = uploader.execute(image).postResult;
        // Action code 0 means success, and the action message then holds the uploaded path; any
        // other code, or a missing post result, throws IOException carrying the server text or
        // null.
        if (result != null && result.getActionMessage().getCode() == 0) {
            imgPath = result.getActionMessage().getMessage();
        } else {
            throw new IOException(result != null ? result.getActionMessage().getMessage() : null);
        }
        return imgPath;
    }

    private String uploadImages(List<ImageDraftImpl> images) throws IOException {
        String imgPath = "";
        // Local drafts upload one by one in list order; non-local ones keep their path. If the
        // first uploads to u/1.jpg and the second is at r/2.jpg, the loop builds
        // "u/1.jpg;r/2.jpg;", then the trim gives "u/1.jpg;r/2.jpg". A null or empty list returns
        // "".
        if (images != null && images.size() > 0) {
            for (ImageDraftImpl image : images) {
                if (image.isLocal()) {
                    imgPath += uploadImage(image, zhiyueModel.getSystemManagers());
                } else {
                    imgPath += image.getPath();
                }
                imgPath += ";";
            }
            if (imgPath.length() > 0) {
                imgPath = imgPath.substring(0, imgPath.length() - 1);
            }
        }
        return imgPath;
    }
}
