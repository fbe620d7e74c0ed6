package com.dormevio.zhiyue.android.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * What the device offers the app: its network and its place for images.
 */
public class SystemManagers {

    final Context context;

    public SystemManagers(Context context) {
        this.context = context;
    }

    public boolean netWorkable() {
        // No active network gives null, which counts as not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app's own image folder, made when missing.
     */
    public File getAppImageDir() {
        // Inside the app's files folder, so no storage permission is needed.
        File dir = new File(context.getFilesDir(), "images");
        // The result is not checked: mkdirs returns false both when the folder exists and when it
        // cannot be made.
        dir.mkdirs();
        return dir;
    }
}
