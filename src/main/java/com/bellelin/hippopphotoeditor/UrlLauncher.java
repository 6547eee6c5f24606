/*
 * Opens promoted app links in rotation: openNextUrl reads a counter from preferences, opens the
 * urlEntries link at that position, and stores the next position, wrapping to 0 at the end of the
 * list.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;

public class UrlLauncher {


    private static String[] urls = {};








    /**
     * Both branches open the entry at the current position and then advance it: with 3 entries,
     * position 2 opens entry 2, becomes 3, equals the size, and is stored as 0. An empty list, or
     * a stored position at or past the size, makes get throw.
     */
    public static void openNextUrl(Context context) {
        int position = PrefsHelper.getInt(context, PrefsHelper.countKey);
        Log.e("TAG", "flag1 => " + position);

        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AdHelper.urlEntries.get(0).app_link));
            context.startActivity(intent);
            position++;
            if (position == AdHelper.urlEntries.size()) {
                position = 0;
            }

            PrefsHelper.putInt(context, PrefsHelper.countKey, position);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AdHelper.urlEntries.get(position).app_link));
            context.startActivity(intent);

            position++;
            if (position == AdHelper.urlEntries.size()) {
                position = 0;
            }

            PrefsHelper.putInt(context, PrefsHelper.countKey, position);
        }
    }

}
