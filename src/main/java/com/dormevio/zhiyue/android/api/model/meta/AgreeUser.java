package com.dormevio.zhiyue.android.api.model.meta;

/**
 * A user who agreed with (liked) an article.
 */
public class AgreeUser extends UserInfo {
}
