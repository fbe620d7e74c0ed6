package com.dormevio.zhiyue.android.model.meta.chatting;

/**
 * A sticker: a large picture sent on its own.
 */
public class Sticker {
}
