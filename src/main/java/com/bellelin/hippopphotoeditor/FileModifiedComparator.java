/*
 * Comparator that orders files by last-modified time, oldest first.
 */
package com.bellelin.hippopphotoeditor;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator<File> {
    final SplashHomeActivity activity;

    FileModifiedComparator(SplashHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(File file1, File file2) {
        long f1 = file1.lastModified();
        long f2 = file2.lastModified();

        // An explicit comparison is used because subtracting the longs and casting the result to
        // int could flip its sign.
        return f1 < f2 ? -1 : (f1 > f2 ? 1 : 0);
    }
}
