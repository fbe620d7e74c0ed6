/*
 * Lists the activities that can receive plain-text ACTION_SEND intents as ShareButtons, each
 * holding the label, the icon and the component that names that exact activity.
 */
package com.dormevio.zhiyue.android.utils.Share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps on the device that an article can be shared to.
 */
public class ShareTargetList {

    final Activity activity;

    public ShareTargetList(Activity activity) {
        this.activity = activity;
    }

    public List<ShareButton> getArticleSahreList() {
        PackageManager pm = activity.getPackageManager();
        List<ShareButton> buttons = new ArrayList<ShareButton>();
        // The package manager is queried afresh on each call with no flags, and results keep its
        // order; an empty list means no app on the device takes shared text.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0)) {
            buttons.add(new ShareButton(info.loadLabel(pm), info.loadIcon(pm),
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
        }
        return buttons;
    }
}
