/*
 * Returns a new explicit bind Intent on every call, aimed at the Play Store's billing service, so
 * a caller may change its copy without affecting other callers.
 */
package com.bellelin.hippopphotoeditor.billing;

import android.content.Intent;

/**
 * Intents for Google Play's in-app billing service.
 */
public class BillingIntents {

    // Binds the Play Store's in-app billing service; the package keeps the bind on Play itself.
    public static Intent getServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }
}
