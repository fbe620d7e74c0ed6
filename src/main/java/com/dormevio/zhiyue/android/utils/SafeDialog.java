package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that does not show over an activity that is finishing.
 */
public class SafeDialog extends Dialog {

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // A context that is not an activity always shows; only the dialog of a finishing activity
        // is skipped.
        if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
            super.show();
        }
    }
}
