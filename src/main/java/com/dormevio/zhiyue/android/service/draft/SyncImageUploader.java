/*
 * Reads the draft image's file whole, decodes it to a Bitmap, and re-encodes it as JPEG at quality
 * 85 into dir. It then reads that JPEG back and hands its bytes to the DraftImageUploader, and
 * every step blocks the caller. read() does both file reads.
 */
package com.dormevio.zhiyue.android.service.draft;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.utils.image.DraftImageUploader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads a local image of a draft on the calling thread. The server takes JPEG, so the image is
 * first written as one into the given folder.
 */
public class SyncImageUploader {

    public static class UploadResult {
        public ImagePostResult postResult;
    }

    final File dir;
    final DraftImageUploader uploader;

    public SyncImageUploader(String dir, DraftImageUploader uploader) {
        this.dir = new File(dir);
        this.uploader = uploader;
    }

    public UploadResult execute(ImageDraftImpl image) throws IOException {
        byte[] picture = read(new File(image.getPath()));
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        if (bitmap == null) {
            // BitmapFactory returns null for bytes it cannot decode, so the method stops here
            // before anything is written or uploaded.
            throw new IOException("不是图片: " + image.getPath());
        }
        // Named after the source file, for example photo.png becomes dir/photo.png.jpg, so two
        // sources with the same file name map to the same JPEG.
        File jpeg = new File(dir, new File(image.getPath()).getName() + ".jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        UploadResult result = new UploadResult();
        result.postResult = uploader.upload(read(jpeg));
        return result;
    }

    static byte[] read(File file) throws IOException {
        // The array is sized from file.length() cast to int, and readFully throws EOFException if
        // the stream ends before the array is full.
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return bytes;
    }
}
