/*
 * Sends the typed name and password to the user manager on a background task and reports the
 * outcome on the main thread. The button reads both fields only when it is tapped. A failure, as
 * an exception or a nonzero code, shows a notice and leaves the screen open for another try. Only
 * code 0 sets the result and finishes.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * Login with name and password; the screen finishes with result 1 once the server knows the user,
 * who is then the app's user.
 */
public class VipLoginActivity extends FrameActivity {

    public static final int RESULT_LOGIN = 1;

    /**
     * Callers check for RESULT_LOGIN in onActivityResult under their own requestCode. Any other
     * exit, such as back, leaves the activity's default canceled result.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipLoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_login);
        ((TextView) findViewById(R.id.header_title)).setText("登录");
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed, so spaces around a password count as part of it.
                login(((EditText) findViewById(R.id.text_login_name)).getText().toString().trim(),
                        ((EditText) findViewById(R.id.text_login_password)).getText().toString());
            }
        });
    }

    void login(final String name, final String password) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                // This runs off the main thread, so only the login call belongs here and no views
                // are touched.
                result.result = ((ZhiyueApplication) getApplication()).getZhiyueModel().getUserManager().login(name, password);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                // An exception, such as a failed request, shows its own message; a refusal from
                // the server shows the message it sent.
                if (e != null) {
                    notice(e.getMessage());
                } else if (message.getCode() != 0) {
                    notice(message.getMessage());
                } else {
                    setResult(RESULT_LOGIN);
                    finish();
                }
            }
        }).execute();
    }
}
