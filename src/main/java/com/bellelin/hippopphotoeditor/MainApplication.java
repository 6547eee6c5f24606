/*
 * Sets up process-wide services when the app starts: it stores a static instance, starts loading
 * an interstitial ad and configures the shared image loader's disk cache. The interstitial is kept
 * in public fields so other code can ask whether it is ready and show it, both gated by
 * SharedState.shouldShowAds. loadInterstitialAd must run before the ready and show checks can find
 * a loaded ad, and onCreate runs it once at launch. ImageLoader is initialised here, so every
 * later ImageLoader.getInstance() call finds it already configured.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bellelin.hippopphotoeditor.share.SharedState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainApplication extends MultiDexApplication {
    /**
     * Replaced on every loadInterstitialAd call; it is null until the first call, which onCreate
     * makes.
     */
    public InterstitialAd interstitialAd;
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static MainApplication instance;
    /**
     * Holds the request from the last loadInterstitialAd run that reached build().
     */
    public AdRequest adRequest;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Creates a fresh interstitial with the unit id from resources and starts an asynchronous
     * load, so isLoaded stays false until the ad arrives. Any exception is printed and swallowed,
     * which can leave interstitialAd new but never loaded.
     */
    public void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.inter_ad_unit_id));
            AdRequest.Builder build = new AdRequest.Builder();
            // Every id added here makes requests from this builder serve test ads to that device.
            build.addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382");
            build.addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16");
            build.addTestDevice("646FBA6DCE0A2D59552E7E72610DE593");
            build.addTestDevice("51DA1E0EF04EE367C6F04190042028AC");
            build.addTestDevice("F9701196F3115D65D5AFA961BDCE26EE");
            build.addTestDevice("FB18274CE95D76AD79CBA10F7B5EB865");
            build.addTestDevice("DA56B91EA3FE633E629FC72947269D6C");
            build.addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA");
            build.addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA");
            build.addTestDevice("2933DBE94C1A1995A585E3CFD633477E");
            build.addTestDevice("56A97CB92682EF8B74475A240BF15B5D");
            build.addTestDevice("BE141496BC4055E2E7FB626069B35953");
            build.addTestDevice("74787213CBDC03CEFED445EF306E7E85");
            build.addTestDevice("BBC106D11EEBE0A936D497469F085C62");
            build.addTestDevice("E5C66857DC9A61C466D570475B2E8A23");
            build.addTestDevice("399E196F9A4DF7D3C04C6B894470453E");
            build.addTestDevice("AC17DF86093EDE2F327F3061ED385AEF");
            build.addTestDevice("8681FBA75C1D70011FED35F833588AAA");
            build.addTestDevice("CF1C7A56F28447E37333F91589A9E56A");
            build.addTestDevice("517048997101BE4535828AC2360582C2");
            build.addTestDevice("8B3A16A31B8D393817AD36D20B3EE170");
            build.addTestDevice("BFBCE6D6AFA583640EC661D6EEC95E11");
            build.addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4");
            build.addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F");
            build.addTestDevice("BBC106D11EEBE0A936D497469F085C62");
            build.addTestDevice("DDC422D88ACF61BD81E9295F24402181");
            build.addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3");
            build.addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382");
            build.addTestDevice("193CC0D6677ADA1AC83B2C7B04768599");
            build.addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4");
            build.addTestDevice("7F71B1FD0F4E62205C456A052746EC5B");
            build.addTestDevice("BE141496BC4055E2E7FB626069B35953");
            build.addTestDevice("23B8C05CD1586D43D76CC880DAE04D7E");
            build.addTestDevice("D2249071FE687A6DF7718E61BD865C7A");
            build.addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA");
            build.addTestDevice("584EE24D43A15DA2855A51812C5DCC28");
            build.addTestDevice("B19D6B5CF5D1AE2873CA3646BF8039EF");
            build.addTestDevice("56E9600691C8329186B0B0D05343E7E2");
            build.addTestDevice("DE7561671B34005F30CACF1FDD7FCA95");
            // adRequest is stored before loadAd, so it keeps this request even if loadAd throws.
            adRequest = build.build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Loads the secondary dex files during attach, before onCreate, so classes outside the
        // main dex resolve from onCreate onward.
        MultiDex.install(this);
    }

    /**
     * Returns false only when ads are on, the check runs without throwing and the ad has not
     * loaded; in every other case it returns true.
     */
    public boolean isInterstitialReady() {
        if (SharedState.shouldShowAds(getApplicationContext())) {
            try {
                return this.interstitialAd.isLoaded() && this.interstitialAd != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also true when ads are off or the check itself failed
        return true;
    }

    /**
     * Shows the ad and returns true only when ads are on and loading has finished; ads off, not
     * loaded or an exception all return false without showing anything.
     */
    public boolean showInterstitialAd() {
        if (SharedState.shouldShowAds(getApplicationContext())) {
            try {
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs a VM policy with no detections, replacing any VM-level StrictMode checks set
        // before it.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Set before the ad and image setup, so getInstance works for any code reached from here
        // on.
        instance = this;
        loadInterstitialAd();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Images are scaled to at most 480x800 before being written to the disk cache, and null
        // means no extra bitmap processing.
        builder.diskCacheExtraOptions(480, 800, null);
        // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB cap; together with the 100-file limit
        // below, both bounds apply to the disk cache.
        builder.diskCacheSize(104857600);
        builder.diskCacheFileCount(100);
        // ImageLoader needs init before it can display images, and doing it here covers every
        // activity.
        ImageLoader.getInstance().init(builder.build());
    }
}
