package com.dormevio.zhiyue.android.utils.emoticon.meta;

/**
 * An emoticon as the text takes it.
 */
public class Emoticon {
    /**
     * The emoji text itself, inserted as it stands.
     */
    final String emoji;

    public Emoticon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
