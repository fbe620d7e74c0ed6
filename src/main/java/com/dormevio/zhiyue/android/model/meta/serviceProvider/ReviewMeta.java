/*
 * One listed review: the reviewer's nickname and the text they wrote.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

public class ReviewMeta {
    String nickname;
    String text;

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }
}
