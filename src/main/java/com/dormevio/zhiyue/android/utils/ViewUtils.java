package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    /**
     * Hands a "tel:" uri to the dialler, which lets the user confirm the call.
     */
    public static void callTelephone(Activity activity, String telUri) {
        // ACTION_DIAL only fills in the number; the call itself is left to the user.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUri)));
    }

    /**
     * Hides the soft keyboard of the view's window; with clearFocus the view also gives up focus.
     */
    public static void hideSoftInputMode(View view, Activity activity, boolean clearFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard even when the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (clearFocus) {
            // Focus is cleared only after the keyboard is told to hide.
            view.clearFocus();
        }
    }
}
