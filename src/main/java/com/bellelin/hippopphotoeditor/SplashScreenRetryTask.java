/*
 * Runnable whose run only calls the splash screen's navigateNext.
 */
package com.bellelin.hippopphotoeditor;

class SplashScreenRetryTask implements Runnable {
    final Splash_screen splashScreen;
    SplashScreenRetryTask(Splash_screen splashScreen) { this.splashScreen = splashScreen; }

    @Override
    public void run() {
        splashScreen.navigateNext();
    }
}
