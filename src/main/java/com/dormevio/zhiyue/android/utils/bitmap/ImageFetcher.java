package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * The image worker of lists.
 */
public class ImageFetcher extends ImageWorker {
}
