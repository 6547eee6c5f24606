/*
 * Billing-service connection for the splash screen: on connect it stores the service interface and
 * checks whether ads were removed, and on disconnect it clears the interface and schedules the
 * delayed move to the next screen.
 */
package com.bellelin.hippopphotoeditor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

class SplashScreenBillingConnection implements ServiceConnection {
    final Splash_screen splashScreen;

    SplashScreenBillingConnection(Splash_screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The interface is stored before checkAdsRemoved runs, so that check can use it.
        splashScreen.billingService = IInAppBillingService.Stub.asInterface(service);
        splashScreen.checkAdsRemoved();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e("checkLoadAds:", "onServiceDisconnected");
        splashScreen.billingService = null;
        splashScreen.scheduleDelayedNavigation();
    }
}
