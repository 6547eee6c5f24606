/*
 * Click handler that ends the DrawMoreSubActivity it was built with by calling finish.
 */
package com.bellelin.hippopphotoeditor;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final DrawMoreSubActivity activity;

    BackClickListener(DrawMoreSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
