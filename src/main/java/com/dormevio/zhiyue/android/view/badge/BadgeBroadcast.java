package com.dormevio.zhiyue.android.view.badge;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's badges what the user has seen.
 */
public class BadgeBroadcast {

    public static final String ACTION_CLEAR_CLIP = "com.dormevio.zhiyue.android.CLEAR_CLIP";
    public static final String CLIP_ID = "clip_id";

    /**
     * The clip's news are seen: its badge clears.
     */
    public static void clearAppClip(Context context, String clipId) {
        // setPackage keeps the broadcast inside this app. Only receivers registered here for
        // ACTION_CLEAR_CLIP get the clip id.
        context.sendBroadcast(new Intent(ACTION_CLEAR_CLIP).setPackage(context.getPackageName()).putExtra(CLIP_ID, clipId));
    }
}
