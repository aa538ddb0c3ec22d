/*
 * Start screen: it pads the splash views from the system insets, then asks the consent SDK for the
 * user's consent status and shows a consent form when one is required, before it opens SecongPage.
 * When consent allows ad requests, or when gathering consent fails, it sets up the mobile ads SDK
 * and starts loading an interstitial ad. The loader and the loaded ad are kept in public static
 * fields. An AtomicBoolean lets that setup run once, although initializeMobileAdsSdk can be
 * reached both from onCreate and from the consent callbacks.
 */
package com.Telsalor.bridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    // AdMob
    private ConsentInformation consentInformation;

    /**
     * getAndSet(true) returns false only on the first call, so later calls to
     * initializeMobileAdsSdk return at once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);


    /**
     * Reset to 1 on each onCreate. Nothing in this class reads it.
     */
    public static int clickCounterAd;

    public static final String TAG_Gdpr = "TAG_Gdpr";

    // Interstitial Ad
    public static InterstitialAdLoader mInterstitialAdLoader;
    public static InterstitialAd mInterstitialAd;
    public static final String TAG_interstitial = "CheckAds";


    @SuppressLint("CustomSplashScreen")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        clickCounterAd = 1;


        // Apply window insets for edge-to-edge
        View rootView = findViewById(R.id.mainRootLayout);
        TextView textView1 = findViewById(R.id.splashname1);
        TextView textView2 = findViewById(R.id.wall2);
        View spinKit = findViewById(R.id.spin_kit);

        // Each pass sets absolute padding values instead of adding to the current ones, so
        // repeated inset dispatches do not pile up. Only splashname1 depends on the insets: its
        // top padding becomes the status bar inset plus 20dp, for example 63px + 55px = 118px at
        // density 2.75.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Apply top padding to splashname1
            textView1.setPadding(textView1.getPaddingLeft(),
                    systemBars.top + dpToPx(20), // Add system top inset + 20dp
                    textView1.getPaddingRight(),
                    textView1.getPaddingBottom());

            // Adjust extra spacing for textView2
            textView2.setPadding(textView2.getPaddingLeft(),
                    dpToPx(15), // Convert 15dp to pixels
                    textView2.getPaddingRight(),
                    textView2.getPaddingBottom());


            // Adjust extra spacing for spinKit
            spinKit.setPadding(spinKit.getPaddingLeft(),
                    dpToPx(5), // 5dp in pixels
                    spinKit.getPaddingRight(),
                    spinKit.getPaddingBottom());

            return insets;
        });


        // Request consent information
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setAdMobAppId(getResources().getString(R.string.admob_app_id))
                .build();
        // Kept in a field because the form callback below reads canRequestAds from it later.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // Show GDPR dialog
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        MainActivity.this,
                        loadAndShowError -> {
                            // Consent has been gathered.
                            if (loadAndShowError != null) {
                                Log.w(TAG_Gdpr, String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }
                            // SecongPage starts only when ads may be requested. Otherwise the user
                            // stays on this screen.
                            if (consentInformation.canRequestAds()) {
                                initializeMobileAdsSdk();
                                startActivity(new Intent(MainActivity.this, SecongPage.class));
                            }
                        }
                ),

                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG_Gdpr, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    // A failed consent request still initializes ads and moves on, so the failure
                    // does not leave the user stuck on this screen.
                    initializeMobileAdsSdk();
                    startActivity(new Intent(MainActivity.this, SecongPage.class));
                }
        );
        // Uses the consent status already stored on the device, so ad setup can begin before the
        // asynchronous update finishes. The guard flag stops the later callback from repeating
        // that setup.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, () -> {
        });
        // The consent callbacks can arrive after this activity is destroyed. The loader is built
        // with this activity as its context, so it is created only while the activity is alive.
        if (!isDestroyed()) {
            mInterstitialAdLoader = new InterstitialAdLoader(this);
            mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The ad was loaded successfully. Now you can show loaded ad.
                    mInterstitialAd = interstitialAd;
                    Log.e(TAG_interstitial,"InterstitialAD is loaded on MainActivity");
                }

                @Override
                public void onAdFailedToLoad(@NonNull com.yandex.mobile.ads.common.AdRequestError adRequestError) {
                    // Ad failed to load with  AdRequestError.
                    Log.e(TAG_interstitial,"Failed to load interstitial ad on MainActivity: " + adRequestError.getDescription());
                }
            });
            loadInterstitialAd();
        } else {
            Log.e(TAG_interstitial,"MainActivity is destroyed, not loading the interstitial ad");
        }
    }

    /**
     * Does nothing while the loader is null, which is the case until initializeMobileAdsSdk has
     * run on a live activity. Each call requests an ad for the unit ID stored in resources, and
     * the result arrives through the listener set in initializeMobileAdsSdk.
     */
    public void loadInterstitialAd() {
        // Load setting for request ad
        if(mInterstitialAdLoader != null){
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration
                    .Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID))
                    .build();
            // Load new Ad
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2.75, 20dp gives 55px, and 5dp gives 13.75,
        // which rounds to 14px.
        return Math.round(dp * density);
    }

}
