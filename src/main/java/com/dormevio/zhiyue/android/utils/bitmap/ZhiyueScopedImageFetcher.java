package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * The image worker of one screen.
 */
public class ZhiyueScopedImageFetcher extends ImageFetcher {
}
