/*
 * Reports the device display width in pixels from the system resources, without needing a Context.
 */
package com.bellelin.hippopphotoeditor.share;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
