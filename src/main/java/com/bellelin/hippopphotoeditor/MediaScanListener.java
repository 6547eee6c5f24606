/*
 * Media-scanner client held by a SaveImageTask; both callbacks are empty, so a connection or a
 * finished scan triggers no further work here.
 */
package com.bellelin.hippopphotoeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    final DrawActivity.SaveImageTask owner;

    MediaScanListener(DrawActivity.SaveImageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
