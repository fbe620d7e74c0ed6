package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * Resources by the app's theme.
 */
public class ThemeUtils {

    /**
     * The colour the theme gives for the colour id: in the District theme its "__district" variant
     * where there is one, else the colour itself.
     */
    public static int themingResInFrame(Activity activity, int colorRes) {
        // Every other theme gets colorRes back unchanged.
        if (((ZhiyueApplication) activity.getApplication()).getThemeRes() != R.style.cuttThemeStyle_District) {
            return colorRes;
        }
        Resources res = activity.getResources();
        // Looks up the colour named like colorRes plus "__district", e.g. text_main becomes
        // text_main__district; getIdentifier gives 0 when no such colour exists.
        int themed = res.getIdentifier(res.getResourceEntryName(colorRes) + "__district", "color", activity.getPackageName());
        return themed != 0 ? themed : colorRes;
    }
}
