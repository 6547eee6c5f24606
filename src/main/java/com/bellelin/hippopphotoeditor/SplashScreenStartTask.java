/*
 * Runnable whose run only calls the splash screen's navigateNext.
 */
package com.bellelin.hippopphotoeditor;

class SplashScreenStartTask implements Runnable {
    final Splash_screen splashScreen;
    SplashScreenStartTask(Splash_screen splashScreen) { this.splashScreen = splashScreen; }

    @Override
    public void run() {
        splashScreen.navigateNext();
    }
}
