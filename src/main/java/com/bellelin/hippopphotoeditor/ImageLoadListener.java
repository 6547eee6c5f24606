/*
 * Glide request callback that stores each successfully loaded bitmap in a shared
 * HomePageActivity.LoadedImages holder, together with the position it was requested for. Failed
 * loads store nothing.
 */
package com.bellelin.hippopphotoeditor;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, Bitmap> {
    int position;
    HomePageActivity.LoadedImages images;

    ImageLoadListener(HomePageActivity.LoadedImages loadedImages, int position) {
        images = loadedImages;
        this.position = position;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        images.bitmaps.add(resource);
        images.positions.add(position);
        // Returning false lets Glide still deliver the bitmap to its target.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves Glide's normal error handling in place.
        return false;
    }
}
