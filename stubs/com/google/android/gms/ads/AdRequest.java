// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request that carries its test devices.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
