/*
 * Runnable that, when run, calls navigateNext on the Splash_screen it was given.
 */
package com.bellelin.hippopphotoeditor;

class SplashRunnable implements Runnable {

    final Splash_screen splash;

    SplashRunnable(Splash_screen splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.navigateNext();
    }
}
