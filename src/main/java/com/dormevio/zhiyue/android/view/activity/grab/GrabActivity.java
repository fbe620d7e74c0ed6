/*
 * Hosts a GrabController on the grab layout and forwards each lifecycle step to it, so the
 * controller does the screen's work.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.main.sub.GrabController;

/**
 * The grab screen: its layout, run by a GrabController that the activity hands each step of its
 * lifecycle.
 */
public class GrabActivity extends FrameActivity {

    /** the clip of the grab articles */
    static final String CLIP_ID = "grab";

    GrabController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab);
        controller = new GrabController(this, CLIP_ID, getString(R.string.title_grab), false);
        // onCreate gets no input arguments; onResume below gets none either and is never marked as
        // coming from a new intent.
        controller.onCreate(savedInstanceState, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume(null, false);
    }

    @Override
    protected void onPause() {
        // On the way down (pause, finish, destroy) the controller runs before the activity's own
        // step; on the way up (create, resume, results, saving state) it runs after.
        controller.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        controller.finish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }
}
