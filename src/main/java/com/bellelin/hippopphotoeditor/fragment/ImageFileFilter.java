/*
 * Accepts names ending in .jpg, .jpeg or .png, case-sensitively, so a file such as PHOTO.JPG is
 * left out of MyPhotosFragment's list.
 */
package com.bellelin.hippopphotoeditor.fragment;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
    final MyPhotosFragment fragment;

    ImageFileFilter(MyPhotosFragment fragment) {
        this.fragment = fragment;
    }

    public ImageFileFilter() {
        this(null);
    }

    @Override
    public boolean accept(File file, String name) {
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
