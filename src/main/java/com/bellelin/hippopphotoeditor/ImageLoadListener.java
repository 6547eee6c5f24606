package com.bellelin.hippopphotoeditor;

import android.graphics.Bitmap;

class ImageLoadListener implements d.b.a.h.f_2<String, Bitmap> {
    int position;
    HomePageActivity.LoadedImages images;

    ImageLoadListener(HomePageActivity.LoadedImages loadedImages, int integer) {
        images = loadedImages;
        position = integer;
    }

    /**
     * bitmaps and positions are appended together, so entry i of one always pairs with entry i of
     * the other.
     */
    @Override
    public boolean a(Bitmap resource, String model, d.b.a.h.b.j<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        images.bitmaps.add(resource);
        images.positions.add(position);
        return false;
    }

    @Override
    public boolean a(Exception e, String model, d.b.a.h.b.j<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
