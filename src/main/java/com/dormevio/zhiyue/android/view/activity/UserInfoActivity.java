/*
 * Shows a user's profile from intent extras alone, without a server call: the name in both the
 * title and the body, the id after "ID ", an admin label when ADMIN is set, and the avatar.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * A user's page: the avatar and name it is given.
 */
public class UserInfoActivity extends FrameActivity {

    public static final String USER_ID = "user_id";
    public static final String AVATAR = "avatar";
    public static final String NAME = "name";
    public static final String ADMIN = "admin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        String name = getIntent().getStringExtra(NAME);
        ((TextView) findViewById(R.id.header_title)).setText(name);
        ((TextView) findViewById(R.id.text_user_name)).setText(name);
        ((TextView) findViewById(R.id.text_user_id)).setText("ID " + getIntent().getStringExtra(USER_ID));
        // ADMIN defaults to false, so the label stays hidden unless the caller sets it.
        findViewById(R.id.text_user_admin).setVisibility(getIntent().getBooleanExtra(ADMIN, false) ? View.VISIBLE : View.GONE);
        String avatar = getIntent().getStringExtra(AVATAR);
        ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(StringUtils.isNotBlank(avatar) ? avatar : "drawable://" + R.drawable.default_avatar,
                (ImageView) findViewById(R.id.image_user_avatar), ImageLoaderZhiyue.getUserAvatarImageOptions());
    }
}
