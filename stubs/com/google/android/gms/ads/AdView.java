// Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt here): a plain banner area whose load
// succeeds, reported to its listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    /**
     * Always succeeds, ignoring the request; the real SDK fetches ads and can fail.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }
}
