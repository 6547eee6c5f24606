// Stand-in for the Facebook SDK's CallbackManager (Facebook's sign-in and share service, not rebuilt here):
// it hands activity results to nothing, since no share ever starts without the Facebook app.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
