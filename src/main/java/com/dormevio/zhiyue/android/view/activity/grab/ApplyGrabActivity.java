/*
 * Collects a grab application. The user picks pictures one at a time through the system content
 * picker; each is copied into a temp file in the app's image directory and shown as a thumbnail.
 * Submit sends the trimmed form fields, the picture list and two numeric fields through
 * GrabAsyncTask. The submit button is disabled while the request runs, and only a result with code
 * 0 closes the screen; any other result or error just shows its message.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.GrabAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The form that applies for a grab: what it is, its passphrase, times, money and pictures. The
 * pictures picked are kept in the app's image folder until the form goes.
 */
public class ApplyGrabActivity extends FrameActivity {

    /**
     * Request code for the picture picker; onActivityResult ignores results that carry any other
     * code.
     */
    static final int REQUEST_IMAGE = 1;

    ZhiyueModel zhiyueModel;
    /**
     * Pictures in the order they were picked; this same list object is handed to apply.
     */
    final List<ImageDraftImpl> images = new ArrayList<ImageDraftImpl>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ApplyGrabActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_grab);
        ((TextView) findViewById(R.id.header_title)).setText("申请抢楼");
        zhiyueModel = ((ZhiyueApplication) getApplication()).getZhiyueModel();
        findViewById(R.id.btn_grab_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
            }
        });
        findViewById(R.id.btn_grab_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also skips a cancelled pick or a result without data, so nothing is added.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // createTempFile inserts a unique part between the grab prefix and the .img suffix, so
            // repeated picks get separate files.
            File file = File.createTempFile("grab", ".img", zhiyueModel.getSystemManagers().getAppImageDir());
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes; it returns -1 at the end of
            // the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            images.add(new ImageDraftImpl(file.getAbsolutePath(), true));
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnails are 64 dp squares with a 6 dp gap to the right, appended to the images
            // row in pick order.
            int size = DensityUtil.dp2px(this, 64);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dp2px(this, 6);
            ((LinearLayout) findViewById(R.id.lay_grab_images)).addView(thumb, params);
            ImageLoaderZhiyue.getInstance().displayImage("file://" + file.getAbsolutePath(), thumb);
        } catch (Exception e) {
            // Any failure while copying or showing the picture just shows its message.
            notice(e.getMessage());
        }
    }

    String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    int number(int id) {
        // Blank gives 0; any other text must be an integer, for example "50" gives 50.
        return StringUtils.isBlank(text(id)) ? 0 : Integer.parseInt(text(id));
    }

    void apply() {
        // type "1" a cash red packet, "2" a gift
        String type = ((RadioGroup) findViewById(R.id.radio_grab_type)).getCheckedRadioButtonId() == R.id.radio_grab_gift ? "2" : "1";
        new GrabAsyncTask(zhiyueModel).apply(type, text(R.id.edit_grab_title), text(R.id.edit_grab_prefix),
                text(R.id.edit_grab_cmt_words), text(R.id.edit_grab_phone), text(R.id.edit_grab_memo), images,
                text(R.id.edit_grab_desc), text(R.id.edit_grab_start), text(R.id.edit_grab_end),
                number(R.id.edit_grab_amount), number(R.id.edit_grab_fee), new GenericAsyncTask.Callback<GrabApplyResultMeta>() {
                    @Override
                    public void onBegin() {
                        // Disabled so the form cannot be sent twice while a request runs; handle
                        // turns it back on whatever the result.
                        findViewById(R.id.btn_grab_submit).setEnabled(false);
                    }

                    @Override
                    public void handle(Exception e, GrabApplyResultMeta result, int count) {
                        findViewById(R.id.btn_grab_submit).setEnabled(true);
                        if (e != null) {
                            notice(e.getMessage());
                        } else {
                            notice(result.getMessage());
                            // A nonzero code keeps the form and its pictures open for another try
                            // after the message.
                            if (result.getCode() == 0) {
                                finish();
                            }
                        }
                    }
                });
    }
}
