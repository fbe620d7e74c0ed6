/*
 * Report screen: start passes the item id and a type. The user picks a reason from a radio group
 * and may add text, and send posts both to the API through a GenericAsyncTask. An answer with code
 * 0 thanks the user and closes the screen; anything else shows a toast and keeps the form.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * Reports an item (type 3: an article) to the server: a reason and what the user adds.
 */
public class InformActivity extends FrameActivity {

    static final String ITEM_ID = "item_id";
    static final String TYPE = "type";

    public static void start(Activity activity, String itemId, int type) {
        activity.startActivity(new Intent(activity, InformActivity.class).putExtra(ITEM_ID, itemId).putExtra(TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        ((TextView) findViewById(R.id.header_title)).setText("举报");
        findViewById(R.id.btn_inform_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    void send() {
        RadioGroup reasons = (RadioGroup) findViewById(R.id.group_inform_reason);
        // A value of -1 means no radio button is checked; the user is prompted and nothing goes to
        // the server.
        if (reasons.getCheckedRadioButtonId() == -1) {
            notice("请选择举报原因");
            return;
        }
        // The reason sent is the checked button's visible label, so changing those labels changes
        // what the server receives.
        final String reason = ((RadioButton) findViewById(reasons.getCheckedRadioButtonId())).getText().toString();
        // Both values are read when send is called and captured as final locals for the task's
        // query.
        final String text = ((EditText) findViewById(R.id.text_inform)).getText().toString().trim();
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                // A missing TYPE extra is sent as 0.
                result.result = ((ZhiyueApplication) getApplication()).getZhiyueModel().getApi()
                        .report(getIntent().getStringExtra(ITEM_ID), getIntent().getIntExtra(TYPE, 0), reason, text);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                // An exception and a non-zero code both only show a toast, so the user can press
                // send again.
                if (e != null) {
                    notice(e.getMessage());
                } else if (message.getCode() != 0) {
                    notice(message.getMessage());
                } else {
                    notice("举报已提交，谢谢");
                    finish();
                }
            }
        }).execute();
    }
}
